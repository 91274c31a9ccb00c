/*
 * A settings screen that receives orb values, two stored orb series strings and a set of 0/1
 * option flags as intent extras, shows them on number pickers, check boxes, a switch and two radio
 * buttons, and hands the edited values back as an activity result. onCreate copies the extras into
 * fields, finds the views, then calls setOrbs and setNumPicker; setOrbs calls setChecked on the
 * check boxes, so the views must be found first. The click listeners keep the fields in step with
 * the widgets. The OK button serializes the selected series into strOrbs, packs every field into a
 * result intent and finishes.
 */
package com.teltanix.uranianastrolite;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class SettingActivity extends AppCompatActivity {
	/**
	 * Eight orb values whose slot order matches strAng and the pickers: 0, 180, 90, 45, 22.5, 120,
	 * 60 and 30/150 degrees.
	 */
	int[] orbs = new int[8];
	/**
	 * Two series strings of ten comma-separated integers: eight orbs, then chkMidOrb, then
	 * activeStar.
	 */
	String[] strOrbs = new String[2];
	int chkMidOrb = 1;
	int chkShowMC = 1;
	/**
	 * Only 21 (check box ticked) or 13 (unticked) is written by this screen.
	 */
	int activeStar = 21;
	/**
	 * Index into radioS and strOrbs, so it must be 0 or 1.
	 */
	int chkorbAspectSerie = 0;
	int chkHouseStar = 1;
	int chk360newDial = 1;
	int chkShaker = 1;
	int chkEqualMC = 0;
	int chkReflexHouse = 0;
	int chkTvOutput = 0;
	int chkSleepMode = 0;
	int chkCalV2 = 0;

	TextView[] tvOrbs = new TextView[8];
	NumberPicker[] numOrbs = new NumberPicker[8];
	RadioButton[] radioS = new RadioButton[2];
	Button btnOK, btnReset, btnSave;
    CheckBox checkMidOrb,checkShowMC,checkActiveStar,checkHouseStar,checkShaker, checkEqualMC,checkReflex, checkTvOutput, checkSleep, checkCalV2;
    Switch check360newDial;
    TextView tv360newDial;

    /**
     * Labels for the toast raised in the OK handler, indexed like orbs.
     */
    String[] strAng = {"0\u00b0","180\u00b0","90\u00b0","45\u00b0","22.5\u00b0","120\u00b0","60\u00b0","30\u00b0150\u00b0"};
	@Override
	protected void onCreate(Bundle savedInstanceState) {

	    super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		setOrientation();
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The caller must supply at least 15 ints here and two well-formed strings in strOrbs.
		int[] boardOrbAspect = bundle.getIntArray("orbAspect");
		strOrbs = bundle.getStringArray("strOrbs");

		chkMidOrb = intent.getIntExtra("chkMidOrb", 1);
		chkShowMC = intent.getIntExtra("chkShowMC", 1);
		activeStar = intent.getIntExtra("activeStar", 21);
		chkorbAspectSerie = intent.getIntExtra("chkorbAspectSerie", 0);
		chkHouseStar = intent.getIntExtra("chkHouseStar", 1);
		chk360newDial = intent.getIntExtra("chk360newDial", 1);
		chkShaker = intent.getIntExtra("chkShaker", 1);
        chkEqualMC = intent.getIntExtra("chkEqualMC", 0);
        chkReflexHouse = intent.getIntExtra("chkReflexHouse", 0);
        chkTvOutput  = intent.getIntExtra("chkTvOutput",0);
        chkSleepMode  = intent.getIntExtra("chkSleepMode",0);
        chkCalV2  = intent.getIntExtra("chkCalV2",0);
        // The flag is applied only when the screen is created; ticking checkSleep later changes
        // only the returned value.
        if (chkSleepMode ==1){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }


        // Picks 8 of the board's entries into the picker slot order, e.g. orbs[3] (45 degrees)
        // comes from boardOrbAspect[1].
        orbs[0] = boardOrbAspect[0];
		orbs[1] = boardOrbAspect[4];
		orbs[2] = boardOrbAspect[2];
		orbs[3] = boardOrbAspect[1];
		orbs[4] = boardOrbAspect[9];
		orbs[5] = boardOrbAspect[10];
		orbs[6] = boardOrbAspect[12];
		orbs[7] = boardOrbAspect[14];

        tvOrbs[0] = findViewById(R.id.textOrb_0);
        tvOrbs[1] = findViewById(R.id.textOrb_180);
        tvOrbs[2] = findViewById(R.id.textOrb_90);
        tvOrbs[3] = findViewById(R.id.textOrb_45);
        tvOrbs[4] = findViewById(R.id.textOrb_22);
        tvOrbs[5] = findViewById(R.id.textOrb_120);
        tvOrbs[6] = findViewById(R.id.textOrb_60);
        tvOrbs[7] = findViewById(R.id.textOrb_30);
        numOrbs[0] = findViewById(R.id.numberPicker_0);
        numOrbs[1] = findViewById(R.id.numberPicker_180);
        numOrbs[2] = findViewById(R.id.numberPicker_90);
        numOrbs[3] = findViewById(R.id.numberPicker_45);
        numOrbs[4] = findViewById(R.id.numberPicker_22);
        numOrbs[5] = findViewById(R.id.numberPicker_120);
        numOrbs[6] = findViewById(R.id.numberPicker_60);
        numOrbs[7] = findViewById(R.id.numberPicker_30);
		radioS[0] = findViewById(R.id.radio_1);
		radioS[1] = findViewById(R.id.radio_2);
        btnOK = findViewById(R.id.btnOK);
        btnReset = findViewById(R.id.btnReset);
        btnSave = findViewById(R.id.btnSave);
        checkMidOrb = findViewById(R.id.checkMidOrb);
        checkShowMC = findViewById(R.id.checkShowMC);
        checkActiveStar = findViewById(R.id.checkActiveStar);
        checkHouseStar = findViewById(R.id.checkHouseStar);
        checkShaker = findViewById(R.id.checkShaker);
        check360newDial = findViewById(R.id.check360newDial);
        tv360newDial = findViewById(R.id.tv360newDial);
        checkEqualMC= findViewById(R.id.checkEqualMC);
        checkReflex= findViewById(R.id.checkReflex);
        checkTvOutput= findViewById(R.id.checkTvOutput);
        checkSleep= findViewById(R.id.checkSleep);
        checkCalV2= findViewById(R.id.checkCalV2);

        if(chkCalV2 == 1)
            checkCalV2.setChecked(true);
        else {

            checkCalV2.setChecked(false);
        }
        if(chkSleepMode == 1)
            checkSleep.setChecked(true);
        else {

            checkSleep.setChecked(false);
        }
        if(chkTvOutput == 1)
            checkTvOutput.setChecked(true);
        else {

            checkTvOutput.setChecked(false);
        }
        if(chkReflexHouse == 1)
            checkReflex.setChecked(true);
        else {

            checkReflex.setChecked(false);
        }

        if(chkEqualMC == 1)
            checkEqualMC.setChecked(true);
        else {

            checkEqualMC.setChecked(false);
        }


		if(chkShaker == 1)
			checkShaker.setChecked(true);
		else {

			checkShaker.setChecked(false);
		}



		if(chkMidOrb == 1)
			checkMidOrb.setChecked(true);
		else {

			checkMidOrb.setChecked(false);
		}

        if(chkShowMC == 1)
            checkShowMC.setChecked(false);
        else {

            checkShowMC.setChecked(true);
        }

        if(activeStar == 21)
        	checkActiveStar.setChecked(true);
        else {

        	checkActiveStar.setChecked(false);
        }

        if(chkHouseStar== 1)
            checkHouseStar.setChecked(true);
        else {

            checkHouseStar.setChecked(false);
        }

        if(chk360newDial== 1)
            check360newDial.setChecked(true);
        else {

            check360newDial.setChecked(false);
        }

        // Selects the series radio button; a value outside 0..1 would throw here.
        radioS[chkorbAspectSerie].setChecked(true);
        // Flag 0 replaces orbs and chkMidOrb with the stored series but keeps the activeStar
        // received from the intent.
        setOrbs(strOrbs[chkorbAspectSerie], 0);
        setNumPicker();
		blindButtonClick();
	}

	private void blindButtonClick() {

	    btnSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Rebuilds the current series string without finishing. For eight orbs of 3900,
                // chkMidOrb 0 and activeStar 21 it yields "3900,...,3900,0,21". The strings reach
                // the caller only through OK.
                strOrbs[chkorbAspectSerie] = "";
                for(int i=0; i<=7; i++) {
                    strOrbs[chkorbAspectSerie]+=orbs[i]+",";
                }
                strOrbs[chkorbAspectSerie]+=chkMidOrb+","+activeStar;
            }
        });

        // j copies the loop index so each listener keeps its own series number.
        for(int i=0; i<=1; i++){
            final int j = i;
            radioS[i].setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    chkorbAspectSerie = j;
                    // Flag 1 also loads activeStar from the string. Picker edits made since the
                    // last Save or OK are overwritten, because strOrbs for the previous series is
                    // not updated here.
                    setOrbs(strOrbs[chkorbAspectSerie], 1);
                    setNumPicker();
                }

            });



        }

        checkCalV2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (checkCalV2.isChecked())
					chkCalV2 = 1;
				else
					chkCalV2 = 0;

            }
        });

        checkSleep.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (checkSleep.isChecked())
					chkSleepMode = 1;
				else
					chkSleepMode = 0;

            }
        });

        checkTvOutput.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (checkTvOutput.isChecked())
					chkTvOutput = 1;
				else
					chkTvOutput = 0;

            }
        });


        checkReflex.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (checkReflex.isChecked())
					chkReflexHouse = 1;
				else
					chkReflexHouse = 0;

            }
        });


        checkEqualMC.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (checkEqualMC.isChecked())
					chkEqualMC = 1;
				else
					chkEqualMC = 0;

            }
        });



		checkShaker.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (checkShaker.isChecked())
					chkShaker = 1;
				else
					chkShaker = 0;

            }
        });

		checkMidOrb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (checkMidOrb.isChecked())
					chkMidOrb = 1;
				else
					chkMidOrb = 0;


            }
        });

		 checkHouseStar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (checkHouseStar.isChecked())
					chkHouseStar = 1;
				else
					chkHouseStar = 0;

			}
		});


		 check360newDial.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (check360newDial.isChecked())
						chk360newDial = 1;
					else
						chk360newDial = 0;

				}
			});

        // Tapping the label toggles the switch. The flag is set here as well because setChecked
        // does not run the switch's click listener.
        tv360newDial.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (check360newDial.isChecked()) {

                    check360newDial.setChecked(false);
                    chk360newDial = 0;
                }
                else {

                    check360newDial.setChecked(true);
                    chk360newDial = 1;
                }


            }
        });


		checkShowMC.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				chkShowMC = checkShowMC.isChecked()?0:1;

            }
        });

		checkActiveStar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (checkActiveStar.isChecked()) {
					activeStar = 21;
				}
				else {
					activeStar = 13;
				}

			}
		});

		btnOK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Serializes the selected series the same way as Save.
				strOrbs[chkorbAspectSerie] = "";
                for (int i = 0; i <= 7; i++) {
                    strOrbs[chkorbAspectSerie] += orbs[i] + ",";
                    // Values at or below 2 are picker index 0 ("0:00"). The toast only warns; the
                    // result is still returned.
                    if (orbs[i] <= 2) {
                        Toast.makeText(SettingActivity.this,
                                "Angle " + strAng[i] + " orb=0:00", Toast.LENGTH_SHORT).show();
                    }
                }
                strOrbs[chkorbAspectSerie] += chkMidOrb + "," + activeStar;
                // Re-reads the switch so the result matches what is shown, whichever widget
                // changed it.
                chk360newDial = check360newDial.isChecked() ? 1 : 0;

                Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// This array is in the 8-slot picker order, not the 15-entry layout received under
				// the same key.
				bundle.putIntArray("orbAspect", orbs);
				bundle.putStringArray("strOrbs", strOrbs);
				intent.putExtra("chkMidOrb", chkMidOrb);
				intent.putExtra("chkShowMC", chkShowMC);
				intent.putExtra("activeStar", activeStar);
				intent.putExtra("chkorbAspectSerie",chkorbAspectSerie);
				intent.putExtra("chkHouseStar",chkHouseStar);
				intent.putExtra("chk360newDial",chk360newDial);
				intent.putExtra("chkShaker", chkShaker);
                intent.putExtra("chkEqualMC", chkEqualMC);
                intent.putExtra("chkReflexHouse", chkReflexHouse);
                intent.putExtra("chkTvOutput", chkTvOutput);
                intent.putExtra("chkSleepMode", chkSleepMode);
                intent.putExtra("chkCalV2", chkCalV2);
                intent.putExtras(bundle);
				// Back and the menu's back item finish without setResult, so the caller then gets
				// the default RESULT_CANCELED.
				setResult(RESULT_OK, intent);
				finish();

            }
        });

		btnReset.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// These defaults sit on picker indices 5, 5, 4, 3, 3, 5, 4, 3, the same as the
				// fallback table in setNumPicker.
				orbs[0] = 7500;
				orbs[1] = 7500;
				orbs[2] = 5700;
				orbs[3] = 3900;
				orbs[4] = 3900;
				orbs[5] = 7500;
				orbs[6] = 5700;
				orbs[7] = 3900;
				chkMidOrb = 0;
				chkShowMC = 1;
				activeStar = 21;
                chkEqualMC = 0;
                chkReflexHouse = 0;
                chkTvOutput = 0;
                chkSleepMode = 0;
                chkCalV2 = 0;

				// chkShaker, chkHouseStar and chk360newDial and their widgets are left as they
				// were.
				checkMidOrb.setChecked(false);
				checkShowMC.setChecked(false);
				checkEqualMC.setChecked(false);
				checkReflex.setChecked(false);
				checkActiveStar.setChecked(true);
				checkTvOutput.setChecked(false);
                checkSleep.setChecked(false);
                checkCalV2.setChecked(false);
				// Only the pickers are refreshed. strOrbs keeps its old text until Save or OK.
				setNumPicker();



            }
        });
	}

    private void setOrbs(String sOrbs, int tChkRefesh ) {
        // Integer.valueOf throws on a non-numeric field. Fewer than 9 fields (10 when tChkRefesh
        // is 1) cause an index exception.
        String[] sTmp = sOrbs.split(",");
        for(int i=0; i<=7; i++) {
            orbs[i] = Integer.valueOf(sTmp[i]);
        }

        chkMidOrb = Integer.valueOf(sTmp[8]);
        if(tChkRefesh==1) {
        	activeStar = Integer.valueOf(sTmp[9]);
        }
        if(chkMidOrb == 1)
            checkMidOrb.setChecked(true);
        else {
            checkMidOrb.setChecked(false);
        }

        // chkShowMC is not part of the series string; this only re-syncs the inverted check box.
        if(chkShowMC == 1)
            checkShowMC.setChecked(false);
        else {
            checkShowMC.setChecked(true);
        }

        if(activeStar == 21)
        	checkActiveStar.setChecked(true);
        else {

        	checkActiveStar.setChecked(false);
        }

    }

	private void setNumPicker() {
	    String[][]  sFormat = {{"0:00", "0:30" , "0:45" , "1:00" , "1:30" , "2:00" , "2:30" , "3:00" , "3:30" , "4:00" , "4:30" , "5:00" , "6:00" , "7:00" , "8:00"}, };
		// Position j here pairs with label j in sFormat, e.g. 5700 is index 4, shown as "1:30".
		final int[]  orbValue = {2,2100,3000,3900,5700,7500,9300,11100, 12900,14700,16500,18300,21900,25500,29100};
        // Fallback index per slot when an orb value is not in orbValue.
        int[] orbValueNw = {5,5,4,3,3,5,4,3};

        for(int i=0; i<=7; i++) {
            for(int j=0; j<=14; j++) {
                // Only an exact match moves the picker; any other value keeps the fallback index.
                if(orbs[i] == orbValue[j]) {
                    orbValueNw[i] = j;
                    break;
                }
            }

			// The range 0..14 must match the 15 labels, since NumberPicker rejects displayed
			// values shorter than its range.
			numOrbs[i].setMaxValue(14);
    		numOrbs[i].setMinValue(0);
    		numOrbs[i].setValue(orbValueNw[i]);
    		numOrbs[i].setDisplayedValues(sFormat[0]);
    		numOrbs[i].setWrapSelectorWheel(false);
    		numOrbs[i].setOnLongPressUpdateInterval(100);

    		final int i1 = i;
    		// Each call replaces the slot's previous listener, so repeated calls from the radio
    		// buttons or Reset do not stack listeners.
    		numOrbs[i1].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
				@Override
				public void onValueChange(NumberPicker picker, int oldVal, int newVal){
					// Converts the picked index back to a stored value, e.g. index 3 stores 3900.
					orbs[i1] = orbValue[newVal];
				}
			});
        }
	}

	protected void setOrientation() {

		// Locks the screen to portrait unless portrait is already requested.
		if(getRequestedOrientation()!= ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ) {
	        // Requested orientation does not match current
	        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	    }
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.menu_ana, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int iId = item.getItemId();


		// Finishes without a result, so the caller's values stay unchanged.
		if(iId == R.id.action_back) {
			finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
