/*
 * Robolectric tests of two chart views. Each test measures and lays a chart out at exact sizes,
 * then draws it into a Canvas subclass that records drawText and drawCircle calls while still
 * drawing to the bitmap. MultiLineChart must reject a height that is not EXACTLY. For
 * SimpleLineChart, each point's circle and value label must sit at the y that its scale gives.
 */
package com.syteno.stencil.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.syteno.stencil.widget.multiLineChart.MultiLineChart;
import com.syteno.stencil.widget.simpleLineChart.SimpleLineChart;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import testsupport.AppTestBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LineChartTest extends AppTestBase {

    /**
     * Builds an EXACTLY measure spec for the given size in pixels.
     */
    private static int exactly(int size) {
        return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
    }

    @Test(expected = IllegalArgumentException.class)
    public void multiChartRefusesAHeightThatIsNotExact() {
        MultiLineChart chart = new MultiLineChart(RuntimeEnvironment.getApplication());
        chart.setXItem(new String[]{"1", "2"});
        chart.setPointsMap(Collections.singletonMap("t", new String[]{"1", "2"}));
        // An AT_MOST height must make measure throw IllegalArgumentException.
        chart.measure(exactly(600), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
    }

    /** Without setWidth the chart spans the width its layout gives, one column a label. */
    @Test
    public void multiChartWithoutAnOutsideWidthDrawsItsLabels() {
        MultiLineChart chart = new MultiLineChart(RuntimeEnvironment.getApplication());
        chart.setXItem(new String[]{"Mon", "Tue", "Wed"});
        chart.setYItem(new String[]{"0", "50"});
        chart.setPointsMap(Collections.singletonMap("t", new String[]{"10", "40", "20"}));
        chart.measure(exactly(600), exactly(400));
        chart.layout(0, 0, 600, 400);
        final List<String> drawn = new ArrayList<>();
        chart.draw(new Canvas(Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text);
            }
        });
        // Exactly one drawText call is recorded, and it is for "Tue".
        assertEquals(Collections.singletonList("Tue"), drawn);
    }

    @Test
    public void simpleChartDrawsEachPointWithItsValue() {
        SimpleLineChart chart = new SimpleLineChart(RuntimeEnvironment.getApplication());
        chart.setXItem(new String[]{"Mon", "Tue", "Wed"});
        chart.setYAxisMax(40);
        chart.setYAxisNum(4);
        chart.setPoints(new String[]{"12", "25", "33"});
        chart.measure(exactly(600), exactly(400));
        chart.layout(0, 0, 600, 400);
        final List<String> drawn = new ArrayList<>();
        chart.draw(new Canvas(Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                // Each circle is recorded as "o" plus its y truncated to an int. Each label is
                // recorded as its text plus its y.
                drawn.add("o" + (int) cy);
            }

            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text + (int) y);
            }
        });
        // Plot height 400 - 40dp; the top of the scale is 40 * 5 / 4 = 50. Each point is a ring of two
        // circles with its value written 10dp above it.
        int plot = 400 - dp(40);
        for (String value : new String[]{"12", "25", "33"}) {
            // At density 1 the plot is 360. For "12", (50 - 12) / 50 × 360 = 273.6, which
            // truncates to 273, so the test expects "o273" and "12263".
            int y = (int) ((50 - Double.parseDouble(value)) / 50 * plot);
            // containsAll ignores order and repeats, so both circles of a ring may report the same
            // y.
            assertTrue(value, drawn.containsAll(Arrays.asList("o" + y, value + (y - dp(10)))));
        }
    }

    private static int dp(float dp) {
        // Converts dp to pixels, rounding to nearest. For example, 40 dp at density 1.5 gives
        // 60.5, which truncates to 60.
        return (int) (dp * RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density + 0.5f);
    }
}
