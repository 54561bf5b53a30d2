/*
 * Checks that the map screen hides its action bar and that its picture arrives, waiting on the
 * looper because the image loads on another thread.
 */
package belnevik.ucusbilgileri;

import static org.junit.Assert.assertFalse;

import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;

import belnevik.ucusbilgileri.screen.activity.AirportMapActivity;

public class AirportMapTest extends SiteTestBase {

    @Test
    public void loadsTheMapPictureWithTheActionBarHidden() throws Exception {
        AirportMapActivity activity = Robolectric.buildActivity(AirportMapActivity.class).setup().get();
        ImageView map = activity.findViewById(R.id.imgViewMap);
        assertFalse(activity.getSupportActionBar().isShowing());
        waitUntil(() -> map.getDrawable() != null);
    }
}
