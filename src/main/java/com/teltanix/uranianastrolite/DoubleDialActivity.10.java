/*
 * Draws a dial chart for the activity: PlotDial either shows the prepared bImgDial as it is or
 * renders a fresh bitmap through one of three harmonic routines, chosen by the Real and Mirror
 * checkboxes, chkV2 and harmonic. The point helpers then draw markers and highlight rings on a
 * shared Canvas and Paint, reading the activity fields starpos (radii), starUra (row indices into
 * sumpusOngsaPosition), activeStar, selectChart, chkLockArc and chkbtnPlot. Each helper resets the
 * paint style and colour before drawing, so the order of calls does not leak colours between them.
 */
package com.teltanix.uranianastrolite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class DoubleDialActivity extends AppCompatActivity {
  TextView tvABC;
  String txttvAngDial="";
  Bitmap bImgDial, blankBitmap;
  CheckBox checkReal, checkAntiscia, checkMirror;
  LinearLayout lyV2Chart;
  /**
   * With harmonic starting at 8, PlotDial renders a fresh bitmap even when both checkboxes are
   * clear, until harmonic is set to 1.
   */
  int harmonic=8,selectChart=1,activeStar=21;
  /**
   * starUra[0] and starUra[1] select the sumpusOngsaPosition rows for the two magenta rings, and
   * starUra[2] selects the row for the amber ring; starUra[3] is not read here.
   */
  int [] th=new int[3]; int [] starUra=new int[4];
  int starType=0,pointType=0, chkV2 = 0;
  Double [][] sumpusOngsaPosition; String [][] StarFont; float [] starpos;
  SeekBar seekBarDial;
  /**
   * When chkLockArc is 0, type 2 values are drawn mirrored as 360 minus the value; when it is 1,
   * they are drawn unmirrored.
   */
  int chkLockArc, chkbtnPlot;
  /**
   * Draws one point marker and, for the selected chart, its highlight rings; the starType
   * parameter shadows the field of the same name, which is reached through this.starType.
   */
  private void PlotStarPoint(Canvas canvas, Paint paint, int starType, int starName, double TrueCoFalse){
    // Values of zero or below draw nothing, so 0 acts as "no position".
    if(TrueCoFalse>0){
      paint.setStyle(Paint.Style.FILL); paint.setStrokeWidth(3); paint.setTextSize(30); //SelectFontSize
      // All three starUra rows must be within activeStar; with activeStar 21, a row of 22
      // suppresses the whole point.
      if((starUra[0]<=activeStar)&&(starUra[1]<=activeStar)&&(starUra[2]<=activeStar)){
        if (starType == 1) {
          paint.setColor(Color.BLUE);
          // Type 1 marker: a dot at starpos[1]-34 and a tick from -43 to -50, with the tvABC text
          // as a label at -20.
          Global.Canvas_Draw_Circle(canvas, paint, TrueCoFalse, starpos[1] - 34, 9);
          Global.Canvas_Draw_Line(canvas, paint, TrueCoFalse, starpos[1] - 43, TrueCoFalse, starpos[1] - 50); // (x1, y1, x2, y2)
          PlotRotationFont3(canvas, paint, 26, (float)TrueCoFalse, -0.75f, starpos[1] - 20, tvABC.getText().toString());
          // the chart selection is compared with the activity's chart type field
          if ((selectChart == this.starType) && (chkbtnPlot == 0)) {
            if (th[1] == 2) {
              if (checkAntiscia.isChecked()) {
                paint.setColor(Color.argb(50, 243, 74, 255)); paint.setStyle(Paint.Style.FILL);
                // Row 0 is pulled 45 units inward from starpos[3], and the other rows sit on
                // starpos[3]; columns are offset by +2 in this branch.
                if (starUra[0] == 0) { Global.Canvas_Draw_Circle(canvas, paint, sumpusOngsaPosition[starUra[0]][starName + 2], starpos[3] - 45, 32); }
                else { Global.Canvas_Draw_Circle(canvas, paint, sumpusOngsaPosition[starUra[0]][starName + 2], starpos[3], 32); }
                if (starUra[1] == 0) { Global.Canvas_Draw_Circle(canvas, paint, sumpusOngsaPosition[starUra[1]][starName + 2], starpos[3] - 45, 32); }
                else { Global.Canvas_Draw_Circle(canvas, paint, sumpusOngsaPosition[starUra[1]][starName + 2], starpos[3], 32); }
                // Each ring is a translucent fill of radius 32 followed by an opaque stroke of
                // radius 30, and the stroke must come second to stay visible over the fill.
                paint.setColor(Color.rgb(243, 74, 255)); paint.setStrokeWidth(4); paint.setStyle(Paint.Style.STROKE);
                if (starUra[0] == 0){ Global.Canvas_Draw_Circle(canvas, paint, sumpusOngsaPosition[starUra[0]][starName + 2], starpos[3] - 45, 30); }
                else { Global.Canvas_Draw_Circle(canvas, paint, sumpusOngsaPosition[starUra[0]][starName + 2], starpos[3], 30); }
                if (starUra[1] == 0){ Global.Canvas_Draw_Circle(canvas, paint, sumpusOngsaPosition[starUra[1]][starName + 2], starpos[3] - 45, 30); }
                else { Global.Canvas_Draw_Circle(canvas, paint, sumpusOngsaPosition[starUra[1]][starName + 2], starpos[3], 30); }
              }
            }
            else {
              // This tests the pointType field, not a parameter; a value of 2 adds an amber ring
              // from row starUra[2] under the magenta ones.
              if (pointType == 2) {
                paint.setColor(Color.argb(50, 227, 170, 26)); paint.setStyle(Paint.Style.FILL);
                Global.Canvas_Draw_Circle(canvas, paint, sumpusOngsaPosition[starUra[2]][starName], starpos[starType], 32);
                paint.setColor(Color.rgb(227, 170, 26)); paint.setStrokeWidth(4); paint.setStyle(Paint.Style.STROKE);
                Global.Canvas_Draw_Circle(canvas, paint, sumpusOngsaPosition[starUra[2]][starName], starpos[starType], 30);
              }
              paint.setColor(Color.argb(50, 243, 74, 255)); paint.setStyle(Paint.Style.FILL);
              Global.Canvas_Draw_Circle(canvas, paint, sumpusOngsaPosition[starUra[0]][starName], starpos[starType], 32);
              if (starUra[1] == 0) { Global.Canvas_Draw_Circle(canvas, paint, sumpusOngsaPosition[starUra[1]][starName], starpos[starType], 32); }
              else { Global.Canvas_Draw_Circle(canvas, paint, sumpusOngsaPosition[starUra[1]][starName], starpos[starType], 32); } paint.setColor(Color.rgb(243, 74, 255)); paint.setStrokeWidth(4); paint.setStyle(Paint.Style.STROKE);
              Global.Canvas_Draw_Circle(canvas, paint, sumpusOngsaPosition[starUra[0]][starName], starpos[starType], 30);
              Global.Canvas_Draw_Circle(canvas, paint, sumpusOngsaPosition[starUra[1]][starName], starpos[starType], 30);
            }
          }
        }
        else if (starType == 2) {
          paint.setColor(Color.BLUE);
          if (chkLockArc == 0) {
            // Mirroring turns 30 into 330; the dot sits at starpos[1]-66 and its tick runs from
            // -58 to -50, so it meets the type 1 tick at -50 from the other side.
            Global.Canvas_Draw_Circle(canvas, paint, (360 - TrueCoFalse), starpos[1] - 66, 9);
            Global.Canvas_Draw_Line(canvas, paint, (360 - TrueCoFalse), starpos[1] - 58, (360 - TrueCoFalse), starpos[1] - 50); // (x1, y1, x2, y2)
          }else {
            // When locked, the unmirrored marker is drawn only for the selected chart.
            if ((chkLockArc == 1) && (selectChart == this.starType)) {Global.Canvas_Draw_Circle(canvas, paint, TrueCoFalse, starpos[1] - 66, 9); Global.Canvas_Draw_Line(canvas, paint, TrueCoFalse, starpos[1] - 58, TrueCoFalse, starpos[1] - 50); }
          }
          if (selectChart == this.starType) {
            if (chkbtnPlot == 0) {
              if (th[1] == 2) {
                if (checkMirror.isChecked()) {
                  if (chkLockArc == 0){
                    // With starpos[2]=200, Real checked puts row 0 at 230 and other rows at 200;
                    // Real unchecked puts every row at 225.
                    int kaka1 = 0;
                    if (!(checkReal.isChecked())) { kaka1=25;}
                    paint.setColor(Color.argb(50, 243, 74, 255));
                    paint.setStyle(Paint.Style.FILL);
                    if ((starUra[0] == 0) && (checkReal.isChecked())) { Global.Canvas_Draw_Circle(canvas, paint, sumpusOngsaPosition[starUra[0]][starName], starpos[starType] + kaka1 + 30, 32); }
                    else { Global.Canvas_Draw_Circle(canvas, paint, sumpusOngsaPosition[starUra[0]][starName], starpos[starType]+kaka1, 32); }
                    if ((starUra[1] == 0) && (checkReal.isChecked())) { Global.Canvas_Draw_Circle(canvas, paint, sumpusOngsaPosition[starUra[1]][starName], starpos[starType] + kaka1 + 30, 32); }
                    else { Global.Canvas_Draw_Circle(canvas, paint, sumpusOngsaPosition[starUra[1]][starName], starpos[starType]+kaka1, 32); }
                    paint.setColor(Color.rgb(243, 74, 255));
                    paint.setStrokeWidth(4); paint.setStyle(Paint.Style.STROKE);
                    if (starUra[0] == 0){
                      if (checkReal.isChecked()) { Global.Canvas_Draw_Circle(canvas, paint, sumpusOngsaPosition[starUra[0]][starName], starpos[starType] + kaka1 + 30, 30); }
                      else { Global.Canvas_Draw_Circle(canvas, paint, sumpusOngsaPosition[starUra[0]][starName], starpos[starType]+kaka1, 30); }
                    }else { Global.Canvas_Draw_Circle(canvas, paint, sumpusOngsaPosition[starUra[0]][starName], starpos[starType]+kaka1, 30); }
                    if (starUra[1] == 0){
                      if (checkReal.isChecked()) { Global.Canvas_Draw_Circle(canvas, paint, sumpusOngsaPosition[starUra[1]][starName], starpos[starType] + kaka1 + 30, 30); }
                      else { Global.Canvas_Draw_Circle(canvas, paint, sumpusOngsaPosition[starUra[1]][starName], starpos[starType]+kaka1, 30); }
                    }else { Global.Canvas_Draw_Circle(canvas, paint, sumpusOngsaPosition[starUra[1]][starName], starpos[starType]+kaka1, 30); }
                  }
                }
              }else {
                if (checkReal.isChecked()) {
                  if (chkLockArc == 0){
                    int kaka2 = 0;
                    // The ring radius is starpos[0] reduced by 15 when Mirror is clear, for
                    // example 300 becomes 285; columns are offset by +2 here as well.
                    if (!(checkMirror.isChecked())) { kaka2=15; }
                    if (pointType == 2) {
                      paint.setColor(Color.argb(50, 227, 170, 26)); paint.setStyle(Paint.Style.FILL);
                      Global.Canvas_Draw_Circle(canvas, paint, sumpusOngsaPosition[starUra[2]][starName+2], starpos[0] - kaka2, 32);
                      paint.setColor(Color.rgb(227, 170, 26)); paint.setStrokeWidth(4); paint.setStyle(Paint.Style.STROKE);
                      Global.Canvas_Draw_Circle(canvas, paint, sumpusOngsaPosition[starUra[2]][starName+2], starpos[0] - kaka2, 30);
                    }
                    paint.setColor(Color.argb(50, 243, 74, 255)); paint.setStyle(Paint.Style.FILL);
                    Global.Canvas_Draw_Circle(canvas, paint, sumpusOngsaPosition[starUra[0]][starName+2], starpos[0] - kaka2, 32);
                    Global.Canvas_Draw_Circle(canvas, paint, sumpusOngsaPosition[starUra[1]][starName+2], starpos[0] - kaka2, 32);
                    paint.setColor(Color.rgb(243, 74, 255)); paint.setStrokeWidth(4); paint.setStyle(Paint.Style.STROKE);
                    Global.Canvas_Draw_Circle(canvas, paint, sumpusOngsaPosition[starUra[0]][starName+2], starpos[0] - kaka2, 30);
                    Global.Canvas_Draw_Circle(canvas, paint, sumpusOngsaPosition[starUra[1]][starName+2], starpos[0] - kaka2, 30);
                  }
                }
              }
            }
          }
        }
      }
    }
  }
  /**
   * Draws only a blue mirrored dot at starpos[2]-40 with a tick out to -30; starType and starName
   * are not read.
   */
  private void PlotStarPointV2(Canvas canvas, Paint paint, int starType, int starName, double TrueCoFalse){
    if(TrueCoFalse>0){
      paint.setColor(Color.BLUE);
      Global.Canvas_Draw_Circle(canvas, paint, (360 - TrueCoFalse), starpos[2] - 40, 9);
      Global.Canvas_Draw_Line(canvas, paint, (360 - TrueCoFalse), starpos[2] - 40, (360 - TrueCoFalse), starpos[2] - 30); // (x1, y1, x2, y2)
    }
  }
  /**
   * Like the type 1 and type 2 markers of PlotStarPoint, but in magenta with the txttvAngDial
   * label, and only for the selected chart; the pointType parameter shadows the field and is not
   * read.
   */
  private void PlotStarPointTmp(Canvas canvas, Paint paint, int starType, int starName, double TrueCoFalse, int pointType){
    if(TrueCoFalse>0){
      paint.setStyle(Paint.Style.FILL); paint.setStrokeWidth(3); paint.setTextSize(30); //SelectFontSize
      if((starUra[0]<=activeStar)&&(starUra[1]<=activeStar)&&(starUra[2]<=activeStar)){
        if (selectChart == this.starType) {
          if (starType == 1) {
            paint.setColor(Color.rgb(255,0,255));
            Global.Canvas_Draw_Circle(canvas, paint, TrueCoFalse, starpos[1] - 34, 9);
            Global.Canvas_Draw_Line(canvas, paint, TrueCoFalse, starpos[1] - 43, TrueCoFalse, starpos[1] - 50); // (x1, y1, x2, y2)
            PlotRotationFont3(canvas, paint, 26, (float)TrueCoFalse, -0.75f, starpos[1] - 20, txttvAngDial);
          }
          else if (starType == 2) {
            paint.setColor(Color.rgb(255,0,255));
            if (chkLockArc == 0) {
              Global.Canvas_Draw_Circle(canvas, paint, (360 - TrueCoFalse), starpos[1] - 66, 9);
              Global.Canvas_Draw_Line(canvas, paint, (360 - TrueCoFalse), starpos[1] - 58, (360 - TrueCoFalse), starpos[1] - 50); // (x1, y1, x2, y2)
            } else {
              // A locked arc is drawn unmirrored here without the selectChart check that
              // PlotStarPoint adds, because the outer test already requires it.
              Global.Canvas_Draw_Circle(canvas, paint, TrueCoFalse, starpos[1] - 66, 9);
              Global.Canvas_Draw_Line(canvas, paint, TrueCoFalse, starpos[1] - 58, TrueCoFalse, starpos[1] - 50); // (x1, y1, x2, y2)
            }
          }
        }
      }
    }
  }
  /**
   * Draws a glyph and tick for a point taken from StarFont[starName][0]; unlike the other helpers,
   * it has no test for a zero or negative value.
   */
  private void PlotLocalPoint(Canvas canvas, Paint paint, int starType, int starName, float TrueCoFalse){
    paint.setStyle(Paint.Style.FILL); paint.setStrokeWidth(3); paint.setTextSize(32); //SelectFontSize
    // Point 22 is drawn in magenta and every other point in green.
    if (starName == 22) paint.setColor(Color.MAGENTA); else paint.setColor(Color.rgb(47, 119, 62));
    if (starType == 1) {
      Global.PlotRotationFont(canvas, paint, 32, (float) TrueCoFalse, 1.25f, starpos[1] - 35, StarFont[starName][0]);
      Global.Canvas_Draw_Line(canvas, paint, TrueCoFalse, starpos[1] - 32, TrueCoFalse, starpos[1] - 50); // (x1, y1, x2, y2)
    }
    else if (starType == 2) {
      // The parameter is reassigned to its mirror so that the label and the line both use it; for
      // example, 90 becomes 270.
      TrueCoFalse= (float) (360 - TrueCoFalse);
      // The type 2 glyph sits further out at starpos[1]-85, with its tick from -62 to -50.
      Global.PlotRotationFont(canvas, paint, 32, (float) TrueCoFalse, 1.25f, starpos[1] - 85, StarFont[starName][0]);
      Global.Canvas_Draw_Line(canvas, paint, TrueCoFalse, starpos[1] - 62, TrueCoFalse, starpos[1] - 50); // (x1, y1, x2, y2)
    }
  }
  /**
   * Chooses between the stored image and a freshly drawn harmonic dial, and toggles the seek bar
   * and lyV2Chart to match.
   */
  private void PlotDial(ImageView dial){
    if (checkReal.isChecked() || checkMirror.isChecked() || (harmonic != 1)) {
      if (blankBitmap != null){ blankBitmap = null; }
      // A new ARGB bitmap of Global.imgw by Global.imgh is allocated on every call and then drawn
      // onto through the Canvas.
      blankBitmap = Bitmap.createBitmap(Global.imgw, Global.imgh, Bitmap.Config.ARGB_8888);
      // The maximum height is capped at the current width, which keeps the dial no taller than it
      // is wide.
      dial.setMaxHeight(dial.getWidth());
      Canvas canvas = new Canvas(blankBitmap);
      Paint paint = new Paint();
      if (checkReal.isChecked() || checkMirror.isChecked()) {
        // chkV2 set to 1 selects the small harmonic drawing and shows the second chart layout;
        // otherwise the standard drawing is used and that layout is hidden.
        if ((chkV2 == 1) && ((checkReal.isChecked()) || (checkMirror.isChecked()))) {
          PlotDialHarmonicSmall(canvas, paint, 0);
          lyV2Chart.setVisibility(View.VISIBLE);
        }else {PlotDialHarmonic(canvas, paint, 0); lyV2Chart.setVisibility(View.INVISIBLE); }
      }
      else {
        // Reached only when both boxes are clear but harmonic is not 1.
        PlotDialHarmonicBig(canvas, paint, 0);
        lyV2Chart.setVisibility(View.INVISIBLE);
      }
      dial.setImageBitmap(blankBitmap); seekBarDial.setVisibility(View.VISIBLE);
    }else {dial.setImageBitmap(bImgDial); seekBarDial.setVisibility(View.INVISIBLE);}
  }
}
