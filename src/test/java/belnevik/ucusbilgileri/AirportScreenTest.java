/*
 * Opens an airport from the list and checks what its screen shows and starts. It covers the name
 * in the custom action bar, the date and field status card, a geo link handed to the maps app, the
 * store image, the four flight list buttons and the rating dialog. installGoogleMaps registers an
 * activity for geo: views in Robolectric's package manager. Because of that, one test can check
 * both the toast when no such activity exists and the intent when one does.
 */
package belnevik.ucusbilgileri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import belnevik.ucusbilgileri.screen.activity.AirActivity;
import belnevik.ucusbilgileri.screen.fragment.AirPortDetailFragment;
import hotchemi.android.rate.AppRate;

public class AirportScreenTest extends SiteTestBase {

    private static void installGoogleMaps() {
        ComponentName maps = new ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("geo");
        // Adding the activity and then its filter makes a geo: ACTION_VIEW intent resolve to the
        // maps package.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(maps);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(maps, filter);
    }

    private static View actionBarView(AirActivity activity, int id) {
        return activity.getSupportActionBar().getCustomView().findViewById(id);
    }

    /** Taps the view and lets its click animation end. */
    private static void tap(View view) {
        view.performClick();
        idleFor(500);
    }

    @Test
    public void showsNameLocationFieldStatusAndTheStoreImage() throws Exception {
        AirActivity activity = openAirport("ADB");
        assertEquals("İzmir Adnan Menderes A.", ((TextView) actionBarView(activity, R.id.textViewCustombarName)).getText());
        View mapIcon = actionBarView(activity, R.id.imageViewCustombarAirLand);
        TextView dateTime = activity.findViewById(R.id.textViewDateTime);
        // The map icon and the date appear only after the location and status answers arrive, so
        // both are waited on together.
        waitUntil(() -> mapIcon.getVisibility() == View.VISIBLE && dateTime.getText().length() > 0);

        assertEquals("17.12.2026 - 09:20", dateTime.getText());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cardViewSpecs).getVisibility());
        LinearLayout specs = activity.findViewById(R.id.lLayoutSpecs);
        // Only children 1 and 3 are checked by their text; the rest are counted but not read.
        assertEquals(5, specs.getChildCount());
        assertEquals("Pist: 16L/34R", ((TextView) specs.getChildAt(1)).getText());
        assertEquals("Pist durumu: Kuru", ((TextView) specs.getChildAt(3)).getText());

        installGoogleMaps();
        tap(mapIcon);
        Intent geo = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.google.android.apps.maps", geo.getPackage());
        String[] latLon = geo.getData().getSchemeSpecificPart().split(",");
        // The site gives degrees, minutes and seconds: 38°17′32″ is 38 + (17·60+32)/3600 = 38 +
        // 1052/3600 ≈ 38.2922, compared within 1e-4.
        assertEquals(38 + (17 * 60 + 32) / 3600.0, Double.parseDouble(latLon[0]), 1e-4);
        // Likewise 27°9′25″ is 27 + 565/3600 ≈ 27.1569.
        assertEquals(27 + (9 * 60 + 25) / 3600.0, Double.parseDouble(latLon[1]), 1e-4);

        View storeImage = activity.findViewById(R.id.imgHomeAd);
        assertEquals(View.VISIBLE, storeImage.getVisibility());
        tap(storeImage);
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=belnevik.izmirulasim"),
                shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void code999TakesFixedCoordinatesAndNoMapsAppToasts() throws Exception {
        AirActivity activity = openAirport("SAW");
        View mapIcon = actionBarView(activity, R.id.imageViewCustombarAirLand);
        assertEquals(View.VISIBLE, mapIcon.getVisibility());
        // SAW shows no store image, while ADB in the test above does.
        assertEquals(View.GONE, activity.findViewById(R.id.imgHomeAd).getVisibility());

        tap(mapIcon);
        // With nothing registered for geo:, the tap gives the maps error toast and starts no
        // activity.
        assertEquals(activity.getString(R.string.error_maps), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        installGoogleMaps();
        tap(mapIcon);
        // The test name ties SAW to code 999; such an airport gets these fixed coordinates and
        // needs no location lookup.
        assertEquals(Uri.parse("geo:40.905371,29.314671"), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void eachButtonOpensItsFlightList() throws Exception {
        AirActivity activity = openAirport("IST");
        int[] buttons = {R.id.buttonDomesticInCome, R.id.buttonDomesticOutCome, R.id.buttonInternationalInCome, R.id.buttonInternationalOutCome};
        // Each entry gives the route URL, then IC, then type: domestic is IC 1 and international
        // IC 2, while arrivals are type 1 and departures type 2.
        String[] expected = {"/domarr.txt 1 1", "/domdep.txt 1 2", "/intarr.txt 2 1", "/intdep.txt 2 2"};
        for (int i = 0; i < buttons.length; i++) {
            tap(activity.findViewById(buttons[i]));
            assertTrue(shown(activity) instanceof AirPortDetailFragment);
            Bundle args = shown(activity).getArguments();
            assertEquals(expected[i], args.getString("BUNDLE_ROUTE_URL") + " " + args.getString("BUNDLE_ROUTE_IC")
                    + " " + args.getString("BUNDLE_ROUTE_TYPE"));
            RecyclerView list = activity.findViewById(R.id.my_recycler_view);
            // Waiting for the adapter lets the list request finish, so no answer lands after the
            // fragment is popped.
            waitUntil(() -> list.getAdapter() != null);
            activity.getSupportFragmentManager().popBackStack();
            // Lets the pop and the return to the airport screen settle before the next button is
            // tapped.
            idleFor(3100);
        }
    }

    @Test
    public void rateDialogShowsFromTheThirdLaunch() throws Exception {
        // Clears the rating library's stored launch data, so this test counts launches from zero.
        AppRate.with(RuntimeEnvironment.getApplication()).clearSettingsParam();
        // This is launch one; each openAirport launches once more, making launches two and three.
        launch();
        openAirport("IST");
        // On launch two no dialog is shown yet.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        openAirport("IST");
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
