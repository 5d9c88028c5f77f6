// Stand-in for Google Play services (an ad and sign-in service, not rebuilt here): called members only.
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
}
