package com.teltanix.uranianastrolite;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowViewGroup;

import java.util.concurrent.TimeUnit;

/** Helpers of the tab-screen tests: open a screen from MainActivity, page to a tab, find and long-press a row. */
public class TabPages {

    /**
     * Robolectric's default ShadowTabHost keeps its tabs apart from the TabWidget, so
     * getCurrentTabView() is null there (never on a device); these shadows let the real TabHost
     * and TabSpec run instead.
     */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    /** Presses MainActivity's button and builds the screen from the Intent it started. */
    @SuppressWarnings("unchecked")
    static Activity open(MainActivity main, String label) throws Exception {
        Intent intent = MainActivityTest.press(main, label);
        assertNotNull(label, intent);
        return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    /** Taps tab k and returns the view of the page the pager shows. */
    static View page(Activity screen, int k) {
        ((TabHost) screen.findViewById(android.R.id.tabhost)).setCurrentTab(k);
        ViewPager pager = screen.findViewById(R.id.viewPager);
        for (int frame = 0; frame < 2; frame++) { // the scroll ends, then the pages out of reach are let go
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            pager.computeScroll();
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    static int tabCount(Activity screen) {
        return ((ViewPager) screen.findViewById(R.id.viewPager)).getAdapter().getCount();
    }

    static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** The position of the first list row that starts with the label. */
    static int row(View page, String label) {
        ListView list = page.findViewById(R.id.lvData);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i).toString().startsWith(label)) return i;
        }
        throw new AssertionError("no row " + label);
    }

    static String rowText(View page, int position) {
        return ((ListView) page.findViewById(R.id.lvData)).getAdapter().getItem(position).toString();
    }

    static int rows(View page) {
        return ((ListView) page.findViewById(R.id.lvData)).getAdapter().getCount();
    }

    /** Long-presses a row, checks the screen finished, hands its result to MainActivity and returns what MainActivity shows. */
    static String longPressAndReturn(MainActivity main, Activity screen, View page, int position) {
        ListView list = page.findViewById(R.id.lvData);
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
        assertTrue(screen.isFinishing());
        shadowOf(main).receiveResult(new Intent(main, screen.getClass()), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        return ((TextView) main.findViewById(R.id.tvChart)).getText().toString();
    }
}
