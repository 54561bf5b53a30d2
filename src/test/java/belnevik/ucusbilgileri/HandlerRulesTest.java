/*
 * Feeds hand-built pages straight into each response handler's onSuccess and collects what it
 * passes to onOperationSuccess, with no network or activity involved. The flight, location, field
 * status and airport list handlers each have a helper. The helper builds or takes a page, runs the
 * handler and returns the result from the shared results list. The location, report and airport
 * helpers clear that list first. A last test covers how SettingsPreferences joins, removes and
 * looks up favourite flight numbers.
 */
package belnevik.ucusbilgileri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.pririvia.androidkeyvaluestore.KVStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import belnevik.ucusbilgileri.responsehandler.AirPortListHandler;
import belnevik.ucusbilgileri.responsehandler.AirPortLocationHandler;
import belnevik.ucusbilgileri.responsehandler.FlightHandler;
import belnevik.ucusbilgileri.responsehandler.PatSahaDurumuHandler;
import belnevik.ucusbilgileri.service.model.AirPort;
import belnevik.ucusbilgileri.service.model.Flight;
import belnevik.ucusbilgileri.service.model.Location;
import belnevik.ucusbilgileri.service.model.PatSahaDurumu;
import belnevik.ucusbilgileri.util.FLIGHTCOLOR;
import belnevik.ucusbilgileri.util.SettingsPreferences;

/**
 * The rules the jobs rest on: how each response handler reads a page, and how favourites are kept.
 */
@RunWith(RobolectricTestRunner.class)
public class HandlerRulesTest {

    /**
     * Robolectric's application serves as the context for the airline name store and for the
     * settings.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Filled by the anonymous handlers, either with every flight of one page or with a single
     * location, report or airport list.
     */
    private final List<Object> results = new ArrayList<>();

    private static byte[] bytes(String page) {
        return page.getBytes(StandardCharsets.UTF_8);
    }

    private List<Flight> flights(String... rows) {
        StringBuilder page = new StringBuilder("\"<ul><li>h</li><li>h</li>");
        for (String row : rows) {
            String[] spans = row.split("\\|", -1);
            // The quotes are escaped because the list sits inside a quoted string on the page.
            page.append("<li><span>d</span><span><img src=\\\"http://x/").append(spans[0]).append(".png\\\"></span>");
            for (int i = 1; i < spans.length; i++) {
                page.append("<span>").append(spans[i]).append("</span>");
            }
            page.append("</li>");
        }
        new FlightHandler(context) {
            @Override
            public void onOperationSuccess(List<Flight> flightList) {
                results.addAll(flightList);
            }

            @Override
            public void onOperationFailure(Throwable error) {
            }
        }.onSuccess(200, null, bytes(page.append("</ul>\";/*").toString()));
        @SuppressWarnings("unchecked")
        List<Flight> flights = (List<Flight>) (List<?>) results;
        return flights;
    }

    @Test
    public void flightCodeSplitsIntoAirlineAndNumberAndMarksFavourites() {
        // Opens the airline name store and names only PC, so TK's airline stays null.
        KVStore.init(context, "AIRPOT");
        KVStore.getInstance().insertOrUpdate("PC", "Pegasus");
        // The favourite '2' equals PC's flight number, so only that row is marked.
        new SettingsPreferences(context).putFavoriteFlight("2");
        // The second span is the flight code. 'TK 1' splits into TK and 1, 'PC&nbsp; 2' still
        // gives PC and 2, and 'XQ' with no number leaves both parts null.
        List<Flight> flights = flights("TK|TK 1|A|1|2|3|", "PC|PC&nbsp; 2|B|1|2||", "XQ|XQ|C|1|2||");
        assertEquals("http://x/TK.png", flights.get(0).getImageURL());
        assertEquals("TK 1 null false", flights.get(0).getAirlineCode() + " " + flights.get(0).getFlightNumber()
                + " " + flights.get(0).getAirline() + " " + flights.get(0).isFavorite());
        assertEquals("PC 2 Pegasus true", flights.get(1).getAirlineCode() + " " + flights.get(1).getFlightNumber()
                + " " + flights.get(1).getAirline() + " " + flights.get(1).isFavorite());
        assertNull(flights.get(2).getAirlineCode());
        assertNull(flights.get(2).getFlightNumber());
        // An empty remarks span gives a null colour, not a default one.
        assertNull(flights.get(0).getFlightcolor());
    }

