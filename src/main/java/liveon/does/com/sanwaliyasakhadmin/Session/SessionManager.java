/*
 * Reads and writes a few string settings in one private SharedPreferences file, and each getter
 * returns null when its key was never stored. Setters use apply, which updates the in-memory
 * values at once and writes to disk in the background, so a read right after a set already sees
 * the new value.
 */
package liveon.does.com.sanwaliyasakhadmin.Session;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class SessionManager {
    private static final String PREF_NAME = "SanwaliyaSakhAdmin";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_DEVICEID_TOKEN = "deviceid_token";
    private static final String KEY_TERRITORY_ID = "territory_id";
    private static final String KEY_TERRITORY_NAME = "territory_name";
    SharedPreferences pref;

    public SessionManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public String getDeviceidToken() {
        return pref.getString(KEY_DEVICEID_TOKEN, null);
    }

    /**
     * Only the user id goes into the map, under the key "user_id", and its value is null if it was
     * never stored.
     */
    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<String, String>();
        user.put(KEY_USER_ID, pref.getString(KEY_USER_ID, null));
        return user;
    }

    public String getTerritoryId() {
        return pref.getString(KEY_TERRITORY_ID, null);
    }

    public void setTerritoryId(String territoryId) {
        pref.edit().putString(KEY_TERRITORY_ID, territoryId).apply();
    }

    public String getTerritoryName() {
        return pref.getString(KEY_TERRITORY_NAME, null);
    }

    public void setTerritoryName(String territoryName) {
        pref.edit().putString(KEY_TERRITORY_NAME, territoryName).apply();
    }
}
