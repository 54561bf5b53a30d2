/*
 * Stand-in for the airport authority's flight-information site, which can't be had here: a small
 * HTTP server that renders the site's pages from a data file (site-data.txt beside this file is
 * the shipped one), in the shapes the app's response handlers read. The app keeps its URLs; a run
 * reaches this server as the HTTP proxy on 127.0.0.1.
 */
package site;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class FlightSite {

    private static final Pattern LIST_FILE = Pattern.compile("\"file\"\\s*:\\s*\"UcusBilgileri/([^/\"]*)/([a-z]+)\\.txt\"");

    private final List<String[]> airports = new ArrayList<>();
    private final List<String[]> statuses = new ArrayList<>();
    private final List<String[]> flights = new ArrayList<>();
    private String reportDate = "";
    private final byte[] picture;
    private final HttpServer server;

    /**
     * Reads the data file and starts serving on a free port of 127.0.0.1.
     */
    public FlightSite(Path dataFile) throws IOException {
        for (String line : Files.readAllLines(dataFile, StandardCharsets.UTF_8)) {
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] fields = line.split("\\|", -1);
            if (fields[0].equals("airport")) {
                airports.add(fields);
            } else if (fields[0].equals("report")) {
                reportDate = fields[1];
            } else if (fields[0].equals("status")) {
                statuses.add(fields);
            } else if (fields[0].equals("flight")) {
                flights.add(fields);
            }
        }
        // The map and every logo: one plain blue square.
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(new Color(0x1A3D6D));
        graphics.fillRect(0, 0, 64, 64);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        picture = png.toByteArray();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        // Answers after a short pause, as a site across the network does. Instant answers let a
        // request finish inside another one's few steps on the app's HTTP library, whose requests
        // share one context, and that one then fails with "Connection has been shut down".
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String page = null;
        if (path.endsWith("/ucusbilgi.aspx")) {
            page = airportList();
        } else if (path.endsWith("/havaalanlari.aspx") && query != null && query.startsWith("hv=")) {
            page = airportPage(query.substring(3));
        } else if (path.endsWith("/patsahadurum.aspx")) {
            page = fieldStatus();
        } else if (path.endsWith("/ajaxpro/ucusBilgi,App_Web_rxrcnrye.ashx")) {
            // A JSON writer may escape the slashes of the file name.
            Matcher file = LIST_FILE.matcher(body.replace("\\/", "/"));
            if (file.find()) {
                page = flightList(file.group(1), file.group(2), exchange.getRequestHeaders().getFirst("Host"));
            }
        } else if (path.endsWith("/getPicture.aspx") || path.endsWith(".png")) {
            send(exchange, 200, "image/png", picture);
            return;
        }
        if (page == null) {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] content) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, content.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(content);
        }
    }

    /**
     * The airport list: a heading row, then one link per airport; one with no page links nowhere.
     */
    private String airportList() {
        StringBuilder page = new StringBuilder("<html><body><div id=\"ctl00_ContentPlaceHolder1_dvContent\">"
                + "<h2>Uçuş Bilgileri</h2><ul><li><span>Havalimanları</span></li>");
        for (String[] airport : airports) {
            String link = airport[1].isEmpty() ? "javascript:void(0);" : "ucusbilgi.aspx?hv=" + airport[1];
            page.append("<li><a href=\"").append(link).append("\">").append(airport[2]).append("</a></li>");
        }
        return page.append("</ul></div></body></html>").toString();
    }

    /**
     * An airport's page: a seven-row table whose seventh row holds the coordinates.
     */
    private String airportPage(String code) {
        for (String[] airport : airports) {
            if (!airport[1].isEmpty() && airport[1].equals(code)) {
                String[][] rows = {{"Adı", airport[2]}, {"İl", ""}, {"Tipi", "Sivil"}, {"Telefon", ""},
                        {"Faks", ""}, {"Adres", ""}, {"Koordinat", airport[3]}};
                StringBuilder page = new StringBuilder("<html><body><div id=\"ctl00_dvMainClass\">"
                        + "<div id=\"ctl00_dvMainContent\"><div id=\"dvPageContent\"><h1>")
                        .append(airport[2]).append("</h1><table>");
                for (String[] row : rows) {
                    page.append("<tr><td>").append(row[0]).append("</td><td>").append(row[1]).append("</td></tr>");
                }
                return page.append("</table></div></div></div></body></html>").toString();
            }
        }
        return null;
    }

    /**
     * The field-status report: its date in the heading, then a heading row and one row per airport
     * with its time, name and one div per parameter.
     */
    private String fieldStatus() {
        StringBuilder page = new StringBuilder("<html><body><div id=\"ctl00_ContentPlaceHolder1_dvContent\"><h3>")
                .append(reportDate).append(" tarihli sonuçlar:</h3><ul><li><span>Saat</span><span>Havalimanı</span></li>");
        for (String[] status : statuses) {
            page.append("<li><span>").append(status[1]).append("</span><span>").append(status[2]).append("</span>");
            for (int i = 3; i < status.length; i++) {
                page.append("<div>").append(status[i]).append("</div>");
            }
            page.append("</li>");
        }
        return page.append("</ul></div></body></html>").toString();
    }

    /**
     * A flight list as the site's script method answers it: the HTML as a string literal, with its
     * quotes escaped by a backslash. Two heading rows come before the flights. An airport the data
     * has no page for has no lists.
     */
    private String flightList(String code, String list, String host) {
        if (airportPage(code) == null) {
            return null;
        }
        StringBuilder html = new StringBuilder("<ul><li>").append(list).append("</li><li><span>Tarih</span></li>");
        for (String[] flight : flights) {
            if (flight[1].equals(code) && flight[2].equals(list)) {
                html.append("<li><span>").append(flight[3]).append("</span><span><img src=\"http://").append(host)
                        .append("/logo/").append(flight[4]).append(".png\"></span>");
                for (int i = 5; i <= 10; i++) {
                    html.append("<span>").append(flight[i]).append("</span>");
                }
                html.append("</li>");
            }
        }
        html.append("</ul>");
        return "\"" + html.toString().replace("\"", "\\\"") + "\";/*";
    }
}
