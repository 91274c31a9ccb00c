/*
 * Walks a 360 x 740 dp phone layout: it computes a chart in MainActivity, touches each screen
 * button in turn, builds the Activity each touch starts and checks every control on that screen
 * and on each of its tabs. controls collects the views that should take input. checkControls
 * scrolls each one into view and tests its size and placement, and whether a touch at its centre
 * reaches it, using touched as a hit test from the window's root. Faults are gathered in one list,
 * so a single run reports all of them. touch sends real down and up events, so buttons are reached
 * as a finger would reach them, through scrolling parents.
 */
package com.teltanix.uranianastrolite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Opens every screen by touch from MainActivity on a 360 x 740 dp phone and checks that each control can be touched. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-port-xxhdpi", shadows = {TabPages.RealTabHost.class, TabPages.RealTabSpec.class})
public class PhoneWalkTest {

    /** The topmost shown view under (x, y) on screen that takes a touch, or null. */
    static View touched(View view, int x, int y) {
        Rect rect = new Rect();
        // A view counts only if it is visible and its shown part contains the point;
        // getGlobalVisibleRect returns false when none of the view is on screen.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(rect) || !rect.contains(x, y)) return null;
        if (view instanceof ViewGroup) {
            // Children are tried from last to first, because later children are drawn on top of
            // earlier ones.
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View child = touched(((ViewGroup) view).getChildAt(i), x, y);
                if (child != null) return child;
            }
        }
        // When no child takes the touch, the group answers itself if it handles touches; SeekBar
        // and list views count even when they are not marked clickable.
        return view.isClickable() || view.isLongClickable() || view instanceof SeekBar || view instanceof AbsListView ? view : null;
    }

    static boolean within(View view, View group) {
        // Walks up from view through its View parents and returns true when group is view itself
        // or one of its ancestors.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) if (v == group) return true;
        return false;
    }

    static void controls(View view, List<View> found) {
        // Hidden views and lists without an id are skipped along with all their children.
        if (view.getVisibility() != View.VISIBLE || view instanceof AbsListView && view.getId() == View.NO_ID) return;
        // A ViewPager child whose left edge differs from the pager's scroll position is not the
        // page on show.
        if (view.getParent() instanceof ViewPager && view.getLeft() != ((View) view.getParent()).getScrollX()) return; // a page kept aside
        // Empty plain text views are left out even when clickable, but a Button with empty text
        // still counts, so the picture check can see it.
        boolean unfilled = view instanceof TextView && !(view instanceof Button) && ((TextView) view).getText().length() == 0;
        if (view.isClickable() && !unfilled || view instanceof EditText || view instanceof SeekBar || view instanceof Spinner || view instanceof AbsListView) found.add(view);
        // The children of lists and spinners are not searched, because their rows come from
        // adapters.
        if (view instanceof ViewGroup && !(view instanceof AbsListView) && !(view instanceof Spinner)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) controls(((ViewGroup) view).getChildAt(i), found);
        }
    }

    /** Fails unless each control of the screen can be scrolled onto it, has a size and a word or picture, and takes a touch at its centre. */
    static void checkControls(Activity screen, String name, List<String> faults) {
        View root = screen.getWindow().getDecorView();
        Rect content = new Rect();
        // The content area's visible rectangle bounds where every control must lie.
        screen.findViewById(android.R.id.content).getGlobalVisibleRect(content);
        List<View> found = new ArrayList<>();
        controls(screen.findViewById(android.R.id.content), found);
        for (View control : found) {
            String what = name + ": " + control.getClass().getSimpleName() + " "
                    + (control.getId() == View.NO_ID ? "" : control.getResources().getResourceEntryName(control.getId()));
            scrollTo(control);
            Rect rect = new Rect();
            boolean shown = control.getWidth() > 0 && control.getHeight() > 0 && control.getGlobalVisibleRect(rect);
            // A list may be partly clipped, but any other control must be shown whole within the
            // content area.
            if (!shown || !content.contains(rect) || !(control instanceof AbsListView
                    || rect.width() == control.getWidth() && rect.height() == control.getHeight())) {
                faults.add(what + " is 0 px or off the screen: " + rect.toShortString() + " of " + control.getWidth() + "x" + control.getHeight() + " px");
                continue;
            }
            View hit = touched(root, rect.centerX(), rect.centerY());
            // The hit may be the control, a view inside it, or an ancestor that takes the touch
            // for it, such as a list holding a row.
            if (hit == null || !within(hit, control) && !within(control, hit)) faults.add(what + " is under " + hit);
            // An ImageButton needs a drawable and a Button needs text; either one also passes if
            // it has a background.
            boolean bare = control instanceof ImageButton ? ((ImageView) control).getDrawable() == null
                    : control instanceof Button && ((TextView) control).getText().length() == 0;
            if (bare && control.getBackground() == null) faults.add(what + " has no word or picture");
        }
    }

    /** Scrolls the view's scrolling parents until the whole view is on the screen. */
    static void scrollTo(View view) {
        // Passing true asks the parents to scroll without animation, and idling runs any layout
        // the scroll posted.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        ShadowLooper.idleMainLooper();
    }

    /** Scrolls the view onto the screen and touches its centre. */
    static void touch(View view) {
        scrollTo(view);
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // The centre is taken from the on-screen location after scrolling.
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        View root = view.getRootView();
        long t = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the same point make a tap; dispatching from the root
        // lets the normal touch routing pick the target.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The click handler runs from a posted message, so the looper is idled before the started
        // Intent is read.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void everyScreenOpensByTouchWithItsControlsOnThePhone() throws Exception {
        MainActivity main = MainActivityTest.typeRadix("15/06/2002", "12:00");
        // Idles so that views laid out after setup have their sizes before they are checked.
        ShadowLooper.idleMainLooper();
        List<String> faults = new ArrayList<>();
        checkControls(main, "MainActivity", faults);
        ViewGroup buttons = main.findViewById(R.id.lyScreens);
        for (int i = 1; i < buttons.getChildCount(); i++) { // 0 saves the chart and opens no screen
            Button button = (Button) buttons.getChildAt(i);
            touch(button);
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertNotNull(button.getText() + " opens no screen", intent);
            // Builds the started class by name with the intent from the touch, so the screen
            // receives the same extras.
            Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            ShadowLooper.idleMainLooper();
            checkControls(screen, button.getText().toString(), faults);
            TabWidget tabs = screen.findViewById(android.R.id.tabs);
            // Tab 0 is already shown and was checked above, so only the other tabs are touched.
            for (int k = 1; tabs != null && k < tabs.getTabCount(); k++) {
                touch(tabs.getChildTabViewAt(k));
                // One second of idle time lets the tab change finish before the new tab is
                // checked.
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                checkControls(screen, button.getText() + " tab " + k, faults);
            }
        }
        // Comparing with an empty string prints every collected fault in the failure message.
        assertEquals("", String.join("\n", faults));
    }
}
