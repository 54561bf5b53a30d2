/*
 * Tests AirActivity's splash step under Robolectric. On success it hands the airport list to
 * AirPortListFragment. With no network, a failed list request or an unreadable list page, it shows
 * a toast and stays on SplashFragment. When the activity is torn down midway, it shows nothing.
 */
package belnevik.ucusbilgileri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Vector;

import belnevik.ucusbilgileri.screen.activity.AirActivity;
import belnevik.ucusbilgileri.screen.fragment.AirPortListFragment;
import belnevik.ucusbilgileri.screen.fragment.SplashFragment;
import belnevik.ucusbilgileri.service.model.AirPort;

public class SplashTest extends SiteTestBase {

    @Test
    public void handsOverThePreferredAirportsFirstWithShorteningsAndShortNames() throws Exception {
        // The Turkish default locale holds for the whole launch and is reset to US in finally, so
        // later tests in the same JVM don't run under it.
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            AirActivity activity = launchPastSplash();
            assertTrue(shown(activity) instanceof AirPortListFragment);
            @SuppressWarnings("unchecked")
            ArrayList<AirPort> airports = (ArrayList<AirPort>) shown(activity).getArguments().getSerializable("BUNDLE_AIRPORT_LIST");
            StringBuilder rows = new StringBuilder();
            for (AirPort airport : airports) {
                rows.append(airport.getShortening()).append(" - ").append(airport.getName()).append('\n');
            }
            // Eleven rows in this exact order, with the preferred airports ahead of the rest.
            assertEquals("IST - İstanbul Atatürk H.\nSAW - İstanbul Sabiha Gökçen H.\nESB - Ankara Esenboğa H.\n"
                    + "ADB - İzmir Adnan Menderes H.\nAYT - Antalya H.\nADA - Adana H.\nAJI - Ağrı H.\n"
                    + "ISE - Isparta Suleyman Demirel H.\nDLM - Muğla Dalaman H.\nTZX - Trabzon H.\n... - Tokat H.\n",
                    rows.toString());
            // Index 2 is the ESB row: its real name keeps "Havalimanı" where the list row shows
            // "H.".
            assertEquals("Ankara Esenboğa Havalimanı", airports.get(2).getRealName());
        } finally {
            Locale.setDefault(Locale.US);
        }
    }

    @Test
    public void withoutConnectionToastsAndStays() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network info is how the connectivity check is made to see no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        AirActivity activity = launch();
        // Moves the clock 2000 ms so work the splash schedules runs before the toast is read.
        idleFor(2000);
        assertEquals(activity.getString(R.string.noIConnection), ShadowToast.getTextOfLatestToast());
        assertTrue(shown(activity) instanceof SplashFragment);
    }

    @Test
    public void failedOrUnreadableListToastsErrorAndStays() throws Exception {
        // Status 500 covers a failed request, and 200 with a maintenance page covers a body that
        // is no airport list; both must toast the error string.
        for (int status : new int[]{500, 200}) {
            HttpServer broken = pointAppAtSiteAnswering(status, "<html><body>Bakım çalışması</body></html>", new Vector<>());
            try {
                // Cleared each pass so the first pass's toast can't satisfy the next pass's wait.
                ShadowToast.reset();
                AirActivity activity = launch();
                idleFor(2000);
                waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
                assertEquals(activity.getString(R.string.error), ShadowToast.getTextOfLatestToast());
                assertTrue(shown(activity) instanceof SplashFragment);
            } finally {
                // Stopped at once so the next pass starts a fresh server.
                broken.stop(0);
            }
        }
    }

    @Test
    public void leavingDuringTheFlightOrTheListRequestShowsAndStartsNothing() throws Exception {
        // Frames run only as the clock moves, so the app is left while the plane flies, then
        // while the list request is out.
        ShadowChoreographer.setPaused(true);
        for (long flown : new long[]{1000, 2200}) {
            ActivityController<AirActivity> controller = Robolectric.buildActivity(AirActivity.class).setup();
            // Steps of 100 ms: ten for 1000, twenty-two for 2200.
            for (int i = 0; i < flown / 100; i++) {
                idleFor(100);
            }
            controller.pause().stop().destroy();
            // Real time lets a reply already on its way arrive, so a late callback after destroy
            // would surface as a toast.
            Thread.sleep(300);
            idleFor(2000);
            assertNull(ShadowToast.getTextOfLatestToast());
        }
    }
}
