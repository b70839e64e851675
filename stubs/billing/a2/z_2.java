// Stand-in for the Play Billing library (not served by any registry we reach): a type that only appears in null casts.
package a2;

public class z_2 {
}
