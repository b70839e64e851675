// Stand-in for the Play Billing library (not served by any registry we reach): product query builder.
package b2;

public class s_2 {
    public String b;
    public String e;
}
