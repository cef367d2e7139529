/*
 * Builds the Section subclass that matches a section key. An appwall key gives an IconSection,
 * video a VideoSection, instream an InstreamSection, and standard a plain Section.
 */
package ru.pelraro.android.mytarget.core.factories;

import ru.pelraro.android.mytarget.core.enums.SectionType;
import ru.pelraro.android.mytarget.core.models.sections.IconSection;
import ru.pelraro.android.mytarget.core.models.sections.InstreamSection;
import ru.pelraro.android.mytarget.core.models.sections.Section;
import ru.pelraro.android.mytarget.core.models.sections.VideoSection;

public final class SectionFactory {

    public static Section create(String name, int id) {
        switch (SectionType.fromName(name)) {
            case APPWALL: return new IconSection(name, id);
            case VIDEO: return new VideoSection(name, id);
            case INSTREAM: return new InstreamSection(name, id);
            // Only STANDARD reaches this branch, because each of the other three constants has its
            // own case.
            default: return new Section(name, id);
        }
    }

    private SectionFactory() {
    }
}
