/*
 * Turns single-finger touches on the chart image imgStarChart[2] into dial, date and star
 * selections, depending on whether checkLock is ticked. Each touch is measured two ways. Its
 * distance from the image centre is scaled so that the half-width equals 360. Its angle is
 * measured clockwise from straight up. The distance gives a day through getDayofYear and also
 * picks a ring; the angle gives a dial rotation or a star. Results go to the seek bars, the text
 * views and PlotCrossLine, while shared fields carry state from ACTION_DOWN through ACTION_MOVE to
 * ACTION_UP.
 */
package com.teltanix.uranianastrolite;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Holds the views and the touch state that the listener installed by getWheel reads and updates
 * between events; th, starUra and the view arrays must be assigned before any touch arrives.
 */
public class GraphActivity extends AppCompatActivity {

    CheckBox checkLock;
    SeekBar seekBarDate,seekBarDial;
    TextView tvABC,tvAngle,tvZodi,tvOutput,tvAngDial,tvAngDialH,tvTempStar;

    TextView[] tvTransit;
    ImageView[] imgStarChart;


    /**
     * Locked-mode touches are ignored while this is 0; nothing in getWheel changes it.
     */
    int chkStart=0;
    int harChart=0;

    /**
     * mDownAngle is the finger angle at press and mLastAngle is the last wrapped dial angle.
     * mPrevAngle is the angle a drag starts from, copied from mLastAngle on release.
     */
    public double mLastAngle, mPrevAngle, mCurrAngle, mStartAngle, mDownAngle;
    /**
     * andoy is the angle parsed from tvAngle by libda2angle and passed to every aspect lookup.
     * cSetAngle and cLastAngle receive the complement of a selected star's angle.
     */
    double dLastAngle,cSetAngle,cLastAngle,andoy;

    int countType;


    /**
     * A locked press that lands on a star stores its index in all four slots; a press on a ring
     * with no star sets only starUra[3] to 99.
     */
    int[] starUra;
    int pointType;

    double angDial,angChart,angChartH;
    String[] starTypeFont={"x","y",String.valueOf(Character.toChars(211)),String.valueOf(Character.toChars(212))};
    String[][] StarFont;


    /**
     * Set to 1 when any event has more than one pointer and cleared only on ACTION_DOWN, so after
     * a second finger lands the rest of that gesture skips move handling and the release only
     * reports the last position.
     */
    int chkFinger=0;
    int chkTropical=0;
    /**
     * Holds the star index picked on the outer ring at release, or 0; while it is non-zero, the
     * star-ring release paths skip PlotCrossLine.
     */
    int chkAxStar=0;
    /**
     * Index into starTypeFont for the tvABC label: reset to 1 on each locked release and set to 0
     * for a middle-ring release.
     */
    int sType=1;
    /**
     * spdoy[0] is twice the scaled radius, clamped to 260..625 before PlotCrossLine; spdoy[1] is
     * the getDayofYear result for the undoubled radius.
     */
    int[] spdoy=new int[2];
    /**
     * Copy of spdoy saved on locked releases that pick no star, and copied back when a star is
     * picked.
     */
    int[] spdoyT=new int[2];

    int harmonic;

    Double[][] sumpusOngsaHarmo;
    int[][] sumpusStar;

    /**
     * Only dtime[2] is read here, as the second argument to getDayOfMonth.
     */
    int[] dtime={1,1,2000,0,0,0};

    /**
     * Ring codes for a locked gesture: th[0] at press, th[1] at release, th[2] during a drag. 10
     * is the centre, 0 the middle ring (3 when chkTropical is 1), 1 the outer ring and 9 anything
     * else.
     */
    int[] th;

