/*
 * Stand-in for the Java port of the Swiss Ephemeris ("swisseph"): this one does no
 * astronomy itself but calls Debian's Swiss Ephemeris C library libswe (package
 * libswe-dev, loaded as "swe") through JNA (net.java.dev.jna:jna). Only the members the
 * app uses are here, plus swe_houses.
 *
 * The C library keeps global state (ephemeris path, sidereal mode, open files) and is
 * not thread-safe, so every call goes through one lock, and all SwissEph objects share
 * that state, as they share the one library.
 */
package swisseph;

import com.sun.jna.Library;
import com.sun.jna.Native;

import java.nio.charset.StandardCharsets;

public class SwissEph {

    /** Same value as SweConst.SEFLG_SIDEREAL; the app also reads it as SwissEph.SEFLG_SIDEREAL. */
    public static final int SEFLG_SIDEREAL = SweConst.SEFLG_SIDEREAL;

    /** Where Debian's swe-basic-data puts the ephemeris files. */
    private static final String DEBIAN_EPHE_PATH = "/usr/share/libswe/ephe";

    /** C AS_MAXCH: size of the error text buffers. */
    private static final int AS_MAXCH = 256;

    /** The C functions used, as declared in swephexp.h. */
    private interface Swe extends Library {
        int swe_calc_ut(double tjd_ut, int ipl, int iflag, double[] xx, byte[] serr);

        void swe_set_ephe_path(String path);

        void swe_set_sid_mode(int sid_mode, double t0, double ayan_t0);

        int swe_houses_ex(double tjd_ut, int iflag, double geolat, double geolon, int hsys,
                double[] cusps, double[] ascmc);

        double swe_julday(int year, int month, int day, double hour, int gregflag);

        void swe_revjul(double jd, int gregflag, int[] jyear, int[] jmon, int[] jday, double[] jut);

        void swe_close();
    }

    private static final Object LOCK = new Object();
    private static Swe lib;
    private static boolean pathSet;
    /** The path and sidereal mode last given to C, which swe_close resets. */
    private static String ephePath;
    private static double[] sidMode;

    private static Swe lib() {
        synchronized (LOCK) {
            if (lib == null) {
                lib = Native.load("swe", Swe.class);
            }
            return lib;
        }
    }

    /**
     * Opens the library. The first construction sets the C ephemeris path to
     * {@code path + ":/usr/share/libswe/ephe"} (only the Debian directory when path is null
     * or empty), so the files of swe-basic-data are found when path holds none.
     */
    public SwissEph(String path) {
        Swe swe = lib();
        synchronized (LOCK) {
            if (!pathSet) {
                String p = (path == null || path.isEmpty())
                        ? DEBIAN_EPHE_PATH : path + ":" + DEBIAN_EPHE_PATH;
                swe.swe_set_ephe_path(p);
                ephePath = p;
                pathSet = true;
            }
        }
    }

    /**
     * C swe_calc_ut: position of body ipl at Julian day tjd_ut (UT). xx receives up to 6
     * values (longitude, latitude, distance and, with SEFLG_SPEED, their speeds). Returns
     * the flags used, or -1 on error. serr (may be null) is set to the C error or warning
     * text, empty when there is none.
     */
    public int swe_calc_ut(double tjd_ut, int ipl, int iflag, double[] xx, StringBuffer serr) {
        double[] x = new double[6];
        byte[] err = new byte[AS_MAXCH];
        int ret;
        Swe swe = lib();
        synchronized (LOCK) {
            ret = swe.swe_calc_ut(tjd_ut, ipl, iflag, x, err);
        }
        if (xx != null) {
            System.arraycopy(x, 0, xx, 0, Math.min(x.length, xx.length));
        }
        setError(serr, err);
        return ret;
    }

    /** C swe_set_sid_mode: sidereal mode (e.g. SweConst.SE_SIDM_LAHIRI) for SEFLG_SIDEREAL. */
    public void swe_set_sid_mode(int sid_mode, double t0, double ayan_t0) {
        Swe swe = lib();
        synchronized (LOCK) {
            swe.swe_set_sid_mode(sid_mode, t0, ayan_t0);
            sidMode = new double[] {sid_mode, t0, ayan_t0};
        }
    }

    /**
     * C swe_close: closes the ephemeris files. The C state is shared by all SwissEph objects,
     * so the path and sidereal mode that C resets are given back for the others; the files
     * open again on their next call.
     */
    public void swe_close() {
        Swe swe = lib();
        synchronized (LOCK) {
            swe.swe_close();
            if (ephePath != null) swe.swe_set_ephe_path(ephePath);
            if (sidMode != null) swe.swe_set_sid_mode((int) sidMode[0], sidMode[1], sidMode[2]);
        }
    }

    /**
     * House cusps and angles, via C swe_houses_ex. hsys is the house system letter, e.g.
     * 'P' (Placidus). cusps[1..12] receive the cusps (cusps[1..36] for 'G', Gauquelin
     * sectors, when cusps is long enough); ascmc[0] is the ascendant, ascmc[1] the MC,
     * up to ascmc[9]. iflag may hold SEFLG_SIDEREAL. Returns 0, or -1 on error (C then
     * falls back to Porphyry cusps).
     */
    public int swe_houses(double tjd_ut, int iflag, double geolat, double geolon, int hsys,
                          double[] cusps, double[] ascmc) {
        double[] c = new double[37];
        double[] a = new double[10];
        int ret;
        Swe swe = lib();
        synchronized (LOCK) {
            ret = swe.swe_houses_ex(tjd_ut, iflag, geolat, geolon, hsys, c, a);
        }
        if (cusps != null) {
            System.arraycopy(c, 0, cusps, 0, Math.min(c.length, cusps.length));
        }
        if (ascmc != null) {
            System.arraycopy(a, 0, ascmc, 0, Math.min(a.length, ascmc.length));
        }
        return ret;
    }

    /** C swe_julday, for SweDate. */
    static double julday(int year, int month, int day, double hour, int gregflag) {
        Swe swe = lib();
        synchronized (LOCK) {
            return swe.swe_julday(year, month, day, hour, gregflag);
        }
    }

    /** C swe_revjul, for SweDate; each array receives one value. */
    static void revjul(double jd, int gregflag, int[] year, int[] month, int[] day, double[] hour) {
        Swe swe = lib();
        synchronized (LOCK) {
            swe.swe_revjul(jd, gregflag, year, month, day, hour);
        }
    }

    private static void setError(StringBuffer serr, byte[] err) {
        if (serr == null) {
            return;
        }
        int n = 0;
        while (n < err.length && err[n] != 0) {
            n++;
        }
        serr.setLength(0);
        serr.append(new String(err, 0, n, StandardCharsets.ISO_8859_1));
    }
}
