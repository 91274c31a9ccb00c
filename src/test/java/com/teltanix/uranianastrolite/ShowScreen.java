/*
 * Fills MainActivity's input fields from system properties, each with a fixed default, and the
 * transit time is always 12:00. It calculates, then either keeps MainActivity or builds the
 * activity started by the named screen button. The visible texts of the shown activity are printed
 * depth-first, and its decor view is laid out at 1080 x 1920 and drawn into an ARGB bitmap written
 * as a PNG.
 */
package com.teltanix.uranianastrolite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric: types a radix into MainActivity (-Ddate, -Dtime, -Dlon, -Dlat,
 * -Dtz, -Dtransit), optionally presses the button of a screen (-Dscreen=label), prints the texts
 * shown and saves the picture as target/screen.png. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowScreen {

    @Test
    public void show() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TextView) main.findViewById(R.id.etName)).setText(System.getProperty("name", "Radix"));
        ((TextView) main.findViewById(R.id.etDate)).setText(System.getProperty("date", "01/01/2000"));
        ((TextView) main.findViewById(R.id.etTime)).setText(System.getProperty("time", "12:00"));
        ((TextView) main.findViewById(R.id.etPlace)).setText(System.getProperty("place", "Greenwich"));
        ((TextView) main.findViewById(R.id.etLongitude)).setText(System.getProperty("lon", "0"));
        ((TextView) main.findViewById(R.id.etLatitude)).setText(System.getProperty("lat", "51.48"));
        ((TextView) main.findViewById(R.id.etTimezone)).setText(System.getProperty("tz", "0"));
        ((TextView) main.findViewById(R.id.etTransitDate)).setText(System.getProperty("transit", "01/06/2004"));
        ((TextView) main.findViewById(R.id.etTransitTime)).setText("12:00");
        // Calculating first means any screen opened next gets the chart of the typed radix.
        main.findViewById(R.id.btnCalculate).performClick();
        Activity shown = main;
        // An empty property, the default, keeps MainActivity as the shown screen.
        String screen = System.getProperty("screen", "");
        if (!screen.isEmpty()) {
            ViewGroup buttons = main.findViewById(R.id.lyScreens);
            for (int i = 0; i < buttons.getChildCount(); i++) {
                Button button = (Button) buttons.getChildAt(i);
                // Matching ignores case and runs over every child; a child that is not a Button
                // fails the cast.
                if (button.getText().toString().equalsIgnoreCase(screen)) button.performClick();
            }
            Intent intent = shadowOf(main).getNextStartedActivity();
            // With no matching button, no activity was started, so the test stops with the label
            // it looked for.
            if (intent == null) throw new IllegalArgumentException("No screen button " + screen);
            // The class comes from the intent's component, so only explicit intents such as those
            // MainActivity starts can be built here.
            shown = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        }
        View root = shown.getWindow().getDecorView();
        print(root);
        // Measured and laid out at exactly 1080 x 1920, so draw has real bounds to paint into the
        // bitmap of the same size.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream fails if the target directory does not exist; try-with-resources closes
        // the stream even when compress throws.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/screen.png");
    }

    private static void print(View view) {
        // A view that is not VISIBLE is skipped along with all its children.
        if (view.getVisibility() != View.VISIBLE) return;
        // Buttons and EditTexts are TextViews, so their texts print too; empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
