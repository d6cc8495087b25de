package com.ralsadex.launcherpro.appdrawer.fastsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.graphics.engine.view.GLLayoutInflater;
import com.graphics.engine.view.GLView;
import com.graphics.engine.view.GLViewGroup;
import com.graphics.engine.widget.GLEditText;
import com.ralsadex.mibc.launcherpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FastSearchBarViewJobTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Resources res = context.getResources();

    private FastSearchBarView inflateAndLayOut() {
        FastSearchBarView bar = (FastSearchBarView) GLLayoutInflater.from(context)
                .inflate(R.layout.fast_search_bar_layout, null);
        layOut(bar);
        return bar;
    }

    private static void layOut(GLView bar) {
        bar.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 1080, 150);
    }

    private static void tap(GLView root, GLView target) {
        Rect r = new Rect();
        assertTrue(target.getGlobalVisibleRect(r));
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, r.exactCenterX(), r.exactCenterY(), 0);
            root.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    @Test
    public void barIsInflatedWithItsPartsInPlace() {
        FastSearchBarView bar = inflateAndLayOut();
        GLViewGroup style = (GLViewGroup) bar.findViewById(R.id.drawer_style);

        assertSame(bar.findViewById(R.id.drawer_style_grid), style.getChildAt(1));
        assertEquals(View.GONE, style.getChildAt(1).getVisibility());
        assertTrue(bar.findViewById(R.id.search_input) instanceof GLEditText);
        assertEquals(res.getDimensionPixelSize(R.dimen.fast_search_input_padding),
                bar.findViewById(R.id.input_content).getPaddingLeft());
    }

    @Test
    public void tappingDeleteClearsTheQuery() {
        FastSearchBarView bar = inflateAndLayOut();
        GLEditText input = (GLEditText) bar.findViewById(R.id.search_input);
        input.setText("maps");
        bar.showDeleteButton();
        layOut(bar);

        tap(bar, bar.findViewById(R.id.search_delete));

        assertEquals("", input.getText().toString());
    }

    @Test
    public void searchModeSlidesTheButtonsAwayAndWidensTheInput() {
        FastSearchBarView bar = inflateAndLayOut();
        GLView inputContent = bar.findViewById(R.id.input_content);

        bar.setSearchMode(true);
        assertTrue(bar.findViewById(R.id.theme_store).isVisible());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        assertTrue(bar.isInSearchMode());
        assertFalse(bar.findViewById(R.id.theme_store).isVisible());
        assertFalse(bar.findViewById(R.id.drawer_style).isVisible());
        int inSearch = res.getDimensionPixelSize(R.dimen.fast_search_input_padding_insearch);
        assertEquals(inSearch, inputContent.getPaddingLeft());
        assertEquals(inSearch, inputContent.getPaddingRight());
    }
}
