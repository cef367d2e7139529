/*
 * The section built for the instream key. It splits into three fixed subsections, preroll, midroll
 * and postroll, and keeps the additional-data entries parsed for them.
 */
package ru.pelraro.android.mytarget.core.models.sections;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.android.mytarget.core.models.AdditionalData;

public class InstreamSection extends Section {
    private final List<AdSection> sections = new ArrayList<>();
    private final List<AdditionalData> additionalData = new ArrayList<>();

    public InstreamSection(String name, int id) {
        super(name, id);
        // The subsections are created in this order, which BannerParser walks and passes on as
        // each one's index (0 to 2). Every subsection shares this section's id.
        sections.add(new AdSection("preroll", id));
        sections.add(new AdSection("midroll", id));
        sections.add(new AdSection("postroll", id));
    }

    public List<AdSection> getSections() {
        return sections;
    }

    public List<AdditionalData> getAdditionalData() {
        return additionalData;
    }

    public void addAdditionalData(AdditionalData data) {
        additionalData.add(data);
    }

    /**
     * Counts the banners of the subsections, which is where an instream response puts them.
     */
    @Override
    public int getBannersCount() {
        int count = 0;
        for (AdSection section : sections) {
            count += section.getBannersCount();
        }
        return count;
    }
}
