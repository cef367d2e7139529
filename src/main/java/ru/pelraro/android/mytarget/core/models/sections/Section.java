/*
 * Base section model: a fixed name and id, an optional advertising label and debug url, and an
 * ordered banner list that parsers fill through addBanner.
 */
package ru.pelraro.android.mytarget.core.models.sections;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.android.mytarget.core.models.banners.Banner;

public class Section {
    private final String name;
    private final int id;
    private String advertisingLabel;
    private String debugUrl;
    private final List<Banner> banners = new ArrayList<>();

    public Section(String name, int id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    public String getAdvertisingLabel() {
        return advertisingLabel;
    }

    public void setAdvertisingLabel(String advertisingLabel) {
        this.advertisingLabel = advertisingLabel;
    }

    public String getDebugUrl() {
        return debugUrl;
    }

    public void setDebugUrl(String debugUrl) {
        this.debugUrl = debugUrl;
    }

    public List<Banner> getBanners() {
        return banners;
    }

    /**
     * Subclasses may override this, and InstreamSection sums its subsections instead. Use this
     * rather than getBanners().size() for the total.
     */
    public int getBannersCount() {
        return banners.size();
    }

    public void addBanner(Banner banner) {
        banners.add(banner);
    }
}
