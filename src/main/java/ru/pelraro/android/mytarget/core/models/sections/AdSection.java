/*
 * A Section that owns one CloseSettings, created with the section and never replaced, so callers
 * edit it through the getter.
 */
package ru.pelraro.android.mytarget.core.models.sections;

import ru.pelraro.android.mytarget.core.models.CloseSettings;

public class AdSection extends Section {
    private final CloseSettings closeSettings = new CloseSettings();

    public AdSection(String name, int id) {
        super(name, id);
    }

    public CloseSettings getCloseSettings() {
        return closeSettings;
    }
}
