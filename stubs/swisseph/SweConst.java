/*
 * Stand-in for the Java port of the Swiss Ephemeris ("swisseph"): this one does no
 * astronomy itself but calls Debian's Swiss Ephemeris C library libswe through JNA.
 * SweConst holds only the constants the app uses; the values are those of the C
 * header swephexp.h (libswe-dev 2.10.03).
 */
package swisseph;

public final class SweConst {

    private SweConst() {
    }

    /** Return positions with speeds (xx[3..5]). swephexp.h: 256. */
    public static final int SEFLG_SPEED = 256;

    /** True geometric positions, not apparent ones. swephexp.h: 16. */
    public static final int SEFLG_TRUEPOS = 16;

    /** Heliocentric positions. swephexp.h: 8. */
    public static final int SEFLG_HELCTR = 8;

    /** Right ascension / declination instead of ecliptic longitude / latitude. swephexp.h: 2*1024. */
    public static final int SEFLG_EQUATORIAL = 2 * 1024;

    /** Sidereal positions, using the mode set by swe_set_sid_mode. swephexp.h: 64*1024. */
    public static final int SEFLG_SIDEREAL = 64 * 1024;

    /** Lahiri ayanamsa, for swe_set_sid_mode. swephexp.h: 1. */
    public static final int SE_SIDM_LAHIRI = 1;

    /** Body number of obliquity and nutation (xx[0] true obliquity, xx[1] mean obliquity). swephexp.h: -1. */
    public static final int SE_ECL_NUT = -1;
}
