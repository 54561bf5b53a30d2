package belnevik.ucusbilgileri;

import org.junit.Test;
import org.junit.runner.JUnitCore;

/**
 * The start command: launches AirActivity in Robolectric against the site replacement with its
 * shipped data, lets the splash hand over and prints the rows the airport list shows.
 */
public class StartApp extends SiteTestBase {

    public static void main(String[] args) {
        System.exit(new JUnitCore().run(StartApp.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        for (String row : airportRows(launchPastSplash().findViewById(R.id.listViewAirPorts))) {
            System.out.println(row);
        }
    }
}
