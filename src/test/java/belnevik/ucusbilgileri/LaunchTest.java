package belnevik.ucusbilgileri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pririvia.androidkeyvaluestore.KVStore;

import org.junit.Test;

import belnevik.ucusbilgileri.screen.activity.AirActivity;
import belnevik.ucusbilgileri.screen.fragment.SplashFragment;
import belnevik.ucusbilgileri.util.SettingsPreferences;

public class LaunchTest extends SiteTestBase {

    @Test
    public void firstLaunchFillsTheAirlineStoreOnceAndShowsTheSplash() {
        AirActivity activity = launch();
        assertTrue(shown(activity) instanceof SplashFragment);
        assertEquals("Türk Hava Yolları", KVStore.getInstance().get("TK"));
        assertEquals(1, new SettingsPreferences(activity).getDBVersion());

        KVStore.getInstance().insertOrUpdate("TK", "changed");
        launch();
        assertEquals("changed", KVStore.getInstance().get("TK"));
    }
}
