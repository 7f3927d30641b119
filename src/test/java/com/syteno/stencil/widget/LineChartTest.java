package com.syteno.stencil.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.syteno.stencil.widget.multiLineChart.MultiLineChart;
import com.syteno.stencil.widget.simpleLineChart.SimpleLineChart;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;

import java.util.Collections;

import testsupport.AppTestBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LineChartTest extends AppTestBase {

    private static int exactly(int size) {
        return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
    }

    @Test(expected = IllegalArgumentException.class)
    public void multiChartRefusesAHeightThatIsNotExact() {
        MultiLineChart chart = new MultiLineChart(RuntimeEnvironment.getApplication());
        chart.setXItem(new String[]{"1", "2"});
        chart.setPointsMap(Collections.singletonMap("t", new String[]{"1", "2"}));
        chart.measure(exactly(600), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
    }
}
