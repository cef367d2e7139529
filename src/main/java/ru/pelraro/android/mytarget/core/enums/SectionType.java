/*
 * Maps the four section key strings to enum constants, which fromName finds by scanning them in
 * declaration order.
 */
package ru.pelraro.android.mytarget.core.enums;

public enum SectionType {
    STANDARD("standard"),
    APPWALL("appwall"),
    VIDEO("video"),
    INSTREAM("instream");

    private final String name;

    SectionType(String name) {
        this.name = name;
    }

    /**
     * Gives null for a key that names no section type.
     */
    public static SectionType fromName(String name) {
        for (SectionType type : values()) {
            // The match is exact and case-sensitive, so a null or differently cased name matches
            // nothing and yields null.
            if (type.name.equals(name)) {
                return type;
            }
        }
        return null;
    }
}
