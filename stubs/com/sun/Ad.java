// Stand-in for the Sunmobi ad SDK's Ad (com.sun): one native ad's texts, icon url and creative
// image urls by size. The SDK is not part of this build; its loader never fills an ad, so an Ad
// is only made by hand (tests).
package com.sun;

import java.util.List;
import java.util.Map;

public final class Ad {
    private final String name;
    private final String description;
    private final String icon;
    private final Map<String, List<String>> creatives;

    public Ad(String name, String description, String icon, Map<String, List<String>> creatives) {
        this.name = name;
        this.description = description;
        this.icon = icon;
        this.creatives = creatives;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * @return the image urls for a size such as "1200x627", or null when there are none
     */
    public List<String> getCreatives(String size) {
        return creatives.get(size);
    }
}
