/*
 * Describes one additional-data entry of an instream subsection: its position, id, url, the name
 * of the subsection it belongs to, and the statistics attached to it.
 */
package ru.pelraro.android.mytarget.core.models;

import java.util.ArrayList;
import java.util.List;

public class AdditionalData {
    private int index;
    private int id;
    private String url;
    private String sectionName;
    /**
     * getStatistics returns this list itself, so callers that add to it change this object;
     * entries stay in insertion order.
     */
    private final List<Statistic> statistics = new ArrayList<>();

    public void setIndex(int index) {
        this.index = index;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public List<Statistic> getStatistics() {
        return statistics;
    }

    /**
     * Keeps what it is given; MediaParser may hand it null for a playhead stat without a value.
     */
    public void addStatistic(Statistic statistic) {
        statistics.add(statistic);
    }
}
