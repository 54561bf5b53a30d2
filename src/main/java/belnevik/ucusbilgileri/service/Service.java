/*
 * Static helpers that send the app's HTTP requests through the shared AirClient.client and pass
 * each reply to the given handler. Headers are set on that shared client, so they stay on it
 * between calls. getPFlights adds three headers and posts a JSON body. The three GET helpers first
 * remove all headers, so the flight-request headers are not sent with them.
 */
package belnevik.ucusbilgileri.service;

import android.content.Context;

import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.entity.StringEntity;

import java.nio.charset.UnsupportedCharsetException;

import org.json.JSONException;
import org.json.JSONObject;

import belnevik.ucusbilgileri.responsehandler.AirPortListHandler;
import belnevik.ucusbilgileri.responsehandler.AirPortLocationHandler;
import belnevik.ucusbilgileri.responsehandler.FlightHandler;
import belnevik.ucusbilgileri.responsehandler.PatSahaDurumuHandler;
import belnevik.ucusbilgileri.util.AirClient;
import belnevik.ucusbilgileri.util.Constants;

public class Service {

    /**
     * Builds a body such as {file: URL_AIRPORT_INFO + list, type: 2, caption, ic, hv} from string
     * inputs. If a JSON or charset error occurs, it is printed and the post, which sits inside the
     * try block, is never sent.
     */
    public static void getPFlights(final FlightHandler handler,
                                   Context context,
                                   String list,
                                   String hv,
                                   String caption,
                                   String ic,
                                   String type) {
        // These headers stay on the shared client after this call until a later removeAllHeaders
        // clears them.
        AirClient.client.addHeader("X-AjaxPro-Method", "getFile");
        AirClient.client.addHeader("Content-Type", "text/plain; charset=utf-8");
        AirClient.client.addHeader("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10.12; rv:50.0) Gecko/20100101 Firefox/50.0");

        JSONObject jsonParams = new JSONObject();
        // Stays null if an exception occurs, and in that case the code never reaches the post.
        StringEntity entity = null;

        try {

            jsonParams.put("file", Constants.URL_AIRPORT_INFO + list);
            // type, ic and hv must be decimal integers. Integer.valueOf throws
            // NumberFormatException, which is not caught here.
            jsonParams.put("type", Integer.valueOf(type));
            jsonParams.put("caption", caption);
            jsonParams.put("ic", Integer.valueOf(ic));
            jsonParams.put("hv", Integer.valueOf(hv));


            // The body is encoded as the utf-8 that the Content-Type header declares.
            entity = new StringEntity(jsonParams.toString(), "utf-8");
            AirClient.post(context,
                    Constants.URL_AIRPORT_INFO_NEW,
                    entity,
                    "application/json",
                    handler);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedCharsetException e) {
            e.printStackTrace();
        }

    }

    /**
     * Clears the shared headers first and then sends a GET with empty parameters.
     */
    public static void getAirports(final AirPortListHandler handler) {
        AirClient.client.removeAllHeaders();
        AirClient.get(Constants.URL_AIRPORT_LIST,
                new RequestParams(),
                handler);

    }

    public static void getAirportLocation(final AirPortLocationHandler handler, String hv) {
        AirClient.client.removeAllHeaders();
        // hv is appended to the base URL as given, without any encoding.
        AirClient.get(Constants.URL_AIRPORT_LOCATION + hv,
                new RequestParams(),
                handler);

    }

    /**
     * Follows the same header-clearing GET pattern as getAirports, using the URL_PAT_SAHA_DURUM
     * endpoint.
     */
    public static void getPatSahaDurumu(final PatSahaDurumuHandler handler) {
        AirClient.client.removeAllHeaders();
        AirClient.get(Constants.URL_PAT_SAHA_DURUM,
                new RequestParams(),
                handler);

    }
}
