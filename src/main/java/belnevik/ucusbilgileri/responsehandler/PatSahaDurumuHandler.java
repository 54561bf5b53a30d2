/*
 * Finds the report row for one airport in an HTML page fetched asynchronously and passes it to a
 * subclass as a PatSahaDurumu. The constructor adjusts two airport names. onSuccess reads the
 * report date from the first h3, then walks the li rows, filling one reused object with time, name
 * and div texts. It stops at the first row whose name contains the airport name.
 */
package belnevik.ucusbilgileri.responsehandler;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import belnevik.ucusbilgileri.service.model.PatSahaDurumu;

public abstract class PatSahaDurumuHandler extends AsyncHttpResponseHandler {

    /**
     * Compared as a Turkish-locale lowercase substring of each row's airport name.
     */
    private String airportName;

    public PatSahaDurumuHandler(String airportName) {
        // Two names are replaced by the spellings the match in onSuccess looks for. Each test
        // includes a trailing space.
        if (airportName.contains("Ağrı ")) {
            airportName = "AĞRI AHMED-İ HANİ H";
        } else if (airportName.contains("Isparta Suleyman Demirel ")) {
            airportName = "Isparta Süleyman Demirel H";
        }
        this.airportName = airportName;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        PatSahaDurumu patSahaDurumu = new PatSahaDurumu();

        if (statusCode == 200) {
            try {
                Locale trLocale = new Locale("tr", "TR");
                Charset charset = Charset.forName("UTF-8");
                String result = new String(responseBody, charset);
                Document doc = Jsoup.parse(result);

                // A missing element or h3 throws, and the catch turns that into a null result.
                Element content = doc.getElementById("ctl00_ContentPlaceHolder1_dvContent");

                Elements liElements = content.getElementsByTag("li");

                Elements h3Elements = content.getElementsByTag("h3");
                String tarihText = h3Elements.get(0).text();
                String tarih = "";
                // The date is the text before the marker. Without the marker it stays empty.
                int index = tarihText.indexOf(" tarihli sonuçlar:");
                if (index != -1) {
                    tarih = tarihText.substring(0, index);
                }

                // The first li is skipped. One PatSahaDurumu is reused and overwritten for each
                // row, so only the matched row's values reach the callback. If no row matches, no
                // callback is made.
                for (int i = 1; i < liElements.size(); i++) {
                    patSahaDurumu.setRaporTarih(tarih);
                    Element element = liElements.get(i);
                    Elements spans = element.getElementsByTag("span");
                    Elements divs = element.getElementsByTag("div");

                    patSahaDurumu.setRaporSaat(spans.get(0).text());
                    patSahaDurumu.setHavalimaniAd(spans.get(1).text());

                    List<String> durumParametreleri = new ArrayList<>();
                    for (int j = 0; j < divs.size(); j++) {
                        Element div = divs.get(j);
                        durumParametreleri.add(div.text());
                        // getElementsByTag counts the div itself, so a size above one means it
                        // holds a nested div whose text is already included. The following div is
                        // skipped so that text is not added twice.
                        if (div.getElementsByTag("div").size() > 1) {
                            j++;
                        }
                    }
                    patSahaDurumu.setDurumParametreleri(durumParametreleri);
                    if (patSahaDurumu.getHavalimaniAd().toLowerCase(trLocale).contains(airportName.toLowerCase(trLocale))) {
                        onOperationSuccess(patSahaDurumu);
                        break;
                    }
                }
            } catch (Exception ex) {
                // Any parse error delivers null.
                onOperationSuccess(null);
            }
        } else { //not 200
            // A non-200 success code delivers an empty, unfilled object.
            onOperationSuccess(patSahaDurumu);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        onOperationFailure(error);
    }

    public abstract void onOperationSuccess(PatSahaDurumu patSahaDurumu);

    public abstract void onOperationFailure(Throwable error);
}
