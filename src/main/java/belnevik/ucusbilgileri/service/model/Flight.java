/*
 * Holds one flight's display data in mutable fields read and written through plain accessors that
 * do no checks or parsing. Because it implements Serializable, a Flight can be written with Java
 * serialization, for example with Bundle.putSerializable.
 */
package belnevik.ucusbilgileri.service.model;

import java.io.Serializable;

import belnevik.ucusbilgileri.util.FLIGHTCOLOR;

public class Flight implements Serializable {
    private String date;
    private String airline;
    private String airlineCode;
    private String flightNumber;
    /**
     * The scheduled and estimated times, like date, are kept as the strings passed in, with no
     * format enforced.
     */
    private String schTime;
    private String estTime;
    private String belt;
    private String originOrDestination;
    private String imageURL;
    private String remarks;
    /**
     * Serialization also writes this field, so its type must be serializable for a Flight with a
     * non-null value to serialize.
     */
    private FLIGHTCOLOR flightcolor;
    /**
     * Starts false until setFavorite is called.
     */
    private boolean isFavorite;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getAirline() {
        return airline;
    }

    public void setAirline(String airline) {
        this.airline = airline;
    }

    public String getAirlineCode() {
        return airlineCode;
    }

    public void setAirlineCode(String airlineCode) {
        this.airlineCode = airlineCode;
    }

    public String getFlightNumber() {
        return flightNumber;
    }

    public void setFlightNumber(String flightNumber) {
        this.flightNumber = flightNumber;
    }

    public String getSchTime() {
        return schTime;
    }

    public void setSchTime(String schTime) {
        this.schTime = schTime;
    }

    public String getEstTime() {
        return estTime;
    }

    public void setEstTime(String estTime) {
        this.estTime = estTime;
    }

    public String getBelt() {
        return belt;
    }

    public void setBelt(String belt) {
        this.belt = belt;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getOriginOrDestination() {
        return originOrDestination;
    }

    public void setOriginOrDestination(String originOrDestination) {
        this.originOrDestination = originOrDestination;
    }

    public FLIGHTCOLOR getFlightcolor() {
        return flightcolor;
    }

    public void setFlightcolor(FLIGHTCOLOR flightcolor) {
        this.flightcolor = flightcolor;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public void setFavorite(boolean isFlightFavorite) {
        this.isFavorite = isFlightFavorite;
    }

    public boolean isFavorite() {
        return isFavorite;
    }
}
