// Stand-in for the Play Billing library (not served by any registry we reach): purchase query or acknowledge parameters.
package b2;

public class a_2 {
    // A purchase token to acknowledge, or the product type of owned purchases to query.
    public String b;
}
