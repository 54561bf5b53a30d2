/*
 * Holds compile-time settings shared across the app: the logging switch, the remote service's base
 * address and relative paths, database naming, and the keys used to pass values between screens in
 * Bundles.
 */
package belnevik.ucusbilgileri.util;

public class Constants {
    /**
     * Logger checks this flag, so while it is false every Logger call writes nothing.
     */
    public static final boolean DEBUG = false;
    public static final String  LOG_TAG = "AIR";

    /**
     * AirClient prepends this to every relative path it is given.
     */
    public static final String URL_BASE = "http://www.dhmi.gov.tr/";
    public static final String URL_AIRPORT_LIST = "ucusbilgi.aspx";
    public static final String URL_PAT_SAHA_DURUM = "patsahadurum.aspx";
    public static final String URL_PICTURE_HARITA = "getPicture.aspx?Type=4&dosyaID=1575";
    public static final String URL_AIRPORT_LOCATION = "havaalanlari.aspx?hv=";
    public static final String URL_AIRPORT_INFO = "UcusBilgileri/";
    /**
     * Unlike the other paths, these four start with a slash, so appending one straight to URL_BASE
     * would give a double slash.
     */
    public static final String URL_TXT_DOM_ARR = "/domarr.txt";
    public static final String URL_TXT_DOM_DEP = "/domdep.txt";
    public static final String URL_TXT_INT_ARR = "/intarr.txt";
    public static final String URL_TXT_INT_DEP = "/intdep.txt";

    public static final String URL_AIRPORT_INFO_NEW = "ajaxpro/ucusBilgi,App_Web_rxrcnrye.ashx";

    public static final String PACKAGE_NAME_IZU = "belnevik.izmirulasim";

    public static final String DB_NAME = "AIRPOT";
    public static final int DB_VERSION = 1;

    public static final String INTERSTITIAL_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";

    public static final String AIRPORT_CODE_SABIHA = "999";
    /**
     * Coordinates are kept as strings, in decimal degrees.
     */
    public static final String AIRPORT_LATITUDE_SABIHA = "40.905371";
    public static final String AIRPORT_LONGITUDE_SABIHA = "29.314671";

    /**
     * Each Bundle key equals its own name; the sending and receiving screens must use the same
     * constant.
     */
    public static final String BUNDLE_AIRPORT_LIST = "BUNDLE_AIRPORT_LIST";
    public static final String BUNDLE_AIRPORT_DETAIL = "BUNDLE_AIRPORT_DETAIL";
    public static final String BUNDLE_ROUTE_TYPE = "BUNDLE_ROUTE_TYPE";
    public static final String BUNDLE_ROUTE_IC = "BUNDLE_ROUTE_IC";
    public static final String BUNDLE_ROUTE_URL = "BUNDLE_ROUTE_URL";

}
