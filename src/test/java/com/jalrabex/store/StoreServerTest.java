/*
 * Each test gets a fresh server, so cart, wishlist and recent-view changes made by one test never
 * reach the next. The server is started before and stopped after every test in that order.
 * Subclasses use await and settle to drive Robolectric's main looper, where the answers to their
 * requests are delivered.
 */
package com.jalrabex.store;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;

import java.util.function.BooleanSupplier;

import storeserver.StoreServer;

/** Starts the store server's stand-in on a free port for each test and points MyConfig.URL at it. */
public abstract class StoreServerTest {
    protected StoreServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick any free port, which server.port() then reads back for the
        // URL.
        server = new StoreServer(0);
        MyConfig.URL = "http://localhost:" + server.port() + "/";
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper, where Volley's answers and LiveData's posts arrive, until the condition holds. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            // Fails the test after five seconds instead of hanging when the condition never
            // becomes true.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            // Idling the main looper runs the callbacks posted to it; without this, the answers
            // would stay queued and the condition could not change.
            shadowOf(getMainLooper()).idle();
        }
    }

    /** Lets the requests in flight finish, for checks that nothing happened. */
    protected static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 500;
        // The condition is only elapsed time, so this idles the looper for about half a second,
        // well within await's five-second limit.
        await(() -> System.currentTimeMillis() > end);
    }
}
