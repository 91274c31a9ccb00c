package com.teltanix.uranianastrolite;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

/** LunarCalendar's month list: one row per day, date, aspects 00-09 h, aspects 12-21 h, Moon ingress. */
public class LunarAdapter extends BaseAdapter {
	Context mContext;
	String[] strA, strB, strC, strD;
	Typeface fonts;

	public LunarAdapter(Context c, String[] a, String[] b, String[] colC, String[] d) {
		mContext = c;
		strA = a;
		strB = b;
		strC = colC;
		strD = d;
	}

	public int getCount() {
		return strA.length;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService
				(Context.LAYOUT_INFLATER_SERVICE);

		View gridView = inflater.inflate(R.layout.multi_cols_lunar, parent, false);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O){
			fonts = Typeface.createFromAsset(mContext.getAssets(), "fonts/astromonospace.ttf");
		}else{
			fonts = ResourcesCompat.getFont(mContext, R.font.astromonospace);
		}

		TextView A = (TextView) gridView.findViewById(R.id.line_a);
		TextView B = (TextView) gridView.findViewById(R.id.line_b);
		TextView C = (TextView) gridView.findViewById(R.id.line_c);
		TextView D = (TextView) gridView.findViewById(R.id.line_d);

		B.setTypeface(fonts);
		C.setTypeface(fonts);
		D.setTypeface(fonts);

		A.setText(strA[position]);
		B.setText(strB[position]);
		C.setText(strC[position]);
		D.setText(strD[position]);

		return gridView;
	}
}
