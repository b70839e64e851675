// Stand-in for the Play Billing library (not served by any registry we reach): the billing client, talking to the Play Store
// stand-in that bindService hands over.
package b2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.widget.w0_2;

import com.android.billingclient.api.Purchase;
import com.android.vending.billing.PlayStoreStandIn;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public class d_2 extends c_2 {
    // 0 disconnected, 1 connecting, 2 connected, 3 closed
    public int a = 0;
    public String b = "stand-in";
    public w0_2 d = new w0_2((a2.z_2) null);
    public Context e;
    public w0_2 f = new w0_2((a2.z_2) null);
    public x_2 h;
    public boolean i;
    public boolean l;
    public PlayStoreStandIn service;

    public d_2(Context context, r_2 listener) {
        e = context;
        d.e = context;
        d.f = new z_2(d, listener);
    }

    public boolean d() {
        return a == 2 && service != null;
    }

    public Handler e() {
        return new Handler(Looper.getMainLooper());
    }

    public k_2 g() {
        return y_2.j;
    }

    public Future<Object> i(Callable<Object> callable, long timeout, Runnable onTimeout, Handler handler) {
        FutureTask<Object> task = new FutureTask<>(callable);
        if (!handler.post(task)) {
            return null;
        }
        handler.postDelayed(() -> {
            if (task.cancel(false)) {
                onTimeout.run();
            }
        }, timeout);
        return task;
    }

    /**
     * This returns nothing, unlike the public BillingClient.launchBillingFlow, which returns a
     * BillingResult. In this stub, a client that is not connected reports the failure only through
     * the purchases-updated listener.
     */
    @Override
    public void a(Activity activity, i_2 params) {
        if (!d()) {
            ((z_2) d.f).listener.onPurchasesUpdated(y_2.j, null);
            return;
        }
        g_2 product = params.a.get(0);
        service.launchBillingFlow(activity, product.e, product.f, params.b == null ? null : params.b.d);
    }

    @Override
    public void b(u_2 query, q_2 listener) {
        boolean ready = d();
        List<p> products = ready ? service.queryProductDetails(query.a) : new ArrayList<>();
        e().post(() -> listener.onProductDetailsResponse(ready ? y_2.i : y_2.j, products));
    }

    @Override
    public void c(v_2 query, w_2 listener) {
        boolean ready = d();
        List<Purchase> purchases = ready ? service.queryPurchases(query.a) : new ArrayList<>();
        e().post(() -> listener.onQueryPurchasesResponse(ready ? y_2.i : y_2.j, purchases));
    }
}
