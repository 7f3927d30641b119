/*
 * Shows the countries from the SDK's default list, one row each, and returns the tapped one to the
 * caller. Rows are built in the list's own order, so a row's position is also the country's index.
 * The same language test chooses both the row text and the name that is returned.
 */
package com.tuya.smart.login.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.syteno.stencil.base.activity.BaseActivity;
import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.android.user.bean.CountryBean;
import com.tuya.smart.login.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Picks a country; answers RESULT_OK with its name (COUNTRY_NAME) and phone code (PHONE_CODE).
 */
public class CountryListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_country_list);
        initToolbar();
        setTitle(R.string.login_choose_country);
        setDisplayHomeAsUpEnabled();
        // Chinese names are used only when the default locale's language is exactly "zh"; every
        // other language gets English names.
        final boolean zh = "zh".equals(Locale.getDefault().getLanguage());
        final ArrayList<CountryBean> countries = TyCommonUtil.getDefaultCountryData();
        List<String> rows = new ArrayList<>();
        for (CountryBean bean : countries) {
            // Each row is the name, " +" and the code, e.g. a name "Spain" with code "34" becomes
            // "Spain +34".
            rows.add((zh ? bean.getChinese() : bean.getEnglish()) + " +" + bean.getCode());
        }
        ListView list = (ListView) findViewById(R.id.lv_country);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Indexes the same list the rows were built from, so the position picks the
                // matching country.
                CountryBean bean = countries.get(position);
                Intent data = new Intent();
                data.putExtra("COUNTRY_NAME", zh ? bean.getChinese() : bean.getEnglish());
                data.putExtra("PHONE_CODE", bean.getCode());
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        });
    }

    @Override
    public boolean needLogin() {
        return false;
    }
}
