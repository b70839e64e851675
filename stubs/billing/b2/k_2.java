// Stand-in for the Play Billing library (not served by any registry we reach): a billing result.
package b2;

public class k_2 {
    public int a;
    public String b;

    public k_2(int responseCode, String debugMessage) {
        a = responseCode;
        b = debugMessage;
    }
}
