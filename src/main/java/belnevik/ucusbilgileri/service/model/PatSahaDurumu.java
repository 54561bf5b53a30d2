/*
 * Holds four values through plain accessors and, unlike Flight, does not implement Serializable.
 * The list setter keeps the caller's list reference and the getter returns that same object, so
 * later changes to the list by any holder show up in this object.
 */
package belnevik.ucusbilgileri.service.model;

import java.util.List;

public class PatSahaDurumu {

    private String havalimaniAd;
    private String raporTarih;
    private String raporSaat;
    private List<String> durumParametreleri;

    public String getHavalimaniAd() {
        return havalimaniAd;
    }

    public void setHavalimaniAd(String havalimaniAd) {
        this.havalimaniAd = havalimaniAd;
    }

    public String getRaporTarih() {
        return raporTarih;
    }

    public void setRaporTarih(String raporTarih) {
        this.raporTarih = raporTarih;
    }

    public String getRaporSaat() {
        return raporSaat;
    }

    public void setRaporSaat(String raporSaat) {
        this.raporSaat = raporSaat;
    }

    public List<String> getDurumParametreleri() {
        return durumParametreleri;
    }

    public void setDurumParametreleri(List<String> durumParametreleri) {
        this.durumParametreleri = durumParametreleri;
    }
}
