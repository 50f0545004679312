/*
 * Lazily created singleton that rebuilds its per-type AdContent map from the saved promotion JSON
 * whenever the saved string changes. Each rebuild makes one item for every ad type found as a
 * member named by the type's string, and starts that item's icon load.
 */
package com.syrania.battery.ad.defaults;

import android.preference.PreferenceManager;

import com.syrania.battery.AppLog;
import com.syrania.battery.BatteryApp;
import com.syrania.battery.ad.AdConfig;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The default ads: the contents of the last promotion answer (saved as "business_data" by
 * BusinessAdCallback), one per ad type, while the promotion is on.
 */
public final class DefaultAdManager {
    private static DefaultAdManager instance;

    private String data;
    private final HashMap<String, AdContent> contents = new HashMap<>();

    private DefaultAdManager() {
    }

    public static synchronized DefaultAdManager getInstance() {
        if (instance == null) {
            instance = new DefaultAdManager();
        }
        return instance;
    }

    public AdContent getDefaultAd(AdConfig.AdType adType) {
        // With the promotion off no default ad is returned, whatever is saved.
        if (!AdConfig.isPromotionEnabled()) {
            return null;
        }

        // A missing value reads as "{}", which parses to no members, so every lookup returns null.
        String saved = PreferenceManager.getDefaultSharedPreferences(BatteryApp.getInstance()).getString("business_data", "{}");
        // Comparing with the last string parsed avoids reparsing and reloading icons on every
        // call. data is set before parsing, so a string that fails to parse is not retried until
        // it changes.
        if (!saved.equals(data)) {
            data = saved;
            contents.clear();
            try {
                JSONObject json = new JSONObject(saved);
                for (AdConfig.AdType type : AdConfig.AdType.values()) {
                    JSONObject item = json.optJSONObject(type.toString());
                    if (item != null) {
                        AdContent content = new AdContent(type.toString(), item);
                        content.loadIcon();
                        contents.put(type.toString(), content);
                    }
                }
            } catch (JSONException e) {
                // The map was cleared above, so after a failed parse every lookup returns null.
                AppLog.error("DefaultAdManager", e.getLocalizedMessage());
            }
        }
        return contents.get(adType.toString());
    }
}
