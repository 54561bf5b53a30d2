/*
 * Wraps a private SharedPreferences file holding a stored database version, a privacy-policy flag
 * and a list of favourite flight numbers kept as one semicolon-joined string. Each put goes
 * through the single editor created in the constructor and is committed asynchronously by
 * applyPrefs, while reads come straight from the preferences.
 */
package belnevik.ucusbilgileri.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class SettingsPreferences {
    private final String SETTINGS_SHARED_PREFS = "Settings_Prefs";

    private Context context;
    private SharedPreferences settingsSharedPrefs;
    /**
     * One editor is kept for the object's lifetime; applyPrefs persists whatever it has pending.
     */
    private SharedPreferences.Editor prefsEditor;

    public SettingsPreferences(Context c) {
        context = c;
        settingsSharedPrefs = context.getSharedPreferences(SETTINGS_SHARED_PREFS, Context.MODE_PRIVATE);
        prefsEditor = settingsSharedPrefs.edit();
    }

    public int getDBVersion() {
        return settingsSharedPrefs.getInt("DB_VERSION", 0);
    }

    public void putDBVersion(int newVersionCode) {
        prefsEditor.putInt("DB_VERSION", newVersionCode);
        applyPrefs();
    }

    public boolean getPrivacyPolicyShown() {
        // Defaults to true when the flag has never been written.
        return settingsSharedPrefs.getBoolean("PRIVACY_POLICY", true);
    }

    public void putPrivacyPolicyShown(boolean shown) {
        prefsEditor.putBoolean("PRIVACY_POLICY", shown);
        applyPrefs();
    }

    public String getFavoriteFlights() {
        return settingsSharedPrefs.getString("FAVORITE_FLIGHTS", "");
    }

    public String[] getFavoriteFlightArray() {
        return settingsSharedPrefs.getString("FAVORITE_FLIGHTS", "").split(";");
    }

    public void putFavoriteFlight(String newFlight) {
        // An empty stored string splits to one empty element, which marks an empty list; newFlight
        // is then written alone, avoiding a leading ';'. Otherwise "TK1" plus "PJ2" becomes
        // "TK1;PJ2". Duplicates are not checked.
        if (getFavoriteFlightArray().length == 1 && getFavoriteFlightArray()[0].equalsIgnoreCase("")) {
            prefsEditor.putString("FAVORITE_FLIGHTS", newFlight);
        } else {
            prefsEditor.putString("FAVORITE_FLIGHTS", getFavoriteFlights() + ";" + newFlight);
        }

        applyPrefs();
    }

    /**
     * Rebuilds the list without any case-insensitive match of oldFlight, then re-adds each
     * survivor in order; for example "A;B;C" minus "b" gives "A;C".
     */
    public void removeFavoriteFlight(String oldFlight) {
        List<String> favoriteList = new ArrayList<String>();
        String[] favoriteArray = getFavoriteFlightArray();

        for (int i = 0; i < favoriteArray.length; i++) {
            if (!oldFlight.equalsIgnoreCase(favoriteArray[i])) {
                favoriteList.add(favoriteArray[i]);
            }
        }

        // Clearing and applying first lets the next putFavoriteFlight see an empty list, so the
        // first survivor is written without a separator.
        prefsEditor.putString("FAVORITE_FLIGHTS", "");
        applyPrefs();

        for (int j = 0; j < favoriteList.size(); j++) {
            putFavoriteFlight(favoriteList.get(j));
        }
    }

    public void applyPrefs() {
        prefsEditor.apply();
    }

    public boolean isFavorite(String flightNo) {
        boolean isFavorite = false;

        // Null or empty input is never a favourite, which also stops the empty element of an empty
        // list from matching.
        if (flightNo != null && !flightNo.isEmpty()) {
            String[] currentList = getFavoriteFlightArray();

            for (int i = 0; i < currentList.length; i++) {
                if (flightNo.equalsIgnoreCase(currentList[i])) {
                    isFavorite = true;
                }
            }
        }

        return isFavorite;
    }
}
