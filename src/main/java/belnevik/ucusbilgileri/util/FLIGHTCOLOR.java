/*
 * Four colour categories a flight can be tagged with.
 */
package belnevik.ucusbilgileri.util;

public enum FLIGHTCOLOR {
    RED, ORANGE, GREEN, WHITE
}
