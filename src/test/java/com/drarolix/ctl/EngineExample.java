package com.drarolix.ctl;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Toast;

import host.PlayStoreDevice;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: does the native engine's part and no more. The Play Store sells from -Dcatalog=FILE
 * (a JSON array of product details; without it the device has no Play Store); AWActivity starts,
 * GoogleAppStore is created as the engine does, and each line of -Dcalls=FILE is an engine call:
 * a GoogleAppStore method's name, then its arguments (a String[] comma-separated, - for an empty
 * one). Run: mvn -q test -Dtest=EngineExample -Dcatalog=FILE -Dcalls=FILE
 */
@RunWith(RobolectricTestRunner.class)
public class EngineExample {

    @Test
    public void run() throws Exception {
        // Sends Android log output to stdout, so traces and event reports print beside the calls.
        ShadowLog.stream = System.out;
        String catalog = System.getProperty("catalog");
        // Installed before the activity starts; a null catalog leaves the device with no Play
        // Store.
        PlayStoreDevice.install(catalog == null ? null : Files.readString(Path.of(catalog)));
        AWActivity activity = Robolectric.buildActivity(AWActivity.class).setup().get();
        // Created after the activity, in the same order as the engine.
        GoogleAppStore store = new GoogleAppStore();
        // Runs the posted setup work before the first call is read.
        shadowOf(Looper.getMainLooper()).idle();
        Toast shownToast = null;
        for (String line : Files.readAllLines(Path.of(System.getProperty("calls")))) {
            String[] words = line.trim().split(" +");
            if (words[0].isEmpty()) {
                continue;
            }
            System.out.println("\n> " + line);
            Method method = null;
            // Matches by name and argument count only; among same-count overloads the last found
            // wins, and no match gives a NullPointerException below.
            for (Method candidate : GoogleAppStore.class.getMethods()) {
                if (candidate.getName().equals(words[0]) && candidate.getParameterCount() == words.length - 1) {
                    method = candidate;
                }
            }
            Object[] args = new Object[words.length - 1];
            for (int n = 0; n < args.length; n++) {
                Class<?> type = method.getParameterTypes()[n];
                String word = words[n + 1];
                // Arguments are String[], boolean or String: "a,b" gives {a, b}, and "-" gives an
                // empty array.
                args[n] = type == String[].class ? (word.equals("-") ? new String[0] : word.split(","))
                        : type == boolean.class ? (Object) Boolean.parseBoolean(word) : word;
            }
            Object result = method.invoke(store, args);
            if (method.getReturnType() != void.class) {
                System.out.println("returns: " + result);
            }
            // Drains the callbacks this call posted, so their output prints under this call's
            // line.
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null) {
                System.out.println("device: activity started " + started + " " + started.getData());
            }
            // Compared by identity, so only a newly shown toast is printed.
            if (ShadowToast.getLatestToast() != shownToast) {
                shownToast = ShadowToast.getLatestToast();
                System.out.println("device: toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
            }
        }
    }
}
