/*
 * Checks what a launch sets up: the splash is shown first, the airline name store is filled once
 * and the stored version is set to 1. It also checks that a recreated activity keeps the airport
 * list instead of starting over.
 */
package belnevik.ucusbilgileri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pririvia.androidkeyvaluestore.KVStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import belnevik.ucusbilgileri.screen.activity.AirActivity;
import belnevik.ucusbilgileri.screen.fragment.AirPortListFragment;
import belnevik.ucusbilgileri.screen.fragment.SplashFragment;
import belnevik.ucusbilgileri.util.SettingsPreferences;

public class LaunchTest extends SiteTestBase {

    @Test
    public void firstLaunchFillsTheAirlineStoreOnceAndShowsTheSplash() {
        AirActivity activity = launch();
        assertTrue(shown(activity) instanceof SplashFragment);
        assertEquals("Türk Hava Yolları", KVStore.getInstance().get("TK"));
        assertEquals(1, new SettingsPreferences(activity).getDBVersion());

        // A second launch leaves the changed entry alone, so the store is filled only on the first
        // launch.
        KVStore.getInstance().insertOrUpdate("TK", "changed");
        launch();
        assertEquals("changed", KVStore.getInstance().get("TK"));
    }

    @Test
    public void recreatingKeepsTheScreenShown() throws Exception {
        ActivityController<AirActivity> controller = Robolectric.buildActivity(AirActivity.class).setup();
        // Lets the splash hand over to the airport list before the activity is recreated.
        idleFor(2000);
        waitUntil(() -> shown(controller.get()) instanceof AirPortListFragment);
        // With no site to answer, a new splash could not hand over to a list of its own.
        pointAppAt(1);
        controller.recreate();
        // The check runs right after recreate with no idling, so the list must come back from the
        // saved fragment state.
        assertTrue(shown(controller.get()) instanceof AirPortListFragment);
    }
}
