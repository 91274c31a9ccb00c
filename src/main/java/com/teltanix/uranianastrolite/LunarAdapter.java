package com.teltanix.uranianastrolite;

import android.content.Context;

/** LunarCalendar's month list: one row per day (date, aspects 00-09 h, aspects 12-21 h, Moon ingress), as CalendarAdapter shows it. */
public class LunarAdapter extends CalendarAdapter {

	public LunarAdapter(Context c, String[] a, String[] b, String[] colC, String[] d) {
		super(c, a, b, colC, d);
	}
}
