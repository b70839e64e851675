// Stand-in for the Play Billing library (not served by any registry we reach): the fixed billing results.
package b2;

public class y_2 {
    public static final k_2 b = new k_2(-2, "Feature not supported.");
    public static final k_2 c = new k_2(3, "Billing service unavailable on device.");
    public static final k_2 d = new k_2(5, "Client is already in the process of connecting to billing service.");
    public static final k_2 g = new k_2(5, "Invalid purchase token.");
    public static final k_2 i = new k_2(0, "");
    public static final k_2 j = new k_2(-1, "Service disconnected.");
    public static final k_2 l = new k_2(-2, "Subscriptions are not supported.");
}
