/* Stand-in for Google's Maps SDK (not served by any registry here, needs Google's servers): only the members the app calls. */
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
}
