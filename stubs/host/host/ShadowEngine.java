// Stand-in for the app's native engine: a Robolectric shadow of AppStore's three native
// callbacks. It records each call for the tests and prints it, with the fields of each product or
// purchase, for the example.
package host;

import com.drarolix.ctl.AppStore;
import com.drarolix.ctl.util.AWAppStorePurchase;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@Implements(AppStore.class)
public class ShadowEngine {
    // Each call: its name, then its arguments.
    public static final List<Object[]> s_calls = new ArrayList<>();

    @Implementation
    protected static void nativeOnReceivedProductList(boolean success, Object[] products) {
        record("nativeOnReceivedProductList", success, products);
    }

    @Implementation
    protected static void nativeOnReceivedPurchaseList(Object[] purchases) {
        record("nativeOnReceivedPurchaseList", (Object) purchases);
    }

    @Implementation
    protected static void nativeOnPurchaseStateChange(int errorCode, AWAppStorePurchase purchase, String error) {
        record("nativeOnPurchaseStateChange", errorCode, purchase, error);
    }

    // The latest call of that name, or null.
    public static Object[] last(String name) {
        for (int n = s_calls.size() - 1; n >= 0; n--) {
            if (s_calls.get(n)[0].equals(name)) {
                return s_calls.get(n);
            }
        }
        return null;
    }

    private static void record(Object... call) {
        s_calls.add(call);
        StringBuilder line = new StringBuilder("engine <- " + call[0] + "(");
        for (int n = 1; n < call.length; n++) {
            line.append(n > 1 ? ", " : "").append(describe(call[n]));
        }
        System.out.println(line + ")");
    }

    private static String describe(Object value) {
        StringBuilder text = new StringBuilder();
        if (value instanceof Object[]) {
            for (Object item : (Object[]) value) {
                text.append("\n    ").append(describe(item));
            }
            return "[" + text + "]";
        }
        if (value == null || value.getClass().getName().startsWith("java.")) {
            return String.valueOf(value);
        }
        try {
            for (Field field : value.getClass().getFields()) {
                if (field.getName().startsWith("__")) {
                    continue; // Robolectric's own
                }
                text.append(text.length() > 0 ? ", " : "").append(field.getName()).append('=').append(field.get(value));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return "{" + text + "}";
    }
}
