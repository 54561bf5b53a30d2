/*
 * Sends GET and POST requests through one shared asynchronous HTTP client, resolving each relative
 * path against Constants.URL_BASE; results reach the caller only through the given response
 * handler.
 */
package belnevik.ucusbilgileri.util;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.entity.StringEntity;

public class AirClient {
    public static AsyncHttpClient client = new AsyncHttpClient();

    public static void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        Logger.i(getAbsoluteUrl(url));
        // The timeout is set on the shared static client before each call, so every request made
        // here runs with 15000 ms.
        client.setTimeout(15000);
        client.get(getAbsoluteUrl(url), params, responseHandler);
    }

    public static void post(Context context, String url, StringEntity entity, String contentType, AsyncHttpResponseHandler responseHandler) {
        client.setTimeout(15000);
        client.post(context, getAbsoluteUrl(url), entity, contentType, responseHandler);
    }

    /**
     * URL_BASE already ends with '/', so paths such as "ucusbilgi.aspx" are appended with no
     * separator.
     */
    private static String getAbsoluteUrl(String relativeUrl) {
        return Constants.URL_BASE + relativeUrl;
    }
}
