package com.dorronor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorronor.common.utils.Api;

import java.util.function.BooleanSupplier;

import backend.Backend;

/** Starts the backend stand-in for a test and waits for the app's requests to come back. */
public class TestSupport {
    public static void backend() throws Exception {
        // Stops any earlier backend first, so a test never sees the data a previous test left.
        Backend.stop();
        Api.setBaseUrl(Backend.start(0));
        // Every test starts logged out.
        Api.TOKEN = "";
    }

    /** Logs the seed member with this phone in, as the login screen would keep it. */
    public static void login(String phone) {
        Api.TOKEN = Backend.login(phone);
    }

    /** Runs the main looper until the condition holds (10 s at most); false if it never did. */
    public static boolean await(BooleanSupplier done) throws InterruptedException {
        // 200 rounds of 50 ms give the 10 s limit. Each round drains the main looper before
        // testing the condition.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return true;
            Thread.sleep(50);
        }
        return false;
    }

    /** Lets pending requests finish: runs the main looper for a while. */
    public static void settle() throws InterruptedException {
        // About a second, 20 rounds of 50 ms, then one last idle for callbacks posted during the
        // final sleep.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
