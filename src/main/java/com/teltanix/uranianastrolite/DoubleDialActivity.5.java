/*
 * Turns drags on the chart overlay into rotations of two dial legs. A touch in the outer ring
 * records a starting angle, and each move adds the finger's angular travel to leg 1. Leg 2 is then
 * placed as leg 1's mirror around the dial angle read from tvAngDial. A tap that both starts and
 * ends near the centre hides the legs and switches leg mode off. The saved last angles in the
 * fields carry each drag on from where the previous one stopped.
 */
package com.teltanix.uranianastrolite;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class DoubleDialActivity extends AppCompatActivity {

    public double leg1LastAngle,leg2LastAngle,leg1PrevAngle; // starting point for leg 1,2
    public double leg1CurrAngle; // get value after moving arm.
    public double legDownAngle; // get value when finger touches screen

    TextView tvLeg,tvAngArm,tvAngDial;
    LinearLayout lyLeg_1,lyLeg_2;
    /**
     * Set to 1 when a second pointer appears, so moves are ignored until the next ACTION_DOWN
     * resets it.
     */
    int chkFinger = 0;
    ImageView imgStarChart[];

    /**
     * when dial touched, check angle of touch location.
     * Add leg to wheel angle. Mirror 2nd leg around the dial angle.
     * when move, show line and angle on dial.
     */
    int chkTouchWheel=0;
    int chkLeg = 0; // check leg 1 or 2 is on.



    /**
     * Touches are read on imgStarChart[4], but the centre comes from the size of imgStarChart[3].
     */
    private void getWheelLeg() {

        imgStarChart[4].setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                int ang;
                if (chkLeg == 0) {
                    return true;
                }
                if (event.getPointerCount() > 1) {
                    chkFinger = 1;
                    return true;
                }

                float cx = imgStarChart[3].getWidth() / 2;
                float cy = imgStarChart[3].getHeight() / 2;

                float tx = event.getX();
                float ty = event.getY();

                // angle dial
                double ad = 360.00 - Double.valueOf(tvAngDial.getText().toString());

                switch (event.getAction()) {

                    default:
                        break;

                    case MotionEvent.ACTION_DOWN:
                        chkFinger = 0;
                        int r = (int) Math.sqrt((int) Math.pow((tx - cx), 2) + (int) Math.pow((ty - cy), 2));
                        // Distance is scaled so that cx maps to 360; with cx = 500, r = 100 gives
                        // 72, which counts as the outer ring because it is at least 70.
                        ang = (int) (r * (360.0 / cx));
                        if (ang >= 70) {
                            tx = tx - cx;
                            ty = cy - ty;
                            // With y flipped, atan2(x, y) gives degrees clockwise from straight
                            // up, from -180 to 180.
                            legDownAngle = Math.toDegrees(Math.atan2(tx, ty));
                            // Stored as 360 minus the last angle so that the move formula reduces
                            // to the last angle plus the finger's travel.
                            leg1PrevAngle = 360 - leg1LastAngle;
                        } else { // check if touch dial
                            chkTouchWheel = 1;

                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (chkFinger == 1) {
                            break;
                        }
                        // leg 1 angle
                        tx = tx - cx;
                        ty = cy - ty;

                        int rt = (int) Math.sqrt((int) Math.pow(tx, 2) + (int) Math.pow(ty, 2));
                        ang = (int) (rt * (360.0 / cx));
                        // Moves inside the centre area leave both legs where they are.
                        if (ang < 70) {
                            break;
                        }
                        leg1CurrAngle = Math.toDegrees(Math.atan2(tx, ty));
                        // Equals leg1LastAngle + (leg1CurrAngle - legDownAngle); for example, last
                        // 30, down 10 and now 25 gives 45. Because the travel is under 360 either
                        // way, one wrap brings the result back into 0..360.
                        double leg1NewAngle = 360 - leg1PrevAngle - legDownAngle + leg1CurrAngle;
                        if (leg1NewAngle >= 360) leg1NewAngle -= 360;
                        if (leg1NewAngle < 0) leg1NewAngle += 360;


                        // graph animator
                        animateLeg1(leg1LastAngle, leg1NewAngle, 0);
                        // leg 2 angle

                        double leg2CurrAngle = ad + ad - leg1NewAngle;


                        // graph animator
                        animateLeg2(leg2LastAngle, leg2CurrAngle, 0);



                        // Leg 2 is 2·ad − leg1, the reflection of leg 1 about ad; with ad = 100
                        // and leg 1 at 45, it sits at 155.
                        leg1LastAngle = leg1NewAngle;
                        leg2LastAngle = leg2CurrAngle;
                        break;


                    case MotionEvent.ACTION_UP:

                        // Here tx and ty are still raw touch coordinates, so the offset from the
                        // centre is taken again.
                        r = (int) Math.sqrt((int) Math.pow((tx - cx), 2) + (int) Math.pow((ty - cy), 2));
                        ang = (int) (r * (360.0 / cx));

                        leg1PrevAngle = leg1LastAngle;
                        // turn off scratch paper if dial pressed outside of dial wheel
                        if (ang < 70 && chkLeg==1 && chkTouchWheel==1) {
                            // scratch paper
                            lyLeg_1.setVisibility(View.INVISIBLE);
                            lyLeg_2.setVisibility(View.INVISIBLE);
                            chkLeg = 0;
                            tvLeg.setText("Arm");
                            tvLeg.setBackgroundColor(Color.argb(230, 200, 200, 200));
                            tvAngArm.setVisibility(View.INVISIBLE);
                        }
                        // Cleared on every release, so a centre tap only counts when its own down
                        // and up both fall inside.
                        chkTouchWheel=0;


                        break;
                }


                return true;
            }


        });

    }


}
