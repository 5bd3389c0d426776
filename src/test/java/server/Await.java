/*
 * Polls a condition, pumping Robolectric's paused main looper between tries so callbacks posted
 * from other threads can run, and fails with an AssertionError once the timeout passes.
 */
package server;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/** Test support: runs the main looper until the condition holds, while the server and OkHttp work on their threads. */
public final class Await {
    private Await() {
    }

    public static void until(BooleanSupplier condition) {
        until(condition, 10_000);
    }

    public static void until(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            try {
                // The 10 ms pause gives other threads time to progress between checks.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
