/*
 * Holds what a view needs to show one ad. Type 1 marks the in-app ad: it is built from the type
 * code alone, and all text fields stay null. Type 0 copies name, description, icon and one image
 * URL from an SDK Ad and adds a fixed action label from resources.
 */
package com.syrania.battery.ad;

import com.syrania.battery.BatteryApp;
import com.syrania.battery.R;
import com.syrania.battery.util.CommonUtils;
import com.sun.Ad;

import java.util.List;

public final class NativeAdData {
    private NativeAdData() {
    }

    public NativeAdData(int type) {
        this.type = type;
    }

    public NativeAdData(Ad ad) {
        type = 0;
        name = ad.getName();
        description = ad.getDescription();
        icon = ad.getIcon();

        // Takes the first non-empty 1200x627 creative URL and tries 320x200 only when there is
        // none. If neither size has one, image stays null.
        List<String> creatives = ad.getCreatives("1200x627");
        if (creatives != null && creatives.size() > 0) {
            for (String url : creatives) {
                if (!CommonUtils.isEmpty(url)) {
                    image = url;
                    break;
                }
            }
        }

        if (CommonUtils.isEmpty(image)) {
            creatives = ad.getCreatives("320x200");
            if (creatives != null && creatives.size() > 0) {
                for (String url : creatives) {
                    if (!CommonUtils.isEmpty(url)) {
                        image = url;
                        break;
                    }
                }
            }
        }

        // Needs BatteryApp to have been created, since the label comes from its resources.
        actionText = BatteryApp.getInstance().getString(R.string.have_a_look);
    }

    public final String getName() {
        return name;
    }

    public final String getActionText() {
        return actionText;
    }

    public final String getDescription() {
        return description;
    }

    public final String getIcon() {
        return icon;
    }

    public final String getImage() {
        return image;
    }

    /**
     * @return 0 -> batmobi type
     *         1 -> inner use
     */
    public final int getType() {
        return type;
    }

    protected String name;
    protected String actionText;
    protected String description;
    protected String icon;
    protected String image;
    protected int type;
}
