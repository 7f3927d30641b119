package com.tuya.smart.scene;

import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.syteno.stencil.bean.PlaceFacadeBean;
import com.tuya.smart.scene.base.activity.PlaceChooseActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.Locale;

import testsupport.AppTestBase;
import unnamed.PlaceChoosePresenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PlaceChooseTest extends AppTestBase {
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    @Test
    public void listsTheCitiesOfThePhonesCountryAndHandsBackThePickedOne() {
        Locale.setDefault(Locale.GERMANY);
        loginAs("u1");
        PlaceChooseActivity screen = Robolectric.buildActivity(PlaceChooseActivity.class).setup().get();
        idle();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recycler_city);
        assertEquals(Arrays.asList("Berlin", "Munich"), SceneListTest.texts(list, R.id.tv_city_name));
        list.getChildAt(1).performClick();
        PlaceFacadeBean picked = JSON.parseObject(shadowOf(screen).getResultIntent()
                .getStringExtra(PlaceChoosePresenter.EXTRA_PLACE), PlaceFacadeBean.class);
        assertEquals("Munich", picked.getCity());
    }
}