    /**
     * The listener always returns true, so every event of a gesture keeps coming to it after
     * ACTION_DOWN.
     */
    private void getWheel(){

        imgStarChart[2].setOnTouchListener(new View.OnTouchListener(){

            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // A second pointer sets chkFinger and returns before any geometry is computed, in
                // both modes.
                int icount=event.getPointerCount();
                if(icount>1){
                    chkFinger=1;
                    return true;
                }

                // The integer division runs before the float conversion, so an odd width of 801
                // gives a centre of 400.
                float centreX = imgStarChart[2].getWidth()/2;
                float centreY = imgStarChart[2].getHeight()/2;

                float x = event.getX();
                float y = event.getY();
                if(!checkLock.isChecked()){ //Check Lock

                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:

                            chkFinger=0;

                            tvTransit[2].setVisibility(View.INVISIBLE);
                            imgStarChart[4].setVisibility(View.INVISIBLE);

                            double idx = x - centreX;
                            // Each squared axis is truncated to int. spdoy below uses the square
                            // root of this sum directly, so it keeps the fraction that idistance
                            // drops.
                            int ipitagora = (int) Math.pow(idx, 2) + (int) Math.pow(y - centreY, 2);
                            int idistance = (int) Math.sqrt(ipitagora);

                            // dial degrees per pixel of radius
                            double perwatan=360.0/centreX;
                            // With centreX 400, perwatan is 0.9, so a touch 200 px out scales to
                            // 180 and spdoy[0] becomes 360. A touch at the image edge gives 720,
                            // which is later clamped to 625.
                            spdoy[0] = (int) (Math.sqrt(ipitagora) * perwatan * 2.0);

                            double degreeTo2 = Math.sqrt(ipitagora) * perwatan;
                            spdoy[1]= getDayofYear(degreeTo2);

                            tvAngDialH.setText(getDays(spdoy[1]));

                            // touch inside the centre circle
                            if((int)(idistance * perwatan)<90) return true;

                            // A touch right of centre gives 90, below gives 180 and left gives
                            // -90. The angle is stored only outside the centre circle, so a centre
                            // press leaves the previous mDownAngle in place.
                            mDownAngle = Math.toDegrees(Math.atan2(idx, centreY - y));
                            break;
                        case MotionEvent.ACTION_UP:

                            // A gesture that had a second finger only reports aspects for the
                            // andoy and spdoy[1] left by its last single-finger event.
                            if(chkFinger==1){

                                tvTransit[2].setVisibility(View.VISIBLE);
                                tvTransit[2].setText(getAspectSingle360(andoy,spdoy[1]));

                                tvOutput.setText(getStringAspect(getAspectSingle(andoy,spdoy[1],2),getAspectSingleR(andoy,spdoy[1],2)));

                            }else{


                                int jpitagora = (int) Math.pow(x - centreX, 2) + (int) Math.pow(y - centreY, 2);
                                int jdistance = (int) Math.sqrt(jpitagora);

                                int jdegree = (int) (jdistance * (360.0 / centreX));
                                // A release inside the centre circle resets the dial and date bars
                                // and clears the star label instead of committing a rotation.
                                if(jdegree<90){

                                    chkAxStar=0;
                                    dLastAngle=0;

                                    if(spdoy[0]>0)seekBarDial.setProgress(0);

                                    tvABC.setText("");
                                    seekBarDate.setProgress(0);
                                    imgStarChart[4].setVisibility(View.INVISIBLE);

                                    return true;}
                                // Commits the drag, so the next press-and-drag rotates on from
                                // where this one ended.
                                mPrevAngle=mLastAngle;



                                // The aspect lines below use whatever angle tvAngle shows at the
                                // moment of release.
                                andoy =libda2angle(tvAngle.getText().toString());

                                tvTransit[1].setText(getDayOfMonth(spdoy[1],dtime[2]) );
                                tvTransit[2].setVisibility(View.VISIBLE);

                                tvTransit[2].setText(getAspectSingle360(andoy,spdoy[1]));
                                tvOutput.setText(getStringAspect(getAspectSingle(andoy,spdoy[1],2),getAspectSingleR(andoy,spdoy[1],2)));

                            }


                            break;
                        case MotionEvent.ACTION_MOVE:

                            if(chkFinger!=1){

                                double mdx = x - centreX;
                                int pitagora = (int) Math.pow(mdx, 2) + (int) Math.pow(y - centreY, 2);
                                int distance = (int) Math.sqrt(pitagora);

                                double perDegree = 360.0 / centreX;
                                spdoy[0]= (int) (Math.sqrt(pitagora) * perDegree * 2.0);

                                double degreeTo=Math.sqrt(pitagora) * perDegree;
                                spdoy[1]= getDayofYear(degreeTo);
                                tvAngDialH.setText(getDays(spdoy[1]));

                                // Inside the centre circle the day readout still updates, but the
                                // dial angle and the bars do not.
                                if((int)(distance * perDegree)<90) return true;

                                mCurrAngle = Math.toDegrees(Math.atan2(mdx, centreY - y));
                                mStartAngle=mCurrAngle;
                                // The dial turns against the finger, relative to the press: with
                                // mPrevAngle 100, mDownAngle 90 and the finger now at 120,
                                // newAngle is 70.
                                double newAngle = mPrevAngle + mDownAngle - mCurrAngle;
                                tvAngDial.setText(Global.changeAngle(newAngle, 4, 1));

                                // The clamp runs after spdoy[1] is derived, so it bounds only the
                                // value passed to PlotCrossLine, not the day.
                                if (spdoy[0]>625)spdoy[0]=625;
                                if (spdoy[0]<260)spdoy[0]=260;
                                PlotCrossLine(andoy,spdoy[0],1);

                                tvABC.setText("");
                                // mPrevAngle stays in 0..360 and both finger angles lie in
                                // -180..180, so newAngle falls between -360 and 720, and these
                                // steps bring it into 0..360.
                                if (newAngle >= 360.0) {
                                    newAngle -= 360.0;
                                }

                                if (newAngle >= 360.0) {
                                    newAngle -= 360.0;
                                }
                                if (newAngle < 0.0) {
                                    newAngle += 360.0;
                                }

                                if (newAngle < 0.0) {
                                    newAngle += 360.0;
                                }

                                seekBarDate.setProgress(getProgress(spdoy[1]));
                                // Progress is in hundredths of a degree, so 70.5 becomes 7050.
                                seekBarDial.setProgress((int)(newAngle*100));

                                mLastAngle = newAngle;
                                mStartAngle=mCurrAngle;
                                andoy =libda2angle(tvAngle.getText().toString());

                                tvTransit[1].setText(getDayOfMonth(spdoy[1],dtime[2]) );
                                tvTransit[2].setVisibility(View.VISIBLE);

                                tvTransit[2].setText(getAspectSingle360(andoy,spdoy[1]));
                                tvOutput.setText(getStringAspect(getAspectSingle(andoy,spdoy[1],2),getAspectSingleR(andoy,spdoy[1],2)));

                            }


                            break;
                    }
                }else{
                    if(chkStart==0)return true;

                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:

                            chkFinger=0;
                            tvTempStar.setVisibility(View.INVISIBLE);
                            tvTransit[2].setVisibility(View.INVISIBLE);

                            double idx = x - centreX;
                            int ipitagora = (int) Math.pow(idx, 2) + (int) Math.pow(y - centreY, 2);
                            int idistance = (int) Math.sqrt(ipitagora);

                            double perwatan=360.0/centreX;
                            int idegree = (int) (idistance * perwatan);
                            spdoy[0] = (int) (Math.sqrt(ipitagora) * perwatan * 2.0);

                            double degreeTo=Math.sqrt(ipitagora) * perwatan;
                            // In locked mode, a press updates the day readout only in the 130..312
                            // band between the middle and outer rings.
                            if(idegree>=130&&idegree<=312){

                                spdoy[1]= getDayofYear(degreeTo);
                                tvAngDialH.setText(getDays(spdoy[1]));
                            }

                            // ring touched: 10 centre, 0 middle ring, 1 outer ring, 9 other
                            if(idegree<80){
                                th[0]=10;
                            }else if(idegree>90&&idegree<130){
                                th[0]=0;
                            }else if((idegree>=313)&&(idegree<350)){
                                th[0]=1;
                            }else{
                                // This also catches 80..90, 130..312 and 350 or more, none of
                                // which lies on a ring.
                                th[0]=9;
                            }

                            if(th[0]==9){

                                tvTempStar.setVisibility(View.INVISIBLE);

                            }else if(th[0]<=1){
                                if(th[0]==0&&chkTropical==1)th[0]=3; //jika sidhereal dan diset tropical


                                mCurrAngle = Math.toDegrees(Math.atan2(idx, centreY - y));
                                // Turns the clockwise-from-top angle into a counter-clockwise one.
                                // A touch on the right gives 360 - 90 = 270; a touch on the left
                                // gives 450, which % 360 turns into 90.
                                double newStar = (360.0 - mCurrAngle) % 360;
                                // getAxisSingle returns 99 when no star matches. The preview glyph
                                // comes from StarFont column 0 for the outer ring and column 2
                                // otherwise.
                                int starIndex = getAxisSingle(newStar, th[0]);
                                if(starIndex!=99){
                                    tvTempStar.setVisibility(View.VISIBLE);

                                    if(th[0]==1){
                                        tvTempStar.setText(StarFont[starIndex][0]);
                                    }else {
                                        tvTempStar.setText(StarFont[starIndex][2]);
                                    }
                                }else{
                                    tvTempStar.setVisibility(View.INVISIBLE);
                                }

                                if(starIndex!=99){
                                    // A found star also resets pointType and countType; a miss
                                    // marks only starUra[3].
                                    starUra[0] = starIndex; starUra[1] = starIndex; starUra[2] = starIndex;
                                    starUra[3] = starIndex; pointType=0; countType=0;}else  starUra[3] = 99;

                            }
                            break;
                        case MotionEvent.ACTION_UP:

                            tvTempStar.setVisibility(View.INVISIBLE);
                            // After a two-finger gesture, the last single-finger date is reported
                            // and saved to spdoyT.
                            if(chkFinger==1){
                                tvTransit[2].setVisibility(View.VISIBLE);
                                tvTransit[2].setText(getAspectSingle360(andoy,spdoy[1]));
                                tvAngDialH.setText(getDays(spdoy[1]));
                                tvOutput.setText(getStringAspect(getAspectSingle(andoy,spdoy[1],2),getAspectSingleR(andoy,spdoy[1],2)));
                                if(spdoy[0]>0) PlotCrossLine(andoy,spdoy[0],1);

                                spdoyT[0]= spdoy[0];
                                spdoyT[1]= spdoy[1];
                            }else{

                                double jdx = x - centreX;
                                int jpitagora = (int) Math.pow(jdx, 2) + (int) Math.pow(y - centreY, 2);
                                int jdistance = (int) Math.sqrt(jpitagora);

                                double perDegree2=360.0/centreX;
                                int jdegree = (int) (jdistance * perDegree2);

                                spdoy[0] = (int) (Math.sqrt(jpitagora) * perDegree2 * 2.0);

                                double degreeTo2;
                                degreeTo2 = Math.sqrt(jpitagora) * perDegree2;
                                spdoy[1]= getDayofYear(degreeTo2);

                                tvAngDialH.setText(getDays(spdoy[1]));

                                andoy =libda2angle(tvAngle.getText().toString());
                                tvTransit[1].setText(getDayOfMonth(spdoy[1],dtime[2]) );

                                // Every single-finger locked release draws the clamped cross line
                                // before the ring decides what else happens.
                                if (spdoy[0]>625)spdoy[0]=625;
                                if (spdoy[0]<260)spdoy[0]=260;
                                PlotCrossLine(andoy,spdoy[0],1);


                                // sType stays 1 for every ring except the middle one.
                                sType=1;

                                // Uses the same bands as the press, stored separately in th[1] so
                                // the press and release rings can be compared.
                                if(jdegree<80){
                                    th[1]=10;
                                }else if(jdegree>90&&jdegree<130){
                                    th[1]=0;
                                    sType=0;
                                }else if((jdegree>=313)&&(jdegree<350)){
                                    th[1]=1;
                                    sType=1;
                                }else if((jdegree>=350)){
                                    th[1]=9;


                                }else{
                                    th[1]=9;
                                }

                                /*region Middle*/
                                if(th[1]==10){

                                    // A centre release gives the same reset as the centre release
                                    // in unlocked mode.
                                    chkAxStar=0;
                                    dLastAngle=0;

                                    if(spdoy[0]>0)seekBarDial.setProgress(0);

                                    tvABC.setText("");
                                    seekBarDate.setProgress(0);
                                    imgStarChart[4].setVisibility(View.INVISIBLE);

                                }else if(th[1]==9){  /*region Normal*/

                                    // A release outside any ring reports aspects for the released
                                    // date and saves it as the date to restore after a star pick.
                                    tvTransit[2].setVisibility(View.VISIBLE);
                                    tvTransit[2].setText(getAspectSingle360(andoy,spdoy[1]));
                                    tvAngDialH.setText(getDays(spdoy[1]));
                                    tvOutput.setText(getStringAspect(getAspectSingle(andoy,spdoy[1],2),getAspectSingleR(andoy,spdoy[1],2)));
                                    if(spdoy[0]>0)PlotCrossLine(andoy,spdoy[0],1);


                                    // In this branch, jdegree of 330 or more can only mean 350 or
                                    // more, because 313..349 is ring 1.
                                    if(jdegree>=330) imgStarChart[4].setVisibility(View.INVISIBLE);

                                    spdoyT[0]= spdoy[0];
                                    spdoyT[1]= spdoy[1];

                                } else if(((th[0]== th[1])||th[0]==9)&&th[1]<9){


                                        // This branch runs only when the release ring is 0 or 1
                                        // and either equals the press ring or the press was off
                                        // every ring. The tropical remap to 3 happens after that
                                        // comparison.
                                        if(th[1]==0&&chkTropical==1)th[1]=3;

                                        mCurrAngle = Math.toDegrees(Math.atan2(jdx, centreY - y));
                                        double newStar = (360.0 - mCurrAngle) % 360;
                                        int starIndex = getAxisSingle(newStar, th[1]);

                                        // With no star at the release point, this acts like a
                                        // plain date release, but it skips the cross line while an
                                        // outer-ring star is held in chkAxStar.
                                        if(starIndex==99){

                                            tvTransit[2].setVisibility(View.VISIBLE);
                                            tvTransit[2].setText(getAspectSingle360(andoy,spdoy[1]));
                                            tvAngDialH.setText(getDays(spdoy[1]));
                                            tvOutput.setText(getStringAspect(getAspectSingle(andoy,spdoy[1],2),getAspectSingleR(andoy,spdoy[1],2)));
                                            if(spdoy[0]>0&&chkAxStar==0)PlotCrossLine(andoy,spdoy[0],1);

                                            if((spdoy[1]<=1)||(spdoy[1]==366))imgStarChart[4].setVisibility(View.INVISIBLE);

                                            spdoyT[0]= spdoy[0];
                                            spdoyT[1]= spdoy[1];

                                        }else{

                                            // The star's chart angle comes from sumpusOngsaHarmo
                                            // at the ring's column; angChartH divides it by
                                            // harmonic.
                                            angChart=sumpusOngsaHarmo[starIndex][th[1]];
                                            angChartH=angChart/harmonic;
                                            angDial=angChart;

                                            if(th[1]==1){
                                                // Only an outer-ring star is kept in chkAxStar; a
                                                // middle-ring star clears it.
                                                chkAxStar=starIndex;
                                                imgStarChart[4].setVisibility(View.INVISIBLE);
                                            } else chkAxStar=0;

                                                // A star at 120.0 gives dial progress 12000 and
                                                // cSetAngle 240.0.
                                                seekBarDial.setProgress((int)( angChart*100));
                                                cSetAngle=360.0-angChart;
                                                cLastAngle=cSetAngle;
                                                tvAngDial.setText(String.format("%.2f", angChart));

                                            // tvAngle is written before andoy is read back from it
                                            // below, so the aspect lookups use the selected star's
                                            // position.
                                            tvAngle.setText(sp2Zodiac(sumpusStar[starIndex][th[1]],7));
                                            // tvZodi shows the plain zodiac text only when
                                            // harChart is 0.
                                            if(harChart==0){
                                                tvZodi.setText(sp2Zodiac(sumpusStar[starIndex][th[1]],0));

                                            }else{
                                                tvZodi.setText("");}

                                            if(th[1]==1){
                                                // The label joins the star glyph from the ring's
                                                // StarFont column, the starTypeFont entry for sType,
                                                // and a fixed trailing character.
                                                tvABC.setText(StarFont[starIndex][0]+ starTypeFont[sType]+String.valueOf(Character.toChars(35)));
                                            }else{
                                                tvABC.setText(StarFont[starIndex][2]+ starTypeFont[sType]+String.valueOf(Character.toChars(35)));
                                            }


                                            // Restores the date saved by the last release that
                                            // picked no star, so picking a star does not move the
                                            // date to the star's radius.
                                            spdoy[0] = spdoyT[0];
                                            spdoy[1] = spdoyT[1];
                                            andoy =libda2angle(tvAngle.getText().toString());
                                            tvAngDialH.setText(getDays(spdoy[1]));
                                            tvTransit[1].setText(getDayOfMonth(spdoy[1],dtime[2]));

                                            tvOutput.setText(getStringAspect(getAspectSingle(andoy,spdoy[1],2),getAspectSingleR(andoy,spdoy[1],2)));
                                            if(spdoy[0]>0&&chkAxStar==0)PlotCrossLine(andoy,spdoy[0],1);

                                            if((spdoy[1]<=1)||(spdoy[1]==366))imgStarChart[4].setVisibility(View.INVISIBLE);
                                            spdoyT[0]= spdoy[0];
                                            spdoyT[1]= spdoy[1];

                                        }


                                }



                            }

                            break;

                        case MotionEvent.ACTION_MOVE:


                            // A locked drag tracks the date continuously and previews the star
                            // under the finger, but selects nothing; selection happens only on
                            // release.
                            if(chkFinger!=1){
                                double mdx = x - centreX;
                                int pitagora = (int) Math.pow(mdx, 2) + (int) Math.pow(y - centreY, 2);
                                int distance = (int) Math.sqrt(pitagora);
                                double perDegree = 360.0 / centreX;
                                int degree = (int) (distance * perDegree);

                                spdoy[0] = (int) (Math.sqrt(pitagora) * perDegree * 2.0);

                                double mdegreeTo=Math.sqrt(pitagora) * perDegree;
                                spdoy[1]= getDayofYear(mdegreeTo);

                                // seekBarDate follows the unclamped day; the 260..625 clamp below
                                // affects only the cross line.
                                seekBarDate.setProgress(getProgress(spdoy[1]));
                                tvAngDialH.setText(getDays(spdoy[1]));
                                andoy =libda2angle(tvAngle.getText().toString());
                                tvTransit[1].setText(getDayOfMonth(spdoy[1],dtime[2]) );
                                tvTransit[2].setVisibility(View.VISIBLE);

                                tvTransit[2].setText(getAspectSingle360(andoy,spdoy[1]));
                                tvOutput.setText(getStringAspect(getAspectSingle(andoy,spdoy[1],2),getAspectSingleR(andoy,spdoy[1],2)));

                                if (spdoy[0]>625)spdoy[0]=625;
                                if (spdoy[0]<260)spdoy[0]=260;
                                PlotCrossLine(andoy,spdoy[0],1);

                                if((spdoy[1]<=1)||(spdoy[1]==366))imgStarChart[4].setVisibility(View.INVISIBLE);

                                // The ring code goes into th[2]; the outer ring and 350 or more
                                // also hide imgStarChart[4].
                                if(degree<80){
                                    th[2]=10;
                                }else if(degree>90&&degree<130){
                                    th[2]=0;
                                }else if((degree>=313)&&(degree<350)){
                                    th[2]=1;
                                    imgStarChart[4].setVisibility(View.INVISIBLE);
                                }else if(degree>=350){
                                    th[2]=9;
                                    imgStarChart[4].setVisibility(View.INVISIBLE);
                                }else{
                                    th[2]=9;
                                }

                                if(th[2]==9){

                                    tvTempStar.setVisibility(View.INVISIBLE);

                                }else if(th[2]<=1){
                                    // Uses the same tropical remap and glyph preview as the press,
                                    // without recording starUra.
                                    if(th[2]==0&&chkTropical==1)th[2]=3;

                                    mCurrAngle = Math.toDegrees(Math.atan2(mdx, centreY - y));
                                    double newStar = (360.0 - mCurrAngle) % 360;
                                    int starIndex = getAxisSingle(newStar, th[2]);
                                    if(starIndex!=99){
                                        tvTempStar.setVisibility(View.VISIBLE);

                                        if(th[2]==1){
                                            tvTempStar.setText(StarFont[starIndex][0]);
                                        }else {
                                            tvTempStar.setText(StarFont[starIndex][2]);
                                        }
                                    }else{
                                        tvTempStar.setVisibility(View.INVISIBLE);
                                    }

                                }



                            }


                            break;
                    }
                }


                // Returning true for every action keeps the whole gesture routed to this listener.
                return true;
            }
        });

    }
}