    @Test
    public void remarksAreMadeTurkishWithTheirColourAndTextAfterAHyphenDropped() {
        // Each case lists the remark as written, the expected Turkish text and the expected
        // colour. For example, 'DELAYED - 20:15' loses what follows the hyphen and becomes
        // GECİKMELİ in red. 'Delayed 10:20' keeps its time as 'Gecikmeli 10:20', and TAXIING stays
        // as written, in orange.
        String[][] cases = {
                {"LANDED", "İNDİ", "GREEN"}, {"DELAYED - 20:15", "GECİKMELİ", "RED"}, {"Cancel", "İPTAL", "RED"},
                {"BOARDING", "UÇAĞA GİDİNİZ", "ORANGE"}, {"UCAGA GIDINIZ", "UÇAĞA GİDİNİZ", "ORANGE"},
                {"Ucak Kalkti", "KALKTI", "GREEN"}, {"GECIKME 30 DK", "GECİKME 30 DK", "RED"},
                {"Kontuar Açildi", "Kontuar Açıldı", "GREEN"}, {"2 Hr Delayed", "2 Gecikmeli", "RED"},
                {"Delayed 10:20", "Gecikmeli 10:20", "RED"}, {"TAXIING", "TAXIING", "ORANGE"}};
        String[] rows = new String[cases.length];
        for (int i = 0; i < cases.length; i++) {
            // Each remark goes into the last span of an otherwise identical TK row, the one read
            // as remarks.
            rows[i] = "TK|TK 1|A|1|2|3|" + cases[i][0];
        }
        List<Flight> flights = flights(rows);
        for (int i = 0; i < cases.length; i++) {
            assertEquals(cases[i][1] + " " + cases[i][2], flights.get(i).getRemarks() + " " + flights.get(i).getFlightcolor());
        }
    }

    private Location location(String page) {
        results.clear();
        new AirPortLocationHandler() {
            @Override
            public void onOperationSuccess(Location location) {
                results.add(location);
            }

            @Override
            public void onOperationFailure(Throwable error) {
            }
        }.onSuccess(200, null, bytes(page));
        return (Location) results.get(0);
    }

    /**
     * The coordinates sit in the second cell of the seventh table row inside the nested page divs,
     * after six filler rows.
     */
    private static String airportPage(String coordinates) {
        return "<div id=\"ctl00_dvMainClass\"><div id=\"ctl00_dvMainContent\"><div id=\"dvPageContent\">"
                + "<h1>A</h1><table><tr><td>1</td></tr><tr><td>2</td></tr><tr><td>3</td></tr><tr><td>4</td></tr>"
                + "<tr><td>5</td></tr><tr><td>6</td></tr><tr><td>K</td><td>" + coordinates + "</td></tr></table></div></div></div>";
    }

    @Test
    public void coordinatesBecomeDecimalDegreesInEveryWrittenForm() {
        // Four ways of writing 40°30′36″N 28°15′18″E: backquotes or primes, a comma, ' - ' or a
        // space between the two, an ARP prefix, and one form lacking the last seconds mark and the
        // E. Each must give 40 + 30/60 + 36/3600 = 40.51 and 28 + 15/60 + 18/3600 = 28.255.
        String[] forms = {"40°30`36\"N, 28°15`18\"E", "ARP 40°30′36″N - 28°15′18″E", "40°30`36\"N 28°15`18\"E",
                "40°30`36`N, 28°15`18"};
        for (String form : forms) {
            Location location = location(airportPage(form));
            assertEquals(form, 40.51, Double.parseDouble(location.getLatitude()), 1e-4);
            assertEquals(form, 28.255, Double.parseDouble(location.getLongitude()), 1e-4);
        }
        // A page without the table, or with a latitude alone, still reaches onOperationSuccess,
        // with null; results.get(0) would throw if nothing were added.
        assertNull(location("<div id=\"ctl00_dvMainClass\"></div>"));
        assertNull(location(airportPage("40°30`36\"N")));
    }

    /**
     * Wraps the rows in the content div under an h3 heading and a first 'Saat' item; null covers
     * both no call and a null report.
     */
    private PatSahaDurumu report(String airportName, String heading, String rows) {
        results.clear();
        new PatSahaDurumuHandler(airportName) {
            @Override
            public void onOperationSuccess(PatSahaDurumu patSahaDurumu) {
                results.add(patSahaDurumu);
            }

            @Override
            public void onOperationFailure(Throwable error) {
            }
        }.onSuccess(200, null, bytes("<div id=\"ctl00_ContentPlaceHolder1_dvContent\"><h3>" + heading
                + "</h3><ul><li>Saat</li>" + rows + "</ul></div>"));
        return results.isEmpty() ? null : (PatSahaDurumu) results.get(0);
    }

