/*
 * Reads an airport's coordinates from an HTML page and reports them as a Location with
 * decimal-degree latitude and longitude strings. onSuccess walks down a fixed chain of element ids
 * to a container and picks the cell holding the coordinate text from one of several layouts. It
 * splits that text into latitude and longitude parts and converts each from degrees, minutes and
 * seconds. Every outcome of a 200 response ends in one onOperationSuccess call, with null when the
 * page or the text cannot be read; a non-200 status also gives null, and transport failures go to
 * onOperationFailure.
 */
package belnevik.ucusbilgileri.responsehandler;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import belnevik.ucusbilgileri.service.model.Location;

public abstract class AirPortLocationHandler extends AsyncHttpResponseHandler {

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

        if (statusCode == 200) {
            // Each missing element along the chain below ends in onOperationSuccess(null), and so
            // does coordinate text that cannot be read.
            Document document = Jsoup.parse(new String(responseBody));
            if ( document != null) {
                Element ctl00_dvMainClass = document.getElementById("ctl00_dvMainClass");
                if (ctl00_dvMainClass != null) {
                    Element ctl00_dvMainContent = ctl00_dvMainClass.getElementById("ctl00_dvMainContent");
                    if (ctl00_dvMainContent != null) {
                        Element dvPageContent = ctl00_dvMainContent.getElementById("dvPageContent");
                        if (dvPageContent != null) {
                            Elements dvPageContentChildren = dvPageContent.children();
                            if (dvPageContentChildren != null) {
                                Location location = new Location();
                                try {
                                    // The cell is chosen by layout. If the second child's own text
                                    // is a non-breaking space, child 2, then child 0, child 7,
                                    // child 1 is used. Else, if the second child has no text at
                                    // all, the same path under child 3 is used. Else, under child
                                    // 1, it is child 6's child 1 when child 0 has exactly 7
                                    // children or that cell's text contains '°', and child 7's
                                    // child 1 otherwise.
                                    Element geodeticCell = !dvPageContentChildren.get(1).ownText().equalsIgnoreCase("\u00a0") ?
                                            (!dvPageContentChildren.get(1).text().equalsIgnoreCase("") ? (dvPageContentChildren.get(1).child(0).children().size()==7 ?
                                                    dvPageContentChildren.get(1).child(0).child(6).child(1) : dvPageContentChildren.get(1).child(0).child(6).child(1).text().contains("°")
                                                    ? dvPageContentChildren.get(1).child(0).child(6).child(1) : dvPageContentChildren.get(1).child(0).child(7).child(1)) :
                                                    dvPageContentChildren.get(3).child(0).child(7).child(1)) : dvPageContentChildren.get(2).child(0).child(7).child(1);

                                    String geodetic = geodeticCell.text().replace('\u00A0', ' ').trim();
                                    // A comma is tried first, then a hyphen, then a space; for
                                    // example, "41°15`42\",28°45`30\"" splits into two parts at
                                    // the comma.
                                    String[] latLon = geodetic.contains(",") ? geodetic.split(",") : (geodetic.contains("-") ? geodetic.split("-") : geodetic.split(" "));

                                    latLon[0] = latLon[0].trim();

                                    if (latLon[0].contains("ARP")) {
                                        // contains matches anywhere, but the first three
                                        // characters are dropped, so the label is cleared only
                                        // when it leads the part.
                                        latLon[0] = latLon[0].substring(3, latLon[0].length());
                                    }
                                    if (latLon.length > 1) {
                                        latLon[0] = latLon[0].trim();
                                        latLon[1] = latLon[1].trim();
                                    }

                                    // Minutes end at a backtick or a prime sign, and seconds at a
                                    // double quote or double prime. Failing both, a backtick
                                    // followed by N ends the seconds, as in "41°15`42`N", where
                                    // the first backtick ends the minutes.
                                    int degreeIndex = latLon[0].indexOf("°");
                                    int minuteIndex = latLon[0].indexOf("`");
                                    if (minuteIndex == -1)
                                        minuteIndex = latLon[0].indexOf("′"); // Other
                                    int secondIndex = latLon[0].indexOf("\"");
                                    if (secondIndex == -1)
                                        secondIndex = latLon[0].indexOf("″"); // Other

                                    if (secondIndex == -1)
                                        secondIndex = latLon[0].indexOf("`N");

                                    // Worked example: "41°15`42\"" gives 41, 15 and 42, so
                                    // latitude = 41 + (900 + 42) / 3600 ≈ 41.2617.
                                    float latDegrees = Float.parseFloat(latLon[0].substring(0, degreeIndex));
                                    float latMinutes = Float.parseFloat(latLon[0].substring(degreeIndex + 1, minuteIndex));
                                    float latSeconds = Float.parseFloat(latLon[0].substring(minuteIndex + 1, secondIndex));

                                    // latLon[1] throws when the text did not split into two parts;
                                    // the exception is caught below and null is reported.
                                    degreeIndex = latLon[1].indexOf("°");
                                    minuteIndex = latLon[1].indexOf("`");
                                    if (minuteIndex == -1)
                                        minuteIndex = latLon[1].indexOf("′"); //Other
                                    secondIndex = latLon[1].indexOf("\"");
                                    if (secondIndex == -1)
                                        secondIndex = latLon[1].indexOf("″"); //Other

                                    // With no seconds mark, a double quote is appended so the
                                    // seconds run to the end of the text. For example, "28°45`30"
                                    // becomes "28°45`30\"" and yields 28 + (2700 + 30) / 3600 ≈
                                    // 28.7583.
                                    if (secondIndex == -1) {
                                        //TODO: buralarda farklı şekillerde gelen koordinatlar işleniyor. Optimize edilmesi gerekli.
                                        latLon[1] = latLon[1] + "\"";
                                        secondIndex = latLon[1].indexOf("\"");
                                    }

                                    float lonDegrees = Float.parseFloat(latLon[1].substring(0, degreeIndex));
                                    float lonMinutes = Float.parseFloat(latLon[1].substring(degreeIndex + 1, minuteIndex));
                                    float lonSeconds = Float.parseFloat(latLon[1].substring(minuteIndex + 1, secondIndex));

                                    // Degrees/minutes/seconds to decimal degrees
                                    float latitude = latDegrees + (latMinutes * 60 + latSeconds) / 3600;
                                    float longitude = lonDegrees + (lonMinutes * 60 + lonSeconds) / 3600;

                                    // Coordinates are stored as the String form of the float
                                    // values.
                                    location.setLatitude(String.valueOf(latitude));
                                    location.setLongitude(String.valueOf(longitude));
                                } catch (IndexOutOfBoundsException | NumberFormatException ex) {
                                    // Coordinate text in a layout or form that the steps above
                                    // cannot read hands over null, as a missing element does.
                                    location = null;
                                }

                                onOperationSuccess(location);

                            } else
                                onOperationSuccess(null);
                        } else
                            onOperationSuccess(null);
                    } else
                        onOperationSuccess(null);
                } else
                    onOperationSuccess(null);
            }
            else
                onOperationSuccess(null);
        }
        else
            onOperationSuccess(null);

    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        onOperationFailure(error);
    }

    public abstract void onOperationSuccess(Location location);

    public abstract void onOperationFailure(Throwable error);

}
