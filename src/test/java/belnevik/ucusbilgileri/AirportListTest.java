/*
 * Drives the airport list after the splash has handed over. Typing into the action bar's search
 * box filters the rows. A tap on a row opens the selection screen with the chosen airport in its
 * arguments. The privacy link and the map button each start an activity. One test sets the default
 * locale to Turkish and restores US in finally, so that later tests in the same JVM keep their
 * usual casing.
 */
package belnevik.ucusbilgileri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import java.util.Arrays;
import java.util.Locale;

import belnevik.ucusbilgileri.screen.activity.AirActivity;
import belnevik.ucusbilgileri.screen.activity.AirportMapActivity;
import belnevik.ucusbilgileri.screen.fragment.AirportSelectionFragment;
import belnevik.ucusbilgileri.service.model.AirPort;

public class AirportListTest extends SiteTestBase {

    @Test
    public void typedTextFiltersByShorteningElseNameAndATapOpensTheFilteredRow() throws Exception {
        AirActivity activity = launchPastSplash();
        ListView list = activity.findViewById(R.id.listViewAirPorts);
        EditText search = activity.getSupportActionBar().getCustomView().findViewById(R.id.editTextSearch);

        // The expected order, ADB before ADA, shows that the filter keeps the list's own order and
        // does not sort alphabetically.
        search.setText("ad");
        assertEquals(Arrays.asList("ADB - İzmir Adnan Menderes A.", "ADA - Adana A."), airportRows(list));
        // No shortening contains 'ağr', so the match comes from the name, with its Turkish letters
        // compared as typed.
        search.setText("ağr");
        assertEquals(Arrays.asList("AJI - Ağrı A."), airportRows(list));
        search.setText("a");
        // Only the count is checked for a single letter; eleven rows of the stub data contain it.
        assertEquals(11, list.getAdapter().getCount());

        search.setText("tra");
        // Filtering to 'tra' leaves TZX at position 0, so this tap shows that the click reads the
        // filtered row and not row 0 of the full list.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // Lets the fragment transaction commit before the container is read.
        idleFor(100);
        assertTrue(shown(activity) instanceof AirportSelectionFragment);
        AirPort airport = (AirPort) shown(activity).getArguments().getSerializable("BUNDLE_AIRPORT_DETAIL");
        assertEquals("TZX", airport.getShortening());
    }

    @Test
    public void onATurkishDeviceALowercaseIFindsAShorteningWithI() throws Exception {
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            AirActivity activity = launchPastSplash();
            EditText search = activity.getSupportActionBar().getCustomView().findViewById(R.id.editTextSearch);
            search.setText("ise");
            assertEquals(Arrays.asList("ISE - Isparta Suleyman Demirel H."), airportRows(activity.findViewById(R.id.listViewAirPorts)));
        } finally {
            Locale.setDefault(Locale.US);
        }
    }

    @Test
    public void privacyLinkOpensThePolicyOnceAndMapButtonOpensTheMap() throws Exception {
        AirActivity activity = launchPastSplash();
        TextView link = activity.findViewById(R.id.linkPrivacyPolicy);
        assertEquals(View.VISIBLE, link.getVisibility());
        link.performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://privacy.example/privacy-policy/", browser.getDataString());

        activity.getSupportActionBar().getCustomView().findViewById(R.id.imgBtnMapFlight).performClick();
        assertEquals(AirportMapActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The second launch hides the link, so the fact that it was opened once outlives the first
        // activity.
        AirActivity again = launchPastSplash();
        assertEquals(View.GONE, again.findViewById(R.id.linkPrivacyPolicy).getVisibility());
    }
}
