package belnevik.ucusbilgileri;

import android.widget.ListView;
import android.widget.TextView;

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
        ListView list = launchPastSplash().findViewById(R.id.listViewAirPorts);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView row = list.getAdapter().getView(i, null, list).findViewById(R.id.textViewName);
            System.out.println(row.getText());
        }
    }
}
