/*
 * Opens an airport's flight list and checks how the rows are bound from the stub site's answers.
 * It covers text, labels, belt, remark colour and logo, the departure wording, an empty answer, a
 * failed request, search, the favourites star and a page with no list. The static helpers are
 * shared with FavouritesTest. row and rebound create and bind a view holder directly, so a row can
 * be read without scrolling or layout.
 */
package belnevik.ucusbilgileri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Vector;

import belnevik.ucusbilgileri.screen.activity.AirActivity;

public class FlightListTest extends SiteTestBase {

    /**
     * Waits for any of three outcomes, an adapter, a toast or the no-flight view, so the same
     * helper serves full, failed and empty lists.
     */
    static AirActivity openList(String shortening, int button) throws InterruptedException {
        AirActivity activity = openAirport(shortening);
        activity.findViewById(button).performClick();
        idleFor(500);
        RecyclerView list = activity.findViewById(R.id.my_recycler_view);
        waitUntil(() -> list.getAdapter() != null || ShadowToast.getTextOfLatestToast() != null
                || activity.findViewById(R.id.linearLayoutNoFlight).getVisibility() == View.VISIBLE);
        return activity;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The list's row at that position, bound as the list binds it. */
    static View row(AirActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.my_recycler_view);
        // A holder created here is fresh on each call, so no earlier binding can show through.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The text of that view in a row bound to one position and then to another, as a list recycles rows. */
    static String rebound(AirActivity activity, int first, int second, int id) {
        RecyclerView list = activity.findViewById(R.id.my_recycler_view);
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, first);
        // The second binding must overwrite or clear every field the first one set; anything left
        // unset would still show the first row's text.
        list.getAdapter().bindViewHolder(holder, second);
        return text(holder.itemView, id);
    }

    /**
     * Appends ';' after each flight number, so an empty list gives "".
     */
    static String rows(AirActivity activity) {
        RecyclerView list = activity.findViewById(R.id.my_recycler_view);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows.append(text(row(activity, i), R.id.textViewFlightNumber)).append(';');
        }
        return rows.toString();
    }

    @Test
    public void rowsAreBoundFromTheListAnswer() throws Exception {
        AirActivity activity = openList("IST", R.id.buttonDomesticInCome);
        assertEquals("TK 2311;PC 2042;XQ 7020;", rows(activity));
        View row = row(activity, 1);
        assertEquals("17.12.2026", text(row, R.id.textViewDate));
        assertEquals("Pegasus Hava Yolları", text(row, R.id.textViewAirlineName));
        assertEquals("Nereden", text(row, R.id.textViewOriginOrDestinationLabel));
        assertEquals("Ankara", text(row, R.id.textViewOriginOrDestinationPath));
        assertEquals("Planlanan İniş: 10:40", text(row, R.id.textViewScheduled));
        assertEquals("Tahmini İniş: 11:20", text(row, R.id.textViewEstimated));
        // The belt number is written after a leading space, with an icon as the left compound
        // drawable, which is index 0.
        assertEquals(" 2", text(row, R.id.textViewBelt));
        assertNotNull(((TextView) row.findViewById(R.id.textViewBelt)).getCompoundDrawables()[0]);
        TextView remarks = row.findViewById(R.id.textViewRemarks);
        assertEquals("GECİKMELİ", remarks.getText().toString());
        // DELAYED becomes GECİKMELİ on the red colour resource, read back from the background
        // ColorDrawable.
        assertEquals(activity.getColor(R.color.colorRed), ((ColorDrawable) remarks.getBackground()).getColor());
        ImageView logo = row.findViewById(R.id.imageViewCompany);
        // The airline logo loads on another thread, so the test waits for it.
        waitUntil(() -> logo.getDrawable() != null);
        // Row 2 has no belt, so a holder first bound to row 1 must have its belt field emptied.
        assertEquals("", rebound(activity, 1, 2, R.id.textViewBelt));
    }

    @Test
    public void departuresWordingAndAnEmptyAnswerOrAFailure() throws Exception {
        AirActivity departures = openList("IST", R.id.buttonDomesticOutCome);
        View row = row(departures, 0);
        assertEquals("Nereye", text(row, R.id.textViewOriginOrDestinationLabel));
        assertEquals("Planlanan Kalkış: 12:00", text(row, R.id.textViewScheduled));
        // Departure row 1 has no estimate, so rebinding from row 0 must clear the estimate line.
        assertEquals("", rebound(departures, 0, 1, R.id.textViewEstimated));

        // The stub answer for ADB's domestic departures holds no flights, which shows the
        // no-flight view.
        AirActivity empty = openList("ADB", R.id.buttonDomesticOutCome);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.linearLayoutNoFlight).getVisibility());

        // SAW's list request fails, which shows the generic error toast.
        AirActivity failed = openList("SAW", R.id.buttonDomesticInCome);
        assertEquals(failed.getString(R.string.error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void typedTextFiltersAndTheStarShowsFavouritesOnly() throws Exception {
        AirActivity activity = openList("IST", R.id.buttonDomesticInCome);
        EditText search = activity.getSupportActionBar().getCustomView().findViewById(R.id.editTextSearch);
        // The flight number matches with case ignored and its space kept.
        search.setText("pc 2042");
        assertEquals("PC 2042;", rows(activity));
        // 'antal' matches the origin or destination city, and 'türk hava' matches the airline
        // name.
        search.setText("antal");
        assertEquals("XQ 7020;", rows(activity));
        search.setText("türk hava");
        assertEquals("TK 2311;", rows(activity));
        // A single letter keeps all three rows.
        search.setText("t");
        assertEquals("TK 2311;PC 2042;XQ 7020;", rows(activity));

        // No flight is starred in this test, so the favourites view is empty and a toast says so.
        activity.getSupportActionBar().getCustomView().findViewById(R.id.star_button).performClick();
        assertEquals("", rows(activity));
        assertEquals(activity.getString(R.string.noFav), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPageWithNoListShowsNoFlightsAndTheCaptionGoesAsUtf8() throws Exception {
        AirActivity activity = openAirport("IST");
        // The status card being shown means the airport's own requests are done, so only the list
        // request reaches the maintenance server.
        waitUntil(() -> activity.findViewById(R.id.cardViewSpecs).getVisibility() == View.VISIBLE);
        List<String> bodies = new Vector<>();
        HttpServer maintenance = pointAppAtSiteAnswering(200, "<html><body>Bakım çalışması</body></html>", bodies);
        try {
            activity.findViewById(R.id.buttonDomesticInCome).performClick();
            idleFor(500);
            waitUntil(() -> activity.findViewById(R.id.linearLayoutNoFlight).getVisibility() == View.VISIBLE);
            // The request body must carry the airport's caption as UTF-8 JSON; the message prints
            // every body received.
            assertTrue(bodies.toString(), bodies.toString().contains("\"caption\":\"İstanbul Atatürk Havalimanı\""));
        } finally {
            // stop(0) closes the server at once; the base class points the app back at the stub
            // site before the next test.
            maintenance.stop(0);
        }
    }
}
