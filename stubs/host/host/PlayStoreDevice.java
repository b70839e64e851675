// Stand-in for the device's part: the Play Store installed on the Robolectric device, with the
// billing stand-in's PlayStoreStandIn as its billing service and an activity that views store pages.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.PatternMatcher;

import com.android.vending.billing.PlayStoreStandIn;

import org.json.JSONException;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

public class PlayStoreDevice {
    public static final String PACKAGE = "com.android.vending";

    /**
     * Makes started activities resolve as on a device; with a catalog (a JSON array of product
     * details) it also installs the Play Store selling from it, and returns its billing service.
     */
    public static PlayStoreStandIn install(String catalog) throws JSONException {
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).checkActivities(true);
        if (catalog == null) {
            return null;
        }
        PlayStoreStandIn playStore = new PlayStoreStandIn(catalog);
        ShadowPackageManager packageManager = shadowOf(application.getPackageManager());
        ResolveInfo service = new ResolveInfo();
        service.serviceInfo = new ServiceInfo();
        service.serviceInfo.packageName = PACKAGE;
        service.serviceInfo.name = PlayStoreStandIn.class.getName();
        packageManager.addResolveInfoForIntent(new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage(PACKAGE), service);
        shadowOf(application).setComponentNameAndServiceForBindService(new ComponentName(PACKAGE, service.serviceInfo.name), playStore);

        ComponentName storePage = new ComponentName(PACKAGE, PACKAGE + ".StorePage");
        packageManager.addActivityIfNotPresent(storePage);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        filter.addDataAuthority("play.google.com", null);
        filter.addDataPath("/store/apps/details", PatternMatcher.PATTERN_LITERAL);
        packageManager.addIntentFilterForActivity(storePage, filter);
        return playStore;
    }
}
