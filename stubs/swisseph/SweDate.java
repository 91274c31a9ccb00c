/*
 * Stand-in for the Java port of the Swiss Ephemeris ("swisseph"): this one does no
 * astronomy itself but calls Debian's Swiss Ephemeris C library libswe through JNA.
 * SweDate converts between a calendar date with decimal hour and a Julian day, with
 * the C functions swe_julday and swe_revjul, always in the (proleptic) Gregorian
 * calendar.
 */
package swisseph;

public class SweDate {

    /** swephexp.h SE_GREG_CAL. */
    private static final int SE_GREG_CAL = 1;

    private final int year;
    private final int month;
    private final int day;
    private final double hour;
    private final double julDay;

    /**
     * Gregorian date and decimal hour (e.g. 13.5 for 13:30). Out-of-range days, hours or
     * minutes are passed to swe_julday as they are; the getters return the values given.
     */
    public SweDate(int year, int month, int day, double hour) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.julDay = SwissEph.julday(year, month, day, hour, SE_GREG_CAL);
    }

    /** Julian day; the getters return its Gregorian date and decimal hour. */
    public SweDate(double julDay) {
        int[] y = new int[1];
        int[] m = new int[1];
        int[] d = new int[1];
        double[] h = new double[1];
        SwissEph.revjul(julDay, SE_GREG_CAL, y, m, d, h);
        this.year = y[0];
        this.month = m[0];
        this.day = d[0];
        this.hour = h[0];
        this.julDay = julDay;
    }

    public double getJulDay() {
        return julDay;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    /** Decimal hour, 0 <= hour < 24 for a date made from a Julian day. */
    public double getHour() {
        return hour;
    }
}