    @Test
    public void fieldStatusMatchesItsAirportInTurkishCase() {
        // Each li holds the time span and the airport name span. Iğdır also has divs that become
        // its status parameters: 'Pist' with its nested 'Kuru' gives 'Pist Kuru', then 'Görüş'.
        String rows = "<li><span>08:00</span><span>IĞDIR HAVALİMANI</span><div>Pist<div>Kuru</div></div><div>Görüş</div></li>"
                + "<li><span>09:00</span><span>AĞRI AHMED-İ HANİ HAVALİMANI</span></li>"
                + "<li><span>10:00</span><span>ISPARTA SÜLEYMAN DEMİREL HAVALİMANI</span></li>";
        // The heading '17.12.2026 tarihli sonuçlar:' yields the date 17.12.2026, while 'Saha
        // durumu' in the next lines yields an empty date.
        PatSahaDurumu igdir = report("Iğdır H", "17.12.2026 tarihli sonuçlar:", rows);
        assertEquals("17.12.2026 08:00 IĞDIR HAVALİMANI [Pist Kuru, Görüş]", igdir.getRaporTarih() + " " + igdir.getRaporSaat()
                + " " + igdir.getHavalimaniAd() + " " + igdir.getDurumParametreleri());
        assertEquals("09:00", report("Ağrı H", "", rows).getRaporSaat());
        // Names that differ in Turkish letters and case, such as Suleyman against SÜLEYMAN, still
        // find their row, while Van finds none.
        assertEquals("10:00", report("Isparta Suleyman Demirel H", "", rows).getRaporSaat());
        assertEquals("", report("Iğdır H", "Saha durumu", rows).getRaporTarih());
        assertNull(report("Van H", "", rows));
    }

    private ArrayList<AirPort> airports(int status, String page) {
        results.clear();
        new AirPortListHandler() {
            @Override
            public void onOperationSuccess(ArrayList<AirPort> airPorts) {
                results.add(airPorts);
            }

            @Override
            public void onOperationFailure(Throwable error) {
            }
        }.onSuccess(status, null, bytes(page));
        @SuppressWarnings("unchecked")
        ArrayList<AirPort> airports = (ArrayList<AirPort>) results.get(0);
        return airports;
    }

    @Test
    public void airportListDropsItsFirstRowAndGivesUnlinkedAirportsCode999() {
        // The first li is a heading and is dropped. The hv value of a link becomes the code, and a
        // link without hv gives 999.
        String page = "<div id=\"ctl00_ContentPlaceHolder1_dvContent\"><h2>U</h2><ul><li><a href=\"x?hv=0\">Head</a></li>"
                + "<li><a href=\"ucusbilgi.aspx?hv=12\">Adana</a></li><li><a href=\"javascript:void(0);\">Sabiha</a></li></ul></div>";
        ArrayList<AirPort> airports = airports(200, page);
        assertEquals(2, airports.size());
        assertEquals("Adana 12 Sabiha 999", airports.get(0).getName() + " " + airports.get(0).getCode() + " "
                + airports.get(1).getRealName() + " " + airports.get(1).getCode());
        // A page without the content div gives null, while status 204 with a full page gives an
        // empty list.
        assertNull(airports(200, "<html></html>"));
        assertTrue(airports(204, page).isEmpty());
    }

    @Test
    public void favouritesJoinAndRemoveEveryMatchIgnoringCase() {
        SettingsPreferences settings = new SettingsPreferences(context);
        // Entries are joined with ';' in the order added, with no case folding on add, so TK1 and
        // tk1 are both kept.
        settings.putFavoriteFlight("TK1");
        settings.putFavoriteFlight("PC2");
        settings.putFavoriteFlight("tk1");
        assertEquals("TK1;PC2;tk1", settings.getFavoriteFlights());
        // Removal drops every entry equal to the argument when case is ignored, both TK1 and tk1
        // here.
        settings.removeFavoriteFlight("Tk1");
        assertEquals("PC2", settings.getFavoriteFlights());
        assertFalse(settings.isFavorite("tk1"));
        // A null number is reported as not a favourite instead of throwing.
        assertFalse(settings.isFavorite(null));
    }
}
