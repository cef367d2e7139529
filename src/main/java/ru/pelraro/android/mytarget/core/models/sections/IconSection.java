/*
 * The section built for the appwall key: a title, a set of icon strings, and a list of icon
 * statuses, on top of the banners every Section keeps. Parsers fill it through the setters and
 * addIconStatus.
 */
package ru.pelraro.android.mytarget.core.models.sections;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.android.mytarget.core.models.IconStatus;

public class IconSection extends Section {
    private String title;
    /**
     * Every icon field except itemHighlightIcon comes as a plain and an Hd pair, and each one
     * starts null until its setter runs.
     */
    private String icon;
    private String iconHd;
    private String bubbleIcon;
    private String bubbleIconHd;
    private String labelIcon;
    private String labelIconHd;
    private String gotoAppIcon;
    private String gotoAppIconHd;
    private String itemHighlightIcon;
    /**
     * getIconStatuses returns this list itself, so it shows every status added, in insertion
     * order.
     */
    private final List<IconStatus> iconStatuses = new ArrayList<>();

    public IconSection(String name, int id) {
        super(name, id);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIconHd(String iconHd) {
        this.iconHd = iconHd;
    }

    public void setBubbleIcon(String bubbleIcon) {
        this.bubbleIcon = bubbleIcon;
    }

    public void setBubbleIconHd(String bubbleIconHd) {
        this.bubbleIconHd = bubbleIconHd;
    }

    public void setLabelIcon(String labelIcon) {
        this.labelIcon = labelIcon;
    }

    public void setLabelIconHd(String labelIconHd) {
        this.labelIconHd = labelIconHd;
    }

    public void setGotoAppIcon(String gotoAppIcon) {
        this.gotoAppIcon = gotoAppIcon;
    }

    public void setGotoAppIconHd(String gotoAppIconHd) {
        this.gotoAppIconHd = gotoAppIconHd;
    }

    public void setItemHighlightIcon(String itemHighlightIcon) {
        this.itemHighlightIcon = itemHighlightIcon;
    }

    public List<IconStatus> getIconStatuses() {
        return iconStatuses;
    }

    /**
     * Appends without checking for duplicates or null.
     */
    public void addIconStatus(IconStatus iconStatus) {
        iconStatuses.add(iconStatus);
    }
}
