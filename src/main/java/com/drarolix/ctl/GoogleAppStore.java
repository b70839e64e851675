/*
 * Connects the app's store layer to Google Play billing. The constructor builds a billing client
 * with this object as its listener and queues connectBillingClient on the main thread; the outcome
 * arrives in onBillingSetupFinished. When setup succeeds, any product-details request that arrived
 * early is replayed and owned purchases are queried. requestDetails sends in-app and subscription
 * queries whose responses fill m_productMap and are forwarded to native code as product lists;
 * purchaseProduct and purchaseSubscription look products up in that map, so they only work after
 * details have arrived, and their results come back through onPurchasesUpdated. Owned purchases
 * are collected into m_currentPurchaseList, which getCurrentSubscriptionToken reads when building
 * upgrade parameters.
 */
package com.drarolix.ctl;

import a2.g0_2;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.w0_2;

import b2.a0_2;
import b2.p;
import b2.u_2;
import b2.v_2;
import b2.x_2;
import b2.y_2;
import b2.z_2;

import com.android.billingclient.api.Purchase;
import com.drarolix.ctl.util.AWAppStoreProduct;
import com.drarolix.ctl.util.AWAppStorePurchase;
import com.drarolix.ctl.util.AWTools;
import com.google.android.gms.internal.ads.cw;
import com.google.android.gms.internal.play_billing.a2_2;
import com.google.android.gms.internal.play_billing.d2_2;
import com.google.android.gms.internal.play_billing.l2_2;
import com.google.android.gms.internal.play_billing.u2_2;
import com.google.android.gms.internal.play_billing.x1_2;

import d.x0_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Implements the billing listener interfaces itself, and the same instance is handed to the client
 * as the purchase, setup, details and acknowledgement listener.
 */
public class GoogleAppStore extends AppStore implements b2.e_2, b2.q_2, b2.r_2, b2.b_2 {

    /**
     * Picks the offer token whose cheapest pricing phase is lowest across all offers. When
     * basePlanId is given, only offers whose a field equals it are considered. Returns null for a
     * null or empty list, or when no offer passes the filter. Example: offer A with phases 0 and
     * 4990000 and offer B with a single phase 2990000 yields A's token, because A's 0 phase is the
     * smallest price seen.
     */
    private String getLeastPricedOfferToken(@Nullable List<b2.o_2> offerDetails, @Nullable String basePlanId) {
        if (offerDetails == null || offerDetails.isEmpty()) {
            return null;
        }

        String offerToken = null;
        // Starts at Long.MAX_VALUE so the first phase price always replaces it; ties keep the
        // earlier offer because the comparison is strict.
        long leastPricedOfferPrice = Long.MAX_VALUE;

        for (b2.o_2 offerDetail : offerDetails) {
            if (basePlanId != null && !offerDetail.a.equals(basePlanId)) {
                continue;
            }
            for (b2.m_2 pricingPhase : offerDetail.d.a) {
                long price = pricingPhase.b;
                if (price < leastPricedOfferPrice) {
                    leastPricedOfferPrice = price;
                    offerToken = offerDetail.c;
                }
            }
        }
        return offerToken;
    }

    /**
     * Static, so a request stored before setup is shared by every instance, and only the latest
     * one is kept until onBillingSetupFinished replays it.
     */
    private static DelayedRequestDetails m_delayedRequestDetailsData;
    /**
     * Null until onBillingSetupFinished runs with an activity present; getStatus and
     * requestDetails both treat null as setup still pending.
     */
    private b2.k_2 m_setupResult;
    /**
     * Result of the most recent product-details response, read by getStatus.
     */
    private b2.k_2 m_queryResult;

    // Details for whatever we just tried to buy.
    private p m_currentPurchaseProduct;

    // Currently own purchases, collated
    private ArrayList<AWAppStorePurchase> m_currentPurchaseList = new ArrayList<>();

    private b2.c_2 m_billingClient;

    /**
     * Keyed by each details object's c field, which is the id purchaseProduct and
     * purchaseSubscription look up; entries accumulate across responses and are never removed.
     */
    private final HashMap<String, p> m_productMap = new HashMap<>();

    @Keep
    public GoogleAppStore() {
        // Without an activity nothing is created and m_billingClient stays null.
        AWActivity activity = AWTools.getActivity();
        if (activity != null) {
            activity.storeName = "google";
            AWTools.trace(1, "Creating billing client (cached billing=" + canMakePayments() + ", subs=" + supportsSubscriptions() + ")");
            m_billingClient = new b2.d_2(activity, this);
            // Connection is deferred to the main thread, so a setup result never arrives during
            // construction.
            AWTools.queueEventOnMain(() -> connectBillingClient());
        }
    }

