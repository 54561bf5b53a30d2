/*
 * Stars flights in the IST domestic arrivals list and checks what the settings store keeps. It
 * then refreshes the list and filters it to favourites. pullDown reaches the layout's private
 * refresh listener by reflection and calls it directly, in place of a drag gesture.
 */
package belnevik.ucusbilgileri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;

import java.lang.reflect.Field;

import belnevik.ucusbilgileri.screen.activity.AirActivity;
import belnevik.ucusbilgileri.util.SettingsPreferences;

public class FavouritesTest extends SiteTestBase {

    /** What the layout does once it is pulled down far enough: tells its refresh listener. */
    private static void pullDown(SwipeRefreshLayout layout) throws Exception {
        // getDeclaredField throws NoSuchFieldException if the support library's private field is
        // not named mListener.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    @Test
    public void aRowStarStoresTheFlightAndTheNextLoadMarksIt() throws Exception {
        AirActivity activity = FlightListTest.openList("IST", R.id.buttonDomesticInCome);
        RecyclerView list = activity.findViewById(R.id.my_recycler_view);
        RecyclerView.Adapter<?> firstLoad = list.getAdapter();
        SettingsPreferences settings = new SettingsPreferences(activity);

        // Row 2 is XQ 7020, and favourites are stored by the number alone, without the airline
        // code.
        FlightListTest.row(activity, 2).findViewById(R.id.star_button).performClick();
        assertTrue(settings.isFavorite("7020"));
        FlightListTest.row(activity, 2).findViewById(R.id.star_button).performClick();
        assertFalse(settings.isFavorite("7020"));
        FlightListTest.row(activity, 0).findViewById(R.id.star_button).performClick();
        // Once 7020 is removed, the stored value holds only 2311, with no separator left over.
        assertEquals("2311", settings.getFavoriteFlights());

        pullDown((SwipeRefreshLayout) activity.findViewById(R.id.swipeRefreshLayout));
        // A refresh builds a new adapter, so waiting for it to differ from the first shows that
        // the reload is done; the new rows take their star state from settings.
        waitUntil(() -> list.getAdapter() != firstLoad);
        activity.getSupportActionBar().getCustomView().findViewById(R.id.star_button).performClick();
        assertEquals("TK 2311;", FlightListTest.rows(activity));
    }
}
