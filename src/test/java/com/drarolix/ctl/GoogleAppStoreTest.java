/*
 * Robolectric tests that drive GoogleAppStore the way the native engine does and read its answers
 * from the native callbacks that ShadowEngine records. Each test first calls start, which installs
 * a device with or without a Play Store catalog, starts AWActivity and creates the store. Then
 * idle runs the main-looper work, which is where connection, queries and listener calls complete.
 * The helpers read only the most recent product list, purchase list or purchase-state call, so
 * each assertion sees the latest answer. Catalog JSON uses unquoted keys, which org.json parses
 * leniently.
 */
package com.drarolix.ctl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import b2.k_2;
import b2.p;

import com.android.billingclient.api.Purchase;
import com.android.vending.billing.PlayStoreStandIn;
import com.drarolix.ctl.util.AWAppStoreProduct;
import com.drarolix.ctl.util.AWAppStorePurchase;

import host.PlayStoreDevice;
import host.ShadowEngine;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GoogleAppStoreTest {

    /**
     * A subscription with three offers: the monthly base plan (a $0.00 phase, then $4.99), an
     * intro offer on the same base plan at $1.99, and a yearly base plan whose only phase costs
     * $0.00.
     */
    private static final String GOLD = "{productId:gold,type:subs,title:Gold,subscriptionOfferDetails:["
            + "{basePlanId:monthly,offerToken:m,offerTags:[v5],pricingPhases:[{formattedPrice:'$0.00',priceAmountMicros:0},{formattedPrice:'$4.99',priceAmountMicros:4990000}]},"
            + "{basePlanId:monthly,offerId:intro,offerToken:m-intro,offerTags:[v5],pricingPhases:[{formattedPrice:'$1.99',priceAmountMicros:1990000}]},"
            + "{basePlanId:yearly,offerToken:y,offerTags:[],pricingPhases:[{formattedPrice:'$0.00',priceAmountMicros:0}]}]}";
    /**
     * GOLD plus a one-time product, gems, at $0.99 (990000 micros); the tests buy gems and the two
     * gold base plans.
     */
    private static final String CATALOG = "[" + GOLD + ",{productId:gems,type:inapp,title:Gems,"
            + "oneTimePurchaseOfferDetails:{formattedPrice:'$0.99',priceAmountMicros:990000,offerToken:gems-offer}}]";

    /**
     * These fields are set by start and used by the steps of each test.
     */
    private PlayStoreStandIn m_playStore;
    private AWActivity m_activity;
    private GoogleAppStore m_store;

    // As the app runs: the device (with a Play Store when there is a catalog), AWActivity started,
    // then the engine creates the store.
    private void start(String catalog) throws Exception {
        // The recorded calls are static, so they are cleared first; otherwise last() could return
        // a callback from an earlier test.
        ShadowEngine.s_calls.clear();
        // A null catalog installs a device without a Play Store. The returned handle lets tests
        // mark purchases as paid.
        m_playStore = PlayStoreDevice.install(catalog);
        m_activity = Robolectric.buildActivity(AWActivity.class).setup().get();
        // The store is created after the activity, in the order the app creates them.
        m_store = new GoogleAppStore();
    }

    private static void idle() {
        // The billing client posts its listener calls to the main looper, so no result reaches the
        // engine until this runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AWAppStoreProduct product(String identifier) {
        // Recorded arguments start at index 1, so [2] is the products array. If no product list
        // was recorded, last() gives null and this cast throws a NullPointerException. An
        // identifier that is not listed returns null.
        for (Object product : (Object[]) ShadowEngine.last("nativeOnReceivedProductList")[2]) {
            if (((AWAppStoreProduct) product).identifier.equals(identifier)) {
                return (AWAppStoreProduct) product;
            }
        }
        return null;
    }

    private static AWAppStorePurchase[] purchases() {
        Object[] purchases = (Object[]) ShadowEngine.last("nativeOnReceivedPurchaseList")[1];
        // The array is copied into a typed array so callers can read AWAppStorePurchase fields by
        // index.
        return List.of(purchases).toArray(new AWAppStorePurchase[0]);
    }

    private static Object[] purchaseState() {
        // This is null until a purchase state change has been recorded, as the first check in
        // purchaseUpdatesReportErrorsAndPendingPurchases shows.
        return ShadowEngine.last("nativeOnPurchaseStateChange");
    }

    @Test
    public void setupConnectsToThePlayStoreAndListsOwnedPurchases() throws Exception {
        start(CATALOG);
        // Before idle the connection result has not been delivered, so billing is not yet
        // supported.
        assertFalse(m_store.canMakePayments());
        idle();
        assertTrue(m_store.canMakePayments());
        assertTrue(m_store.supportsSubscriptions());
        // The catalog has nothing purchased, so the owned list reported after setup is empty.
        assertEquals(0, purchases().length);
    }

    @Test
    public void setupFailsWithoutPlayStore() throws Exception {
        start(null);
        idle();
        // The status is passed as the assertion message, so a failure shows the actual text.
        assertTrue(m_store.getStatus(), m_store.getStatus().startsWith("Setup failed"));
        assertFalse(m_store.canMakePayments());
    }

    @Test
    public void requestDetailsBeforeSetupIsReplayedAfterIt() throws Exception {
        start(CATALOG);
        m_store.requestDetails(new String[]{"gems"}, new String[]{"gold[monthly]"});
        // Nothing is reported before setup; the request is held and answered only once the
        // connection completes during idle.
        assertNull(ShadowEngine.last("nativeOnReceivedProductList"));
        idle();
        assertEquals("$0.99", product("gems").price);
        assertEquals(990000, product("gems").rawPrice);
        // gold[monthly] reports the base plan's $4.99 (4990000 micros), not its $0.00 phase or the
        // $1.99 intro offer.
        assertEquals("$4.99", product("gold[monthly]").price);
        assertEquals(4990000, product("gold[monthly]").rawPrice);
        assertEquals("OK", m_store.getStatus());
    }

    @Test
    public void unpaidPurchaseIsCanceled() throws Exception {
        start(CATALOG);
        m_store.requestDetails(new String[]{"gems"}, new String[0]);
        idle();
        m_store.purchaseProduct("gems");
        idle();
        // Without setPaid the purchase is not paid. The engine then gets code 3 with the
        // purchase's sku and a null error text.
        assertEquals(3, purchaseState()[1]);
        assertEquals("gems", ((AWAppStorePurchase) purchaseState()[2]).sku);
        assertNull(purchaseState()[3]);
    }

    @Test
    public void paidSubscriptionIsListedUpgradedAndAcknowledged() throws Exception {
        start(CATALOG);
        // With this set, the Play Store completes purchases, and this one reaches the engine with
        // code 1.
        m_playStore.setPaid(true);
        m_store.requestDetails(new String[0], new String[]{"gold[monthly]", "gold[yearly]"});
        idle();
        m_store.purchaseSubscription("gold[monthly]", false);
        idle();
        assertEquals(1, purchaseState()[1]);
        String token = ((AWAppStorePurchase) purchaseState()[2]).purchaseToken;

        int calls = ShadowEngine.s_calls.size();
        m_store.onPower(false);
        idle();
        // With power off, idle yields no engine callback at all. Turning power back on lists the
        // owned subscription, still unacknowledged.
        assertEquals(calls, ShadowEngine.s_calls.size());
        m_store.onPower(true);
        idle();
        assertEquals(token, purchases()[0].purchaseToken);
        assertFalse(purchases()[0].isAcknowledged);

        // An upgrade to the yearly plan issues a new token, and after a restore only the upgraded
        // purchase is owned.
        m_store.purchaseSubscription("gold[yearly]", true);
        idle();
        String upgraded = ((AWAppStorePurchase) purchaseState()[2]).purchaseToken;
        assertNotEquals(token, upgraded);
        m_store.restorePurchases();
        idle();
        assertEquals(1, purchases().length);
        assertEquals(upgraded, purchases()[0].purchaseToken);

        // The acknowledgment shows only after a fresh requestPurchases re-queries the owned
        // purchases.
        m_store.acknowledgePurchase(upgraded);
        idle();
        m_store.requestPurchases();
        idle();
        assertTrue(purchases()[0].isAcknowledged);
    }

    @Test
    public void acknowledgeRejectsMissingTokens() throws Exception {
        start(CATALOG);
        idle();
        // A null token throws IllegalArgumentException at once. An empty token is sent on, and its
        // failure appears only as an event line in the "Ctl" log.
        assertThrows(IllegalArgumentException.class, () -> m_store.acknowledgePurchase(null));
        m_store.acknowledgePurchase("");
        idle();
        boolean reported = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ctl")) {
            // Because of |=, one matching line anywhere in the log is enough.
            reported |= item.msg.startsWith("Event GoogleAppStore.onAcknowledgePurchaseResponse(Java) {error=");
        }
        assertTrue(reported);
    }

    @Test
    public void storePageOpensInThePlayStoreOrToasts() throws Exception {
        // With no Play Store, opening the store page only shows a failure toast.
        start(null);
        m_store.showStorePage("com.example.game");
        idle();
        assertEquals("Failed to display page", ShadowToast.getTextOfLatestToast());

        // After a Play Store is installed, the same store object opens the Play Store app. The
        // referrer is URL-encoded: utm_source=crosssell becomes utm_source%3Dcrosssell.
        PlayStoreDevice.install(CATALOG);
        m_store.showStorePage("com.example.game");
        idle();
        Intent started = shadowOf(m_activity).getNextStartedActivity();
        assertEquals("com.android.vending", started.getPackage());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.game&referrer=utm_source%3Dcrosssell", started.getDataString());
    }

    @Test
    public void leastPricedOfferTokenWithinTheBasePlan() throws Exception {
        start(null);
        // Offers a1 and a2 both cost 5 on base plan a. Offer b1 on plan b has phases 9 and 1.
        p gold = new p(new JSONObject("{productId:gold,type:subs,subscriptionOfferDetails:["
                + "{basePlanId:a,offerToken:a1,pricingPhases:[{priceAmountMicros:5}]},"
                + "{basePlanId:a,offerToken:a2,pricingPhases:[{priceAmountMicros:5}]},"
                + "{basePlanId:b,offerToken:b1,pricingPhases:[{priceAmountMicros:9},{priceAmountMicros:1}]}]}"));
        // a.get(0).f is the offer token of the flow's first product. a1 beats a2 at the same
        // price, so on a tie the earlier offer is kept.
        assertEquals("a1", m_store.getPurchaseParams(gold, "a").a.get(0).f);
        // With no base plan, b1 wins even though its first phase (9) costs more than 5, so the
        // price compared is not the first phase alone.
        assertEquals("b1", m_store.getPurchaseParams(gold, null).a.get(0).f);
        // Base plan c matches no offer, and the call throws a NullPointerException.
        assertThrows(NullPointerException.class, () -> m_store.getPurchaseParams(gold, "c"));
    }

    @Test
    public void convertsProductsAndPurchases() throws Exception {
        start(null);
        List<AWAppStoreProduct> products = m_store.convertToAWAppStoreProducts(new p(new JSONObject(GOLD)));
        // GOLD yields two products: gold[monthly] at 4990000 micros, and one named plain gold with
        // an empty price.
        assertEquals(2, products.size());
        assertEquals("gold[monthly]", products.get(0).identifier);
        assertEquals(4990000, products.get(0).rawPrice);
        assertEquals("gold", products.get(1).identifier);
        assertEquals("", products.get(1).price);

        List<AWAppStorePurchase> purchases = m_store.convertToAWAppStorePurchases(List.of(
                new Purchase("{productIds:[a,b],purchaseState:4,token:t,purchaseToken:pt}"),
                new Purchase("{productIds:[c],purchaseState:0,purchaseToken:pt,acknowledged:false}")));
        // Each productId becomes its own entry: two from the first purchase and one from the
        // second, three in all.
        assertEquals(3, purchases.size());
        assertEquals("b", purchases.get(1).sku);
        // The expected mapping is purchase state 4 to 2, and state 0 to 1 (checked below). The
        // expected token is the purchase's token field t, not purchaseToken pt.
        assertEquals(2, purchases.get(1).purchaseState);
        assertEquals("t", purchases.get(1).purchaseToken);
        assertTrue(purchases.get(1).isAcknowledged);
        assertEquals(1, purchases.get(2).purchaseState);
        assertEquals("pt", purchases.get(2).purchaseToken);
        assertFalse(purchases.get(2).isAcknowledged);
    }

    @Test
    public void purchaseUpdatesReportErrorsAndPendingPurchases() throws Exception {
        start(CATALOG);
        idle();
        // An error before any purchase was started reports no purchase state to the engine.
        m_store.onPurchasesUpdated(new k_2(4, ""), null);
        idle();
        assertNull(purchaseState());

        m_store.requestDetails(new String[]{"gems"}, new String[0]);
        idle();
        m_store.purchaseProduct("gems");
        idle();
        m_store.onPurchasesUpdated(new k_2(4, ""), null);
        idle();
        // Once a purchase is under way, error code 4 reaches the engine as 4, with a message the
        // user can read.
        assertEquals(4, purchaseState()[1]);
        assertEquals("Sorry, this product is not currently available to purchase", purchaseState()[3]);

        m_store.onPurchasesUpdated(new k_2(0, ""), List.of(new Purchase("{productIds:[gems],purchaseState:4}")));
        idle();
        // A successful update that carries a purchase in state 4 gives the engine code 6.
        assertEquals(6, purchaseState()[1]);
    }

    @Test
    public void queriesEachProductOnceAndSplitsIdentifiers() throws Exception {
        start(null);
        List<b2.t_2> query = m_store.makeQueryProductDetailsParams(new String[]{"gold[monthly]", "gold[yearly]", "gems"}, "subs").a;
        // The three identifiers name two products, gold and gems, so two queries are built, each
        // carrying the type in b.
        assertEquals(2, query.size());
        assertEquals("subs", query.get(0).b);
        // An empty identifier array gives null rather than an empty query.
        assertNull(m_store.makeQueryProductDetailsParams(new String[0], "inapp"));
        // The part up to the hyphen is dropped and the bracketed base plan is split off. An
        // identifier without brackets gives one element.
        assertArrayEquals(new String[]{"gold", "monthly"}, m_store.splitSubscriptionIdentifier("my-gold[monthly]"));
        assertArrayEquals(new String[]{"gold"}, m_store.splitSubscriptionIdentifier("gold"));
    }
}
