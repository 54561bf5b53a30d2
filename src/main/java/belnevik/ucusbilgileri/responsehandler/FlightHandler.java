/*
 * Parses an HTML flight board fetched by an asynchronous HTTP request into Flight objects and
 * hands them to a subclass. onSuccess decodes the body as UTF-8 and walks the list items of the
 * first ul, reading spans at fixed positions. For each row it splits the flight code, looks up the
 * airline name in KVStore, rewrites the remark to one Turkish label with a colour, and reads the
 * favourite flag from SettingsPreferences. Parsed results go to onOperationSuccess, and transport
 * errors go to onOperationFailure.
 */
package belnevik.ucusbilgileri.responsehandler;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pririvia.androidkeyvaluestore.KVStore;

import cz.msebera.android.httpclient.Header;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import belnevik.ucusbilgileri.service.model.Flight;
import belnevik.ucusbilgileri.util.FLIGHTCOLOR;
import belnevik.ucusbilgileri.util.SettingsPreferences;

public abstract class FlightHandler extends AsyncHttpResponseHandler {

    /**
     * Only used to build a SettingsPreferences for each row's favourite lookup.
     */
    private Context context;

    public FlightHandler(Context context) {
        this.context = context;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        List<Flight> flightList = new ArrayList<>();
        // Any other success code skips parsing and delivers an empty list, unlike the null sent
        // when the page has no ul.
        if (statusCode == 200) {
            Charset charset = Charset.forName("utf-8");
            String result = new String(responseBody, charset);
            Document doc = Jsoup.parse(result);

            Elements ulelements = doc.getElementsByTag("ul");
            // A page with no list, such as an error or maintenance page, hands over null.
            if (ulelements.isEmpty()) {
                onOperationSuccess(null);
                return;
            }
            Elements liElements = ulelements.get(0).getElementsByTag("li");
            // The first two li items are skipped. Each remaining item must hold at least eight
            // spans, read at positions 0 to 7, or get throws.
            for (int i = 2; i < liElements.size(); i++) {
                Element element = liElements.get(i);
                Elements elements = element.getElementsByTag("span");
                Flight flight = new Flight();
                flight.setDate(elements.get(0).text());
                // Double quotes are removed first, then substring drops the first and last
                // remaining characters, so (a.png) becomes a.png. A value shorter than two
                // characters after stripping makes substring throw.
                String imageUrl = elements.get(1).getElementsByTag("img").get(0).attr("src").replaceAll("\"", "");
                flight.setImageURL(imageUrl.substring(1, imageUrl.length() - 1));
                flight.setOriginOrDestination(elements.get(3).text());
                flight.setSchTime(elements.get(4).text());
                flight.setEstTime(elements.get(5).text());
                flight.setBelt(elements.get(6).text());
                flight.setRemarks(elements.get(7).text());

                // Non-breaking spaces become normal spaces so the split below sees them. Two
                // tokens give code and number, as TK 2410. With three tokens the first and last
                // are taken, so a doubled space in TK  2410 yields TK, empty, 2410 and still
                // parses. Any other count leaves both fields unset.
                String rawData = elements.get(2).text().replaceAll("\\u00a0", " ").trim();
                String[] rawArray = rawData.split(" ");
                if (rawArray.length == 2) {
                    flight.setAirlineCode(rawArray[0]);
                    flight.setFlightNumber(rawArray[1]);
                } else if (rawArray.length == 3) {
                    flight.setAirlineCode(rawArray[0]);
                    flight.setFlightNumber(rawArray[2]);
                }
                // The airline name is looked up in the shared KVStore, keyed by code, only when a
                // non-empty code was parsed.
                if (flight.getAirlineCode() != null && flight.getAirlineCode().length() > 0) {
                    flight.setAirline(KVStore.getInstance().get(flight.getAirlineCode()));
                }

                // The colour stays null when the remark cell is empty.
                FLIGHTCOLOR flightcolor = null;
                if (flight.getRemarks().length() > 0) {
                    // Everything from the first hyphen on is dropped. For example, DELAYED - 14:30
                    // becomes DELAYED after trim, then maps to GECİKMELİ in red.
                    if (flight.getRemarks().contains("-")) {
                        int index = flight.getRemarks().indexOf("-");
                        flight.setRemarks(flight.getRemarks().substring(0, index));
                    }

                    flight.setRemarks(flight.getRemarks().trim());

                    // Exact matches in English or Turkish, ignoring case, are rewritten to one
                    // Turkish label and given a colour. The first matching branch wins.
                    if (flight.getRemarks().equalsIgnoreCase("LAND")
                            || flight.getRemarks().equalsIgnoreCase("LANDED")
                            || flight.getRemarks().equalsIgnoreCase("INDI")
                            || flight.getRemarks().equalsIgnoreCase("İNDİ")) {
                        flight.setRemarks("İNDİ");
                        flightcolor = FLIGHTCOLOR.GREEN;
                    } else if (flight.getRemarks().equalsIgnoreCase("CANCELLED")
                            || flight.getRemarks().equalsIgnoreCase("CANCEL")
                            || flight.getRemarks().equalsIgnoreCase("İPTAL")) {
                        flight.setRemarks("İPTAL");
                        flightcolor = FLIGHTCOLOR.RED;
                    } else if (flight.getRemarks().equalsIgnoreCase("DELAYED")
                            || flight.getRemarks().equalsIgnoreCase("GECİKMELİ")) {
                        flight.setRemarks("GECİKMELİ");
                        flightcolor = FLIGHTCOLOR.RED;
                    } else if (flight.getRemarks().equalsIgnoreCase("WAIT IN LOUNGE") || flight.getRemarks().equalsIgnoreCase("SALONDA BEKLEYİNİZ")) {
                        flight.setRemarks("SALONDA BEKLEYİNİZ");
                        flightcolor = FLIGHTCOLOR.ORANGE;
                    } else if (flight.getRemarks().equalsIgnoreCase("ON TIME") || flight.getRemarks().equalsIgnoreCase("ZAMANINDA")) {
                        flight.setRemarks("ZAMANINDA");
                        flightcolor = FLIGHTCOLOR.GREEN;
                    } else if (flight.getRemarks().equalsIgnoreCase("DEPARTED") || flight.getRemarks().equalsIgnoreCase("KALKTI")
                            || flight.getRemarks().equalsIgnoreCase("Ucak Kalkti")) {
                        flight.setRemarks("KALKTI");
                        flightcolor = FLIGHTCOLOR.GREEN;
                    } else if (flight.getRemarks().equalsIgnoreCase("GATE CLOSED") || flight.getRemarks().equalsIgnoreCase("KAPI KAPANDI")) {
                        flight.setRemarks("KAPI KAPANDI");
                        flightcolor = FLIGHTCOLOR.RED;
                    } else if (flight.getRemarks().equalsIgnoreCase("GATE OPEN") || flight.getRemarks().equalsIgnoreCase("KAPI AÇIK")) {
                        flight.setRemarks("KAPI AÇIK");
                        flightcolor = FLIGHTCOLOR.GREEN;
                    } else if (flight.getRemarks().equalsIgnoreCase("LAST CALL") || flight.getRemarks().equalsIgnoreCase("SON ÇAĞRI")) {
                        flight.setRemarks("SON ÇAĞRI");
                        flightcolor = FLIGHTCOLOR.ORANGE;
                    } else if (flight.getRemarks().equalsIgnoreCase("GO TO GATE") || flight.getRemarks().equalsIgnoreCase("KAPIYA GİDİNİZ")) {
                        flight.setRemarks("KAPIYA GİDİNİZ");
                        flightcolor = FLIGHTCOLOR.ORANGE;
                    } else if (flight.getRemarks().equalsIgnoreCase("BOARDING") || flight.getRemarks().equalsIgnoreCase("UÇAĞA GİDİNİZ")) {
                        flight.setRemarks("UÇAĞA GİDİNİZ");
                        flightcolor = FLIGHTCOLOR.ORANGE;
                    } else if (flight.getRemarks().equalsIgnoreCase("UCAGA GIDINIZ") || flight.getRemarks().equalsIgnoreCase("UÇAĞA GİDİNİZ")) {
                        flight.setRemarks("UÇAĞA GİDİNİZ");
                        flightcolor = FLIGHTCOLOR.ORANGE;
                    } else if (flight.getRemarks().equalsIgnoreCase("COUNTER OPEN") || flight.getRemarks().equalsIgnoreCase("KONTUAR AÇIK")) {
                        flight.setRemarks("KONTUAR AÇIK");
                        flightcolor = FLIGHTCOLOR.ORANGE;
                    } else if (flight.getRemarks().contains("GECIKME")) {
                        flight.setRemarks(flight.getRemarks().replace("GECIKME", "GECİKME"));
                        flightcolor = FLIGHTCOLOR.RED;
                    } else if (flight.getRemarks().contains("Açildi")) {
                        flight.setRemarks(flight.getRemarks().replace("Açildi", "Açıldı"));
                        flightcolor = FLIGHTCOLOR.GREEN;
                    } else if (flight.getRemarks().contains("Hr Delayed")) {
                        flight.setRemarks(flight.getRemarks().replace("Hr Delayed", "Gecikmeli"));
                        flightcolor = FLIGHTCOLOR.RED;
                    } else if (flight.getRemarks().contains("Delayed")) {
                        flight.setRemarks(flight.getRemarks().replace("Delayed", "Gecikmeli"));
                        flightcolor = FLIGHTCOLOR.RED;
                    } else flightcolor = FLIGHTCOLOR.ORANGE;
                }
                flight.setFlightcolor(flightcolor);
                //got the favorite info
                SettingsPreferences settings = new SettingsPreferences(context);
                // A new SettingsPreferences is built for every row. The favourite flag is keyed by
                // flight number, which stays unset when the code split above did not give two or
                // three tokens.
                flight.setFavorite(settings.isFavorite(flight.getFlightNumber()));
                flightList.add(flight);
            }
            onOperationSuccess(flightList);
        } else { //not 200
            onOperationSuccess(flightList);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // Only the Throwable is passed on; the status code, headers and body are dropped.
        onOperationFailure(error);
    }

    /**
     * Receives null when the page has no ul, an empty list for a non-200 success code, and
     * otherwise the parsed flights in page order.
     */
    public abstract void onOperationSuccess(List<Flight> flightList);

    public abstract void onOperationFailure(Throwable error);
}
