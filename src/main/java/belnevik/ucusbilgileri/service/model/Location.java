package belnevik.ucusbilgileri.service.model;

/**
 * An airport's coordinates in decimal degrees, kept as strings for the geo: link.
 */
public class Location {
    private String latitude;
    private String longitude;

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
