// Stand-in for the Play Billing library (not served by any registry we reach): a type that only appears in null casts.
package com.google.android.gms.internal.ads;

public class cw {
}