    // Binds to the Play Store billing service; the outcome is reported through onBillingSetupFinished()
    private void connectBillingClient() {
        b2.d_2 billingClient = (b2.d_2) m_billingClient;
        // Already connected: success is reported straight away so the usual setup path still runs.
        if (billingClient.d()) {
            com.google.android.gms.internal.play_billing.p.d("BillingClient", "Service connection is valid. No need to re-initialize.");
            billingClient.f.p(a7.q_2.z0(6));
            onBillingSetupFinished(y_2.i);
        } else {
            // Overwritten in each failing branch below; it stays 1 only if the resolved service
            // has no ServiceInfo.
            int errorCode = 1;
            // The a field is the connection state, 1 while connecting and 3 once closed. Both are
            // reported as failures through onBillingSetupFinished instead of starting a second
            // bind.
            if (billingClient.a == 1) {
                com.google.android.gms.internal.play_billing.p.e("BillingClient", "Client is already in the process of connecting to billing service.");
                w0_2 logger = billingClient.f;
                b2.k_2 result = y_2.d;
                logger.o(a7.q_2.o0(37, 6, result));
                onBillingSetupFinished(result);
            } else if (billingClient.a == 3) {
                com.google.android.gms.internal.play_billing.p.e("BillingClient", "Client was already closed and can't be reused. Please create another instance.");
                w0_2 logger = billingClient.f;
                b2.k_2 result = y_2.j;
                logger.o(a7.q_2.o0(38, 6, result));
                onBillingSetupFinished(result);
            } else {
                // Marks the client as connecting before any other work, so a repeated call takes
                // the branch above.
                billingClient.a = 1;
                w0_2 receiverManager = billingClient.d;
                IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                filter.addAction("com.android.vending.billing.ALTERNATIVE_BILLING");
                z_2 receiver = (z_2) receiverManager.f;
                Context context = (Context) receiverManager.e;
                // The c flag makes receiver registration happen once per receiver, even across
                // repeated connection attempts.
                if (!receiver.c) {
                    w0_2 owner = receiver.d;
                    // Android 13 (TIRAMISU) and later register through a helper instead of calling
                    // Context.registerReceiver directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        g0_2.q(context, (z_2) owner.f, filter);
                    } else {
                        context.registerReceiver((z_2) owner.f, filter);
                    }
                    receiver.c = true;
                }
                com.google.android.gms.internal.play_billing.p.d("BillingClient", "Starting in-app billing setup.");
                // The connection object h is created before binding because bindService needs it,
                // and it later delivers the setup result to this listener.
                billingClient.h = new x_2(billingClient, this);
                Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
                intent.setPackage("com.android.vending");
                // Only the first resolved service is considered, and it must belong to the Play
                // Store package and have a class name.
                List<ResolveInfo> services = billingClient.e.getPackageManager().queryIntentServices(intent, 0);
                if (services != null && !services.isEmpty()) {
                    ServiceInfo serviceInfo = services.get(0).serviceInfo;
                    if (serviceInfo != null) {
                        String packageName = serviceInfo.packageName;
                        String className = serviceInfo.name;
                        if ("com.android.vending".equals(packageName) && className != null) {
                            ComponentName component = new ComponentName(packageName, className);
                            Intent bindIntent = new Intent(intent);
                            bindIntent.setComponent(component);
                            bindIntent.putExtra("playBillingLibraryVersion", billingClient.b);
                            // On success the setup result arrives later through the connection
                            // stored in h.
                            if (billingClient.e.bindService(bindIntent, billingClient.h, Context.BIND_AUTO_CREATE)) {
                                com.google.android.gms.internal.play_billing.p.d("BillingClient", "Service was bonded successfully.");
                                return;
                            }
                            com.google.android.gms.internal.play_billing.p.e("BillingClient", "Connection to Billing service is blocked.");
                            errorCode = 39;
                        } else {
                            com.google.android.gms.internal.play_billing.p.e("BillingClient", "The device doesn't have valid Play Store.");
                            errorCode = 40;
                        }
                    }
                } else {
                    errorCode = 41;
                }
                // Every path that did not return after a successful bind ends here. The state goes
                // back to 0 so a later call can retry, and the failure is logged with the error
                // code chosen by its branch.
                billingClient.a = 0;
                com.google.android.gms.internal.play_billing.p.d("BillingClient", "Billing service unavailable on device.");
                w0_2 logger = billingClient.f;
                b2.k_2 result = y_2.c;
                logger.o(a7.q_2.o0(errorCode, 6, result));
                onBillingSetupFinished(result);
            }
        }
    }

    @Override
    public String getStoreName() {
        return "google";
    }

    @Override
    @Keep
    public String getStatus() {
        // Reports the first stage that has not succeeded, checking setup before query. For
        // example, a successful setup with a failed query gives "Setup: " plus the setup message,
        // then "; Query failed: " plus the query message.
        if (m_setupResult == null) {
            return "Setup not responded";
        }
        if (m_setupResult.a != 0) {
            return "Setup failed: " + m_setupResult.b;
        }
        if (m_queryResult == null) {
            return "Setup: " + m_setupResult.b + "; Query not responded";
        }
        if (m_queryResult.a != 0) {
            return "Setup: " + m_setupResult.b + "; Query failed: " + m_queryResult.b;
        }
        return "OK";
    }

    @Override
    @Keep
    public void onPower(boolean enabled) {
        // Refreshes owned purchases when power is enabled, but only if billing was marked as able
        // to make payments.
        if (enabled && canMakePayments()) {
            requestPurchases();
        }
    }

    @Keep
    public void showStorePage(String id) {
        AWTools.queueEventOnMain(() -> openStorePage(id));
    }

    /**
     * Opens the app's Play Store listing with a cross-sell referrer. setPackage limits the intent
     * to the Play Store app, so when that app is missing ActivityNotFoundException is caught and a
     * short toast is shown instead.
     */
    private static void openStorePage(String id) {
        try {
            Context activity = AWTools.getActivity();
            if (activity != null) {
                final Intent intent = new Intent(Intent.ACTION_VIEW);
                final String url = "https://play.google.com/store/apps/details?id=" + id + "&referrer=utm_source%3Dcrosssell";
                intent.setData(Uri.parse(url));
                intent.setPackage("com.android.vending");
                activity.startActivity(intent);
            }
        } catch (ActivityNotFoundException anfe) {
            Toast.makeText(AWTools.getActivity(), "Failed to display page", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Both notify helpers forward to the same native callback; this one passes a null message.
     */
    private static void notifyPurchaseState(int errorCode, AWAppStorePurchase purchase) {
        AppStore.nativeOnPurchaseStateChange(errorCode, purchase, null);
    }

    private static void notifyPurchaseStateWithMessage(int errorCode, AWAppStorePurchase purchase, String err) {
        AppStore.nativeOnPurchaseStateChange(errorCode, purchase, err);
    }

    /**
     * Used for one-time products: records the product, then launches the billing flow with no
     * base-plan filter. Does nothing when the client or activity is missing.
     */
    private void runPurchaseProduct(p skuDetails) {
        final AWActivity activity = AWTools.getActivity();
        if (m_billingClient == null || activity == null) {
            return;
        }

        // Must be set before launching, because a failure callback in onPurchasesUpdated builds
        // its purchase record from this field.
        m_currentPurchaseProduct = skuDetails;

        final b2.i_2 billingFlowParams = getPurchaseParams(skuDetails, null);

        m_billingClient.a(activity, billingFlowParams);
    }

    /**
     * Builds launch parameters for a single product. The offer token defaults to the c field of
     * a(), when a() is non-null, and is replaced by the cheapest matching offer from
     * getLeastPricedOfferToken when one exists.
     */
    public b2.i_2 getPurchaseParams(p productDetails, @Nullable String basePlanId) {

        final w0_2 builder = new w0_2((a2.z_2) null);
        builder.e = productDetails;

        if (productDetails.a() != null) {
            builder.f = productDetails.a().c;
        }

        String leastPricedOfferToken = getLeastPricedOfferToken(productDetails.i, basePlanId);

        if (leastPricedOfferToken != null) {
            builder.f = leastPricedOfferToken;
        }

        // A product with no token from either source makes this throw NullPointerException, for
        // example when a() is null and the offer list has no offer for the requested base plan.
        final ArrayList<b2.g_2> productDetailsParamsList = new ArrayList<>();
        if (builder.e == null) {
            throw new NullPointerException("ProductDetails is required for constructing ProductDetailsParams.");
        }
        if (builder.f == null) {
            throw new NullPointerException("offerToken is required for constructing ProductDetailsParams.");
        }
        productDetailsParamsList.add(new b2.g_2(builder));

        final b2.f_2 billingFlowParamsBuilder = new b2.f_2(0);
        billingFlowParamsBuilder.g = new ArrayList<>(productDetailsParamsList);
        return billingFlowParamsBuilder.a();
    }

    /**
     * Uses the same product and offer-token selection as getPurchaseParams, plus update parameters
     * carrying the token of the subscription being replaced, taken from
     * getCurrentSubscriptionToken.
     */
    public b2.i_2 getUpgradeParams(p productDetails, @Nullable String basePlanId) {

        // Read before building, so it reflects m_currentPurchaseList as left by the last completed
        // requestPurchases.
        String subToken = getCurrentSubscriptionToken();

        final w0_2 builder = new w0_2((a2.z_2) null);
        builder.e = productDetails;

        if (productDetails.a() != null) {
            builder.f = productDetails.a().c;
        }

        String leastPricedOfferToken = getLeastPricedOfferToken(productDetails.i, basePlanId);

        if (leastPricedOfferToken != null) {
            builder.f = leastPricedOfferToken;
        }

        final ArrayList<b2.g_2> productDetailsParamsList = new ArrayList<>();
        if (builder.e == null) {
            throw new NullPointerException("ProductDetails is required for constructing ProductDetailsParams.");
        }
        if (builder.f == null) {
            throw new NullPointerException("offerToken is required for constructing ProductDetailsParams.");
        }
        productDetailsParamsList.add(new b2.g_2(builder));

        final b2.h_2 upgradeParamsBuilder = new b2.h_2(0);
        upgradeParamsBuilder.d = subToken;

        upgradeParamsBuilder.a = 4;

        // Builds the update parameters, then copies their four fields into a fresh builder, which
        // is what gets attached to the flow parameters as field i.
        final androidx.activity.result.j_2 upgradeParams = upgradeParamsBuilder.a();

        final b2.f_2 billingFlowParamsBuilder = new b2.f_2(0);
        billingFlowParamsBuilder.g = new ArrayList<>(productDetailsParamsList);
        b2.h_2 builder2 = new b2.h_2(0);
        builder2.d = (String) upgradeParams.g;
        builder2.a = upgradeParams.e;
        builder2.b = upgradeParams.f;
        builder2.e = (String) upgradeParams.h;
        billingFlowParamsBuilder.i = builder2;

        return billingFlowParamsBuilder.a();
    }

    /**
     * Turns an id array into one details query of the given type; an empty array gives null, and
     * callers skip null queries. Ids of the form "product[plan]" are reduced to the product part
     * and duplicates collapse in the set, so "gold[monthly]" and "gold[yearly]" produce a single
     * entry "gold".
     */
    public u_2 makeQueryProductDetailsParams(String[] skus, String type) {
        if (skus.length == 0) {
            return null;
        }

        final HashSet<String> productIds = new HashSet<>();
        for (String sku : skus) {
            String[] parts = splitSubscriptionIdentifier(sku);
            String productId = parts[0];
            productIds.add(productId);
        }

        final ArrayList<b2.t_2> productList = new ArrayList<>();
        for (String id : productIds) {
            b2.s_2 product = new b2.s_2();
            product.b = id;
            product.e = type;
            // The "first_party" type is rejected outright, since no serialized doc id is ever set
            // here.
            if ("first_party".equals(type)) {
                throw new IllegalArgumentException("Serialized doc id must be provided for first party products.");
            }
            if (product.b == null) {
                throw new IllegalArgumentException("Product id must be provided.");
            } else if (product.e == null) {
                throw new IllegalArgumentException("Product type must be provided.");
            } else {
                productList.add(new b2.t_2(product));
            }
        }

        final x0_2 paramsBuilder = new x0_2((cw) null);

        if (productList.isEmpty()) {
            throw new IllegalArgumentException("Product list cannot be empty.");
        }
        HashSet<String> productTypes = new HashSet<>();
        for (b2.t_2 product : productList) {
            if (!"play_pass_subs".equals(product.b)) {
                productTypes.add(product.b);
            }
        }
        if (productTypes.size() > 1) {
            throw new IllegalArgumentException("All products should be of the same product type.");
        }
        paramsBuilder.e = u2_2.n(productList);

        return new u_2(paramsBuilder);
    }

    /**
     * Splits "product[plan]" into product and plan, and otherwise returns the whole string in a
     * one-element array. Both parts may hold only word characters and dots, and find() accepts a
     * match anywhere in the string. So "gold[monthly]" gives "gold" and "monthly", while
     * "gold[month-1]" has no match and comes back whole.
     */
    public String[] splitSubscriptionIdentifier(String stitched) {
        String[] output;
        String regex = "([\\w.]+)\\[([\\w.]+)\\]";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(stitched);
        if (matcher.find()) {
            output = new String[2];
            output[0] = matcher.group(1);
            output[1] = matcher.group(2);
        } else {
            output = new String[1];
            output[0] = stitched;
        }
        return output;
    }

    private static void notifyPurchaseList(final ArrayList purchaseList) {
        AppStore.nativeOnReceivedPurchaseList(purchaseList.toArray());
    }

    /**
     * Signals failure with false and no array, which native code can tell apart from a successful
     * but empty list.
     */
    private static void notifyEmptyProductList() {
        AppStore.nativeOnReceivedProductList(false, null);
    }

    private static void notifyProductList(final ArrayList productList) {
        AppStore.nativeOnReceivedProductList(true, productList.toArray());
    }

    /**
     * Throws IllegalArgumentException for a null token. It then checks, in order, that the client
     * is connected, that the token is non-empty and that the client's l flag is set; each failed
     * check is logged and reported synchronously through onAcknowledgePurchaseResponse.
     */
    @Keep
    public final void acknowledgePurchase(String purchaseToken) {
        if (purchaseToken == null) {
            throw new IllegalArgumentException("Purchase token must be set");
        }
        b2.a_2 params = new b2.a_2();
        params.b = purchaseToken;
        AWTools.trace(1, "GoogleAppStore.acknowledgePurchase");
        b2.d_2 billingClient = (b2.d_2) m_billingClient;
        if (!billingClient.d()) {
            w0_2 logger = billingClient.f;
            b2.k_2 result = y_2.j;
            logger.o(a7.q_2.o0(2, 3, result));
            onAcknowledgePurchaseResponse(result);
        } else if (TextUtils.isEmpty(params.b)) {
            com.google.android.gms.internal.play_billing.p.e("BillingClient", "Please provide a valid purchase token.");
            w0_2 logger = billingClient.f;
            b2.k_2 result = y_2.g;
            logger.o(a7.q_2.o0(26, 3, result));
            onAcknowledgePurchaseResponse(result);
        } else if (!billingClient.l) {
            w0_2 logger = billingClient.f;
            b2.k_2 result = y_2.b;
            logger.o(a7.q_2.o0(27, 3, result));
            onAcknowledgePurchaseResponse(result);
        } else if (billingClient.i(new a0_2(billingClient, params, this, 1), 30000L,
                new androidx.appcompat.widget.j_2(billingClient, this, 12), billingClient.e()) == null) {
            b2.k_2 result = billingClient.g();
            billingClient.f.o(a7.q_2.o0(25, 3, result));
            onAcknowledgePurchaseResponse(result);
        }
    }

    // ------------------------------------------------
    // -- BillingClient.AcknowledgePurchaseResponseListener implementation
    // ------------------------------------------------

    @Override
    public void onAcknowledgePurchaseResponse(@NonNull b2.k_2 result) {
        // Success is only traced; failures are also reported through AWTools.reportEvent with the
        // debug message.
        if (result.a == 0) {
            AWTools.trace(1, "GoogleAppStore: Purchase acknowledgement successful.");
        } else {
            AWTools.trace(1, "GoogleAppStore: Purchase acknowledgement failed: " + result.b);
            HashMap<String, String> jsonParams = new HashMap<>();
            jsonParams.put("error", result.b);
            AWTools.reportEvent("GoogleAppStore.onAcknowledgePurchaseResponse(Java)", jsonParams);
        }
    }

    // ------------------------------------------------
    // -- BillingClientStateListener implementation
    // ------------------------------------------------

    /**
     * Callback invoked once setup is complete.
     *
     * @param result BillingResult with responseCode as **BillingResponseCode.OK** returned by Google Play if setup was successful, or an error code defined in BillingResponseCode.
     */
    @Override
    public void onBillingSetupFinished(@NonNull b2.k_2 result) {

        // Without an activity the result is dropped and m_setupResult stays null, so
        // requestDetails keeps deferring requests.
        if (AWTools.getActivity() == null) {
            return;
        }

        m_setupResult = result;
        if (m_setupResult.a == 0) {
            AWTools.trace(1, "Setup successful.");
            if (null != m_billingClient) {
                // Marks billing as supported, which canMakePayments then reflects for
                // requestDetails and onPower.
                setBillingSupported();

                b2.d_2 billingClient = (b2.d_2) m_billingClient;

                b2.k_2 subsSupportedResult;
                // Subscription support is derived from the client's state rather than queried. A
                // disconnected client gives y_2.j; otherwise the i flag selects y_2.i or y_2.l.
                // Support is recorded as that result's a field being 0, and only the logging
                // differs between the branches.
                if (!billingClient.d()) {
                    subsSupportedResult = y_2.j;
                    if (subsSupportedResult.a != 0) {
                        billingClient.f.o(a7.q_2.o0(2, 5, subsSupportedResult));
                    } else {
                        billingClient.f.p(a7.q_2.z0(5));
                    }
                } else {
                    if (billingClient.i) {
                        subsSupportedResult = y_2.i;
                    } else {
                        subsSupportedResult = y_2.l;
                    }
                    if (subsSupportedResult.a != 0) {
                        w0_2 logger = billingClient.f;
                        com.google.android.gms.internal.play_billing.y_2 logBuilder = x1_2.n();
                        com.google.android.gms.internal.play_billing.y_2 resultBuilder = d2_2.m();
                        int responseCode = subsSupportedResult.a;
                        resultBuilder.c();
                        d2_2.o((d2_2) resultBuilder.e, responseCode);
                        String debugMessage = subsSupportedResult.b;
                        resultBuilder.c();
                        d2_2.p((d2_2) resultBuilder.e, debugMessage);
                        resultBuilder.c();
                        d2_2.q((d2_2) resultBuilder.e, 9);
                        logBuilder.c();
                        x1_2.q((x1_2) logBuilder.e, (d2_2) resultBuilder.a());
                        logBuilder.c();
                        x1_2.m((x1_2) logBuilder.e, 5);
                        com.google.android.gms.internal.play_billing.y_2 detailsBuilder = l2_2.m();
                        detailsBuilder.c();
                        l2_2.o((l2_2) detailsBuilder.e, 2);
                        l2_2 details = (l2_2) detailsBuilder.a();
                        logBuilder.c();
                        x1_2.r((x1_2) logBuilder.e, details);
                        x1_2 logEntry = (x1_2) logBuilder.a();
                        logger.o(logEntry);
                    } else {
                        w0_2 logger = billingClient.f;
                        com.google.android.gms.internal.play_billing.y_2 logBuilder = a2_2.m();
                        logBuilder.c();
                        a2_2.p((a2_2) logBuilder.e, 5);
                        com.google.android.gms.internal.play_billing.y_2 detailsBuilder = l2_2.m();
                        detailsBuilder.c();
                        l2_2.o((l2_2) detailsBuilder.e, 2);
                        l2_2 details = (l2_2) detailsBuilder.a();
                        logBuilder.c();
                        a2_2.o((a2_2) logBuilder.e, details);
                        a2_2 logEntry = (a2_2) logBuilder.a();
                        logger.p(logEntry);
                    }
                }
                boolean subsSupportedResponse = subsSupportedResult.a == 0;
                setSubscriptionsSupported(subsSupportedResponse);
            }
            // Replays the request that requestDetails stored while setup was pending, then clears
            // it so it runs once.
            if (m_delayedRequestDetailsData != null) {
                requestDetails(m_delayedRequestDetailsData.purchaseProducts, m_delayedRequestDetailsData.subscriptions);
                m_delayedRequestDetailsData = null;
            }

            // Owned purchases are requested on every successful setup, including the immediate
            // success when the client was already connected.
            requestPurchases();
        } else {
            // On failure the delayed request is left in place and no purchases are requested.
            HashMap<String, String> jsonParams = new HashMap<>();
            jsonParams.put("error", m_setupResult.b);
            AWTools.reportEvent("GoogleAppStore.onBillingSetupFinished(Java)", jsonParams);
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
    }

    // ------------------------------------------------
    // -- PurchasesUpdatedListener implementation
    // ------------------------------------------------

    @Override
    public void onPurchasesUpdated(b2.k_2 result, List<Purchase> purchases) {
        // On success each converted purchase goes to native code with code 6 when its mapped state
        // is 2 and code 1 otherwise. For example, a raw JSON purchaseState of 4 becomes state 2
        // and then code 6.
        if (result.a == 0 && purchases != null) {
            for (AWAppStorePurchase purchase : convertToAWAppStorePurchases(purchases)) {
                AWTools.trace(1, "GoogleAppStore.onPurchasesUpdated(" + purchase.sku + ")");
                int errorCode = purchase.purchaseState == 2 ? 6 : 1;
                AWTools.queueEventOnMain(() -> notifyPurchaseState(errorCode, purchase));
            }
            return;
        }

        // Maps each response code to a user-facing message; cancellation (1) gets a null message
        // so no error text is shown.
        String err;
        // These numbers are from 'BillingClient.BillingResponseCode'
        switch (result.a) {
            case -3: //SERVICE_TIMEOUT
                err = "Sorry, the request to purchase this product from the Play Store has failed (timeout)";
                break;

            case -2: //FEATURE_NOT_SUPPORTED
                err = "Sorry, this purchase is not supported on your device";
                break;

            case -1: //SERVICE_DISCONNECTED
                err = "Sorry, we have lost our connection to the Play Store. Please check your network connection, restart the app and try again";
                break;

            case 1: //USER_CANCELED
                err = null;
                break;

            case 2: //SERVICE_UNAVAILABLE
                err = "Sorry, the purchasing service is unavailable. Please check your network connection, restart the app and try again";
                break;

            case 3: //BILLING_UNAVAILABLE
                err = "Sorry, this purchase is unavailable on your device";
                break;

            case 4: //ITEM_UNAVAILABLE
                err = "Sorry, this product is not currently available to purchase";
                break;

            case 5: //DEVELOPER_ERROR
                err = "Sorry, an error occurred while trying to purchase this product.";
                break;

            case 7: //ITEM_ALREADY_OWNED
                err = "Sorry, this item is already owned. Please restart the app to restore it, or send us a message to investigate";
                break;

            case 6: //ERROR
            default:
                err = "Sorry, the request to purchase this product from the Play Store has failed";
                break;
        }
        // Every non-success response is reported this way, including cancellation, whose error
        // entry is null.
        HashMap<String, String> jsonParams = new HashMap<>();
        jsonParams.put("error", err);
        AWTools.reportEvent("GoogleAppStore.onPurchasesUpdated(Java)", jsonParams);
        // Only a purchase launched through this class can be reported back. The sku comes from
        // m_currentPurchaseProduct, the state is 3 for cancellation and 4 for every other failure,
        // and that state is also used as the error code.
        if (m_currentPurchaseProduct != null) {
            AWAppStorePurchase purchase = new AWAppStorePurchase();
            purchase.sku = m_currentPurchaseProduct.c;
            purchase.purchaseState = result.a == 1 ? 3 : 4;
            int errorCode = purchase.purchaseState;
            AWTools.queueEventOnMain(() -> notifyPurchaseStateWithMessage(errorCode, purchase, err));
        }
    }

    // Convert product detail models to Ctl product model
    public List<AWAppStoreProduct> convertToAWAppStoreProducts(p productDetails) {
        // In-app products, marked by "inapp" in d, become one entry built from a(), or none when
        // a() is null. For other products, each offer whose b field is null becomes one entry.
        // Offers tagged "v5" get "[basePlanId]" appended to the identifier, the same form
        // splitSubscriptionIdentifier parses.
        List<AWAppStoreProduct> products = new ArrayList<>();

        if (productDetails.d.equals("inapp")) {
            b2.l_2 details = productDetails.a();
            if (details != null) {
                products.add(new AWAppStoreProduct(productDetails.c, productDetails.e, productDetails.f, details.a, details.b));
            }
        } else if (productDetails.i != null && productDetails.i.size() >= 1) {
            for (b2.o_2 offerDetail : productDetails.i) {
                String basePlanId = offerDetail.a;
                ArrayList<String> tags = offerDetail.e;

                AWTools.trace(1, "GoogleAppStore.convertToAWAppStoreProduct: " + basePlanId + " / " + tags);

                if (offerDetail.b != null) continue;

                ArrayList<b2.m_2> pricingPhases = offerDetail.d.a;

                AWAppStoreProduct product = new AWAppStoreProduct(productDetails.c, productDetails.e, productDetails.f, "", 0);

                if (tags.contains("v5")) {
                    product.identifier += "[" + offerDetail.a + "]";
                }
                // Keeps the highest phase price, starting from 0. Phases 0 and 4990000 give
                // rawPrice 4990000 with that phase's a as the price, while an offer whose phases
                // are all 0 keeps the empty price.
                for (b2.m_2 pricingPhase : pricingPhases) {
                    long price = pricingPhase.b;
                    if (price > product.rawPrice) {
                        product.price = pricingPhase.a;
                        product.rawPrice = price;
                    }
                }
                products.add(product);
            }
        }
        return products;
    }

    // Convert purchase models to CTL product model
    public List<AWAppStorePurchase> convertToAWAppStorePurchases(List<Purchase> purchases) {
        // Produces one record per product id in each purchase, so a purchase covering two products
        // yields two records sharing order id, token and times.
        ArrayList<AWAppStorePurchase> awPurchases = new ArrayList<>();
        for (Purchase p : purchases) {
            for (String productId : (ArrayList<String>) p.a()) {
                final AWAppStorePurchase purchase = new AWAppStorePurchase();
                purchase.sku = productId;
                JSONObject obj = p.c;
                String orderId = obj.optString("orderId");
                // Empty order ids are stored as null rather than as empty strings.
                if (TextUtils.isEmpty(orderId)) {
                    orderId = null;
                }
                purchase.orderId = orderId;
                purchase.purchaseTime = obj.optLong("purchaseTime");
                purchase.expiryTime = 0;            // Not provided
                // A missing purchaseState defaults to 1; only raw value 4 maps to state 2, and
                // every other value maps to 1.
                int purchaseState = obj.optInt("purchaseState", 1);
                purchase.purchaseState = purchaseState != 4 ? 1 : 2;
                purchase.isAutoRenewing = obj.optBoolean("autoRenewing");
                // Reads the "token" field, falling back to "purchaseToken" when it is absent.
                String purchaseToken = obj.optString("token", obj.optString("purchaseToken"));
                purchase.purchaseToken = purchaseToken;
                // A purchase without an acknowledged field counts as acknowledged.
                purchase.isAcknowledged = obj.optBoolean("acknowledged", true);

                awPurchases.add(purchase);
            }
        }
        return awPurchases;
    }

    @Override
    public void onProductDetailsResponse(b2.k_2 result, @Nullable List<p> productDetailsList) {
        // Each call overwrites m_queryResult, so getStatus shows whichever query, in-app or
        // subscription, answered last.
        m_queryResult = result;
        if (result.a == 0 /* OK */) {
            // Details are merged into the map and the whole map is converted and sent each time.
            // With two queries, native code therefore receives two lists, the second one including
            // the products of both.
            for (p product : productDetailsList) {
                m_productMap.put(product.c, product);
            }

            ArrayList<AWAppStoreProduct> ret = new ArrayList<>();

            for (Map.Entry<String, p> entry : m_productMap.entrySet()) {
                List<AWAppStoreProduct> products = convertToAWAppStoreProducts(entry.getValue());
                ret.addAll(products);
            }
            AWTools.queueEventOnMain(() -> notifyProductList(ret));
        } else {
            AWTools.queueEventOnMain(() -> notifyEmptyProductList());     // Report that we don't have a product list
            HashMap<String, String> jsonParams = new HashMap<>();
            jsonParams.put("error", m_queryResult.b);
            AWTools.reportEvent("GoogleAppStore.onSkuDetailsResponse(Java)", jsonParams);
        }
    }

    public void onPurchaseHistoryResponse(b2.k_2 result, List<Object> purchasesList) {
    }

    @Override
    @Keep
    public void requestPurchases() {
        AWTools.trace(1, "GoogleAppStore.requestPurchases");

        // A one-element array serves as a mutable countdown shared by both callbacks. It starts at
        // 2, one per query, and the list is delivered when it reaches 0.
        final int[] purchaseQueries = new int[]{2};
        // Both queries add their purchases into this same list.
        final ArrayList<AWAppStorePurchase> results = new ArrayList<>();

        // Queries subscriptions first and then in-app purchases; handlePurchaseQueryResult
        // collects both answers.
        b2.c_2 client = m_billingClient;
        b2.a_2 subsParams = new b2.a_2();
        subsParams.b = "subs";
        client.c(new v_2(subsParams), (billingResult, purchaseList) ->
                handlePurchaseQueryResult(purchaseQueries, results, billingResult, purchaseList));

        b2.c_2 subsClient = m_billingClient;
        b2.a_2 inappParams = new b2.a_2();
        inappParams.b = "inapp";
        subsClient.c(new v_2(inappParams), (billingResult, purchaseList) ->
                handlePurchaseQueryResult(purchaseQueries, results, billingResult, purchaseList));
    }

    /**
     * Decrements the counter on every response, successful or not, so a failed query still lets
     * the other's results through. Example: subscriptions fail and in-app returns one purchase.
     * The counter goes from 2 to 1 adding nothing, then from 1 to 0 adding one purchase, and a
     * one-item list is published.
     */
    private void handlePurchaseQueryResult(int[] purchaseQueries, ArrayList<AWAppStorePurchase> results, b2.k_2 billingResult, List<Purchase> purchaseList) {

        purchaseQueries[0]--;

        if (billingResult.a == 0) {
            ArrayList<AWAppStorePurchase> asapsList = new ArrayList<>(convertToAWAppStorePurchases(purchaseList));
            results.addAll(asapsList);
        }

        if (purchaseQueries[0] == 0) {
            // Replaces m_currentPurchaseList, which getCurrentSubscriptionToken reads when
            // building upgrades.
            m_currentPurchaseList = results;
            AWTools.queueEventOnMain(() -> notifyPurchaseList(results));
        }
    }

    @Override
    @Keep
    public void restorePurchases() {
        // Restoring simply repeats the owned-purchase query; results arrive through the same
        // native purchase-list callback.
        requestPurchases();
    }

    @Override
    @Keep
    public void purchaseProduct(String id) {
        AWTools.trace(1, "purchase attempt = " + id);

        // Ids are matched exactly against the keys of m_productMap. Unknown ids, including any
        // requested before details arrive, are ignored without notifying native code.
        final p skuDetails = m_productMap.get(id);
        if (skuDetails == null) {
            return;
        }

        AWTools.queueEventOnMain(() -> runPurchaseProduct(skuDetails));
    }

    @Override
    @Keep
    public void purchaseSubscription(String id, boolean upgrade) {
        AWTools.trace(1, "subscription purchase attempt = " + id);

        // "gold[monthly]" looks up "gold" and restricts offer selection to base plan "monthly"; a
        // plain id leaves the base plan null, so every offer competes.
        String[] parts = splitSubscriptionIdentifier(id);
        String productId = parts[0];
        String basePlanId = null;
        if (parts.length > 1) {
            basePlanId = parts[1];
        }

        final p skuDetails = m_productMap.get(productId);
        if (skuDetails == null) {
            return;
        }

        final String finalBasePlanId = basePlanId;
        AWTools.queueEventOnMain(() -> {
            final AWActivity activity = AWTools.getActivity();
            if (m_billingClient == null || activity == null) {
                return;
            }

            // Recorded so that a failed flow is reported under this product's c field.
            m_currentPurchaseProduct = skuDetails;

            final b2.i_2 billingFlowParams;

            // An upgrade replaces the current subscription through getUpgradeParams; otherwise the
            // flow is a plain purchase.
            if (upgrade) {
                billingFlowParams = getUpgradeParams(skuDetails, finalBasePlanId);
            } else {
                billingFlowParams = getPurchaseParams(skuDetails, finalBasePlanId);
            }

            m_billingClient.a( activity, billingFlowParams );
        });
    }

    /**
     * Makes two passes over the owned purchases: first for a subscription with state 1, then for
     * any subscription, and finally returns an empty string when none is owned. A purchase counts
     * as a subscription only if its sku is in m_productMap with d equal to "subs", so details must
     * have been fetched first.
     */
    public String getCurrentSubscriptionToken() {
        for (AWAppStorePurchase csp : m_currentPurchaseList) {
            p pd = m_productMap.get(csp.sku);
            if (pd != null && pd.d.equals("subs")) {
                if (csp.purchaseState == 1) {
                    return csp.purchaseToken;
                }
            }
        }
        for (AWAppStorePurchase csp : m_currentPurchaseList) {
            p pd = m_productMap.get(csp.sku);
            if (pd != null && pd.d.equals("subs")) {
                return csp.purchaseToken;
            }
        }

        return "";
    }


    @Override
    @Keep
    public final void requestDetails(String[] purchaseProducts, String[] subscriptions) {
        // Before setup has answered, the request is stored in the static slot, replacing any
        // earlier one, and onBillingSetupFinished replays it.
        if (m_setupResult == null) {
            AWTools.trace(1, "GoogleAppStore.requestProductDetails products:" + Arrays.toString(purchaseProducts) + "; subs:" + Arrays.toString(subscriptions) + " - delayed until setup completes");
            m_delayedRequestDetailsData = new DelayedRequestDetails();
            m_delayedRequestDetailsData.purchaseProducts = purchaseProducts;
            m_delayedRequestDetailsData.subscriptions = subscriptions;
            return;
        }

        AWTools.trace(1, "GoogleAppStore.requestProductDetails products:" + Arrays.toString(purchaseProducts) + "; subs:" + Arrays.toString(subscriptions));

        final AWActivity activity = AWTools.getActivity();
        // Requires billing support, an activity and both arrays non-null. Empty arrays are
        // allowed; they yield null queries that are skipped.
        if (!canMakePayments() || purchaseProducts == null || subscriptions == null || activity == null) {
            return;
        }

        // Queries are built on the calling thread, so an IllegalArgumentException from
        // makeQueryProductDetailsParams is thrown here before anything is queued.
        u_2 productQuery = makeQueryProductDetailsParams(purchaseProducts, "inapp");
        u_2 subsQuery = makeQueryProductDetailsParams(subscriptions, "subs");
        AWTools.queueEventOnMain(
                () -> queryProductDetails(productQuery, subsQuery)
        );
    }

    /**
     * Sends each non-null query with this object as listener, so each one produces its own
     * onProductDetailsResponse call; any exception is printed and not rethrown.
     */
    private void queryProductDetails(u_2 productQuery, u_2 subsQuery) {
        try {
            if (productQuery != null) {
                m_billingClient.b(productQuery, this);
            }
            if (subsQuery != null) {
                m_billingClient.b(subsQuery, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
