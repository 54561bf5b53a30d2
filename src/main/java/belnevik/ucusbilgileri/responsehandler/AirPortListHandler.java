/*
 * Turns an HTTP response holding an HTML airport table into a list of AirPort objects and hands it
 * to the subclass through onOperationSuccess; transport failures go to onOperationFailure. A
 * status other than 200 delivers an empty list, while any exception during parsing delivers null,
 * so callers must tell the two apart.
 */
package belnevik.ucusbilgileri.responsehandler;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import belnevik.ucusbilgileri.service.model.AirPort;
import belnevik.ucusbilgileri.util.Constants;

public abstract class AirPortListHandler extends AsyncHttpResponseHandler {

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

        ArrayList<AirPort> airPorts = new ArrayList<>();

        if (statusCode == 200) {

            try {

                Document document = Jsoup.parse(new String(responseBody));
                Elements children = document.getElementById("ctl00_ContentPlaceHolder1_dvContent").children().get(1).children();
                // The first child row is dropped before the loop, so each remaining row yields one
                // airport.
                children.remove(0);

                for (int i = 0; i < children.size(); i++) {

                    Element element = children.get(i).children().get(0);
                    String name = element.text();
                    String href = element.getElementsByTag("a").attr("href");
                    // The id is everything after the first '='. With no '=', indexOf gives -1 and
                    // the whole href is kept; for example, "x?code=ABC" gives "ABC". This is how
                    // the literal javascript:void(0); link is matched next.
                    String id = href.substring(href.indexOf("=") + 1);

                    if (id.equalsIgnoreCase("javascript:void(0);"))
                        id = Constants.AIRPORT_CODE_SABIHA;

                    AirPort airPort = new AirPort(name, id, "", name);
                    airPorts.add(airPort);
                }

                onOperationSuccess(airPorts);

            } catch (Exception ex) {

                onOperationSuccess(null);

            }
        } else
            onOperationSuccess(airPorts);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        onOperationFailure(error);
    }


    public abstract void onOperationSuccess(ArrayList<AirPort> airPorts);

    public abstract void onOperationFailure(Throwable error);
}
