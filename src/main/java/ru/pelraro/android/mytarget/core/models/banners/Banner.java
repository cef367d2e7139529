/*
 * One banner of a section, made of a fixed id, an optional image, and an ordered list of
 * statistics that grows through addStatistic.
 */
package ru.pelraro.android.mytarget.core.models.banners;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.android.mytarget.core.models.Statistic;
import ru.pelraro.android.mytarget.nativeads.models.ImageData;

public class Banner {
    private final String id;
    private ImageData image;
    /**
     * getStatistics hands out this list itself, not a copy, so changes made through it show up
     * here.
     */
    private final List<Statistic> statistics = new ArrayList<>();

    public Banner(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public ImageData getImage() {
        return image;
    }

    public void setImage(ImageData image) {
        this.image = image;
    }

    public List<Statistic> getStatistics() {
        return statistics;
    }

    public void addStatistic(Statistic statistic) {
        statistics.add(statistic);
    }
}
