/*
 * Copies the display settings of an icon section from its JSON "settings" object: a title, several
 * icon links each paired with an HD variant, and a list of icon statuses. The plain keys are read
 * in a fixed order under one try, so a wrongly typed value stops the remaining keys and is
 * reported naming that key, while settings read before it stay applied. Each entry of
 * "icon_status" is parsed in its own try, so one bad status is reported and skipped while the
 * others are still added.
 */
package ru.pelraro.android.mytarget.core.parsers.json;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.android.mytarget.Tracer;
import ru.pelraro.android.mytarget.core.async.ErrorReporter;
import ru.pelraro.android.mytarget.core.models.IconStatus;
import ru.pelraro.android.mytarget.core.models.sections.IconSection;

public final class SectionSettingsParser {

    /**
     * Absent keys leave the section's current values unchanged; adId and context are used only for
     * error reports.
     */
    static void parseSectionSettings(JSONObject settings,
                                     IconSection iconSection, String adId, Context context) {
        // field names the key being read so the outer report can say where parsing stopped.
        String field = "title";
        try {
            if (settings.has("title")) {
                iconSection.setTitle(settings.getString("title"));
            }

            field = "icon";
            if (settings.has("icon")) {
                iconSection.setIcon(settings.getString("icon"));
            }

            field = "icon_hd";
            if (settings.has("icon_hd")) {
                iconSection.setIconHd(settings.getString("icon_hd"));
            }

            field = "bubble_icon";
            if (settings.has("bubble_icon")) {
                iconSection.setBubbleIcon(settings.getString("bubble_icon"));
            }

            field = "bubble_icon_hd";
            if (settings.has("bubble_icon_hd")) {
                iconSection.setBubbleIconHd(settings.getString("bubble_icon_hd"));
            }

            field = "label_icon";
            if (settings.has("label_icon")) {
                iconSection.setLabelIcon(settings.getString("label_icon"));
            }

            field = "label_icon_hd";
            if (settings.has("label_icon_hd")) {
                iconSection.setLabelIconHd(settings.getString("label_icon_hd"));
            }

            field = "goto_app_icon";
            if (settings.has("goto_app_icon")) {
                iconSection.setGotoAppIcon(settings.getString("goto_app_icon"));
            }

            field = "goto_app_icon_hd";
            if (settings.has("goto_app_icon_hd")) {
                iconSection.setGotoAppIconHd(settings.getString("goto_app_icon_hd"));
            }

            field = "item_highlight_icon";
            if (settings.has("item_highlight_icon")) {
                iconSection.setItemHighlightIcon(settings.getString("item_highlight_icon"));
            }

            // A non-array "icon_status" ends parsing through the outer catch, after all plain icon
            // keys have already been read.
            field = "icon_status";
            if (settings.has("icon_status")) {
                JSONArray iconStatusDataArray = settings.getJSONArray("icon_status");

                int length = iconStatusDataArray.length();
                for (int i = 0; i < length; i++) {
                    // value and statusField are reset for every entry so a report describes only
                    // the entry that failed.
                    String value = null;
                    String statusField = null;
                    try {
                        JSONObject iconStatusJson = iconStatusDataArray.getJSONObject(i);
                        statusField = "value";
                        // An entry without "value" is skipped without a report, because the value
                        // string is needed to construct the IconStatus.
                        if (iconStatusJson.has("value")) {
                            value = iconStatusJson.getString("value");
                            IconStatus iconStatus = new IconStatus(value);

                            statusField = "icon";
                            if (iconStatusJson.has("icon")) {
                                iconStatus.setIcon(iconStatusJson.getString("icon"));
                            }

                            statusField = "icon_hd";

                            if (iconStatusJson.has("icon_hd")) {
                                iconStatus.setIconHd(iconStatusJson.getString("icon_hd"));
                            }

                            // A status is added only after its optional icons are read, so a
                            // failure on "icon" or "icon_hd" drops the whole status.
                            iconSection.addIconStatus(iconStatus);
                        }
                    } catch (JSONException e) {
                        // The report adds the status value when it was read and the key that
                        // failed when known.
                        String text = "Icon status parse error section name:" + iconSection.getName();
                        if (value != null) {
                            text += " value:" + value;
                        }
                        if (statusField != null) {
                            text += " field:" + statusField;
                        }
                        Tracer.d(text + " message: " + e.getMessage());
                        ErrorReporter.report(text, JsonParser.class.getName(), 30,
                                e.getClass().getSimpleName(), adId, context);
                    }
                }
            }
        } catch (JSONException e) {
            String text = "Section settings parse error section name:" + iconSection.getName();
            text += " field:" + field;
            Tracer.d(text + " message: " + e.getMessage());
            ErrorReporter.report(text, JsonParser.class.getName(), 30,
                    e.getClass().getSimpleName(), adId, context);
        }
    }

}
