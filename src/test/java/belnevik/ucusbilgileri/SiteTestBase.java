package belnevik.ucusbilgileri;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import belnevik.ucusbilgileri.screen.activity.AirActivity;
import belnevik.ucusbilgileri.screen.fragment.SplashFragment;
import belnevik.ucusbilgileri.service.model.AirPort;
import belnevik.ucusbilgileri.util.AirClient;
import site.FlightSite;

/**
 * Runs the app in Robolectric against the site replacement in stubs/, reached as the HTTP proxy
 * on 127.0.0.1 by the shared AirClient and by Picasso.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SiteTestBase {

    protected static FlightSite site;

    @BeforeClass
    public static void startSite() throws Exception {
        site = new FlightSite(Paths.get("stubs/site/site-data.txt"));
    }

    @AfterClass
    public static void stopSite() {
        site.stop();
    }

    @Before
    public void pointAppAtSite() {
        pointAppAt(site.getPort());
    }

    /**
     * Lets the requests that a test leaves out finish and delivers their answers, so that none
     * reaches the next test's main looper.
     */
    @After
    public void finishRequests() throws InterruptedException {
        waitUntil(() -> ((ThreadPoolExecutor) AirClient.client.getThreadPool()).getActiveCount() == 0);
        idleFor(10);
    }

    protected static void pointAppAt(int port) {
        AirClient.client.setProxy("127.0.0.1", port);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /**
     * Points the app at a site that answers every request with that status and page, after the
     * same pause as the site replacement, and keeps each request's body.
     */
    protected static HttpServer pointAppAtSiteAnswering(int status, String page, List<String> bodies) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            byte[] answer = page.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        pointAppAt(server.getAddress().getPort());
        return server;
    }

    /**
     * Runs the main looper and its clock until done holds, while answers arrive from the network
     * threads.
     */
    protected static void waitUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idleFor(10);
            Thread.sleep(10);
        }
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static AirActivity launch() {
        return Robolectric.buildActivity(AirActivity.class).setup().get();
    }

    protected static Fragment shown(AirActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * Launches the app and lets the splash fly and hand over to the screen it opens.
     */
    protected static AirActivity launchPastSplash() throws InterruptedException {
        AirActivity activity = launch();
        idleFor(2000);
        waitUntil(() -> !(shown(activity) instanceof SplashFragment));
        return activity;
    }

    /**
     * The rows the airport list shows, as its adapter draws them.
     */
    protected static List<String> airportRows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView row = list.getAdapter().getView(i, null, list).findViewById(R.id.textViewName);
            rows.add(row.getText().toString());
        }
        return rows;
    }

    /**
     * Launches the app and taps the airport list's row of the airport with that shortening.
     */
    protected static AirActivity openAirport(String shortening) throws InterruptedException {
        AirActivity activity = launchPastSplash();
        ListView list = activity.findViewById(R.id.listViewAirPorts);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((AirPort) list.getAdapter().getItem(i)).getShortening().equals(shortening)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        idleFor(100);
        return activity;
    }
}
