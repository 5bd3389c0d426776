/*
 * Checks how the money converter page gets its exchange rates: from the "unit" and "Time" entries
 * of the unitData preferences, or from a local HTTP server whose address the tests put in the
 * simplecalculate.rates system property. Each test writes the cache first and then opens the page
 * through ConverterPagesTest, so the page reads the prepared cache. Tests that start a server stop
 * it and clear the property in finally, so later tests never see a dead address. The stale-cache
 * cases wait on wall time and the main looper because the fetch completes asynchronously.
 */
package app.calculator;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import com.example.simplecalculate.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Await;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CurrencyRatesTest {
    /**
     * The reply a successful fetch returns; the stale-cache test compares the stored cache with it
     * to tell that the fetch has been saved.
     */
    private static final String SERVED = "{\"date\":\"2024-05-02\",\"rates\":{\"CNY\":7,\"USD\":1}}";

    /** Serves "rates" with this status and body, counting the requests, and points the app's setting at it. */
    private static HttpServer serve(int status, String reply, AtomicInteger fetches) throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/rates", exchange -> {
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
            // The count goes up only after the reply is written and the exchange closed, so a
            // non-zero count means the app has had its whole response.
            fetches.incrementAndGet();
        });
        server.start();
        System.setProperty("simplecalculate.rates", "http://127.0.0.1:" + server.getAddress().getPort() + "/rates");
        return server;
    }

    /** A failed request (404) leaves the cached rates and the label as they were. */
    @Test
    public void aFailedRequestKeepsTheCachedRates() throws Exception {
        AtomicInteger fetches = new AtomicInteger();
        HttpServer server = serve(404, "not found", fetches);
        String cached = "{\"date\":\"2024-05-01\",\"rates\":{\"CNY\":8,\"USD\":1}}";
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("unitData", Context.MODE_PRIVATE);
        try {
            // 25 hours in milliseconds (90,000,000) makes the cache more than a day old, so
            // opening the page triggers a fetch.
            prefs.edit().putString("unit", cached).putLong("Time", System.currentTimeMillis() - 25 * 60 * 60 * 1000L).commit();
            View page = ConverterPagesTest.open(7, 1, 0).requireView();
            // First waits until the request reaches the server, then a further 500 ms of wall time
            // so the app can handle the 404 before the checks.
            Await.until(() -> fetches.get() > 0);
            long end = System.currentTimeMillis() + 500;
            Await.until(() -> System.currentTimeMillis() > end);
            assertEquals(page.getContext().getString(R.string.time_now) + "2024-05-01", ConverterPagesTest.text(page, R.id.moneyTime));
            // The stored cache must be exactly the string written, and the result 8.0 still comes
            // from it.
            assertEquals(cached, prefs.getString("unit", ""));
            assertEquals("8.0", ConverterPagesTest.text(page, R.id.moneyTextRight));
        } finally {
            // Stopped and cleared even when an assertion fails, so the next test starts without
            // this server's address.
            server.stop(0);
            System.clearProperty("simplecalculate.rates");
        }
    }

    /** A currency that the cached rates lack (EUR here) is converted with the built-in table. */
    @Test
    public void aCurrencyMissingFromTheRatesUsesTheBuiltInTable() throws Exception {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("unitData", Context.MODE_PRIVATE);
        // Time is now, so the cache counts as fresh and no server is needed.
        prefs.edit().putString("unit", "{\"date\":\"2024-05-01\",\"rates\":{\"CNY\":8,\"USD\":1}}")
                .putLong("Time", System.currentTimeMillis()).commit();
        View page = ConverterPagesTest.open(7, 2, 0).requireView();
        assertEquals("8.2146", ConverterPagesTest.text(page, R.id.moneyTextRight));
    }

    /** A fresh cache is used as it is; one older than a day is fetched again and replaces it. */
    @Test
    public void ratesComeFromTheServerAndAreCachedForADay() throws Exception {
        AtomicInteger fetches = new AtomicInteger();
        HttpServer server = serve(200, SERVED, fetches);
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("unitData", Context.MODE_PRIVATE);
        try {
            prefs.edit().putString("unit", "{\"date\":\"2024-05-01\",\"rates\":{\"CNY\":8,\"USD\":1}}")
                    .putLong("Time", System.currentTimeMillis()).commit();
            // With a fresh cache the result comes from the cached rates and the server count stays
            // at 0.
            View page = ConverterPagesTest.open(7, 1, 0).requireView();
            assertEquals("8.0", ConverterPagesTest.text(page, R.id.moneyTextRight));
            assertEquals(0, fetches.get());

            // Ageing only the timestamp past a day makes the next page opening fetch again.
            prefs.edit().putLong("Time", System.currentTimeMillis() - 25 * 60 * 60 * 1000L).commit();
            page = ConverterPagesTest.open(7, 1, 0).requireView();
            // Polls up to 500 times at 10 ms (about five seconds), idling the main looper each
            // round so the app's posted work runs, until the stored cache equals SERVED.
            for (int i = 0; i < 500 && !SERVED.equals(prefs.getString("unit", "")); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(SERVED, prefs.getString("unit", ""));
            // After the refresh the page shows 7.0 from the served rates, and after the button
            // click 14.0, twice that.
            assertEquals("7.0", ConverterPagesTest.text(page, R.id.moneyTextRight));
            page.findViewById(R.id.money_buttonTwo).performClick();
            assertEquals("14.0", ConverterPagesTest.text(page, R.id.moneyTextRight));
        } finally {
            server.stop(0);
            System.clearProperty("simplecalculate.rates");
        }
    }
}
