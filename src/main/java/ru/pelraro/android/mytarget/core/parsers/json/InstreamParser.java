/*
 * Fills an instream section from its JSON in two steps: close settings for each subsection from
 * "settings", then subsection banners from "sections" through BannerParser.parseSectionBanners.
 * Settings are matched to the AdSection objects the instream section already holds, by name, so
 * subsections named in the JSON but absent from the section are ignored. Errors are caught at
 * three levels: per setting key, per subsection and for the whole call. A bad setting loses only
 * the rest of that subsection's settings, while an error in the outer block stops everything after
 * it, including banner parsing if "settings" itself is not an object.
 */
package ru.pelraro.android.mytarget.core.parsers.json;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.android.mytarget.Tracer;
import ru.pelraro.android.mytarget.core.async.ErrorReporter;
import ru.pelraro.android.mytarget.core.models.AdditionalData;
import ru.pelraro.android.mytarget.core.models.sections.AdSection;
import ru.pelraro.android.mytarget.core.models.sections.InstreamSection;

public final class InstreamParser {

    /**
     * bannerTypesNames and additionalData are passed on unchanged to
     * BannerParser.parseSectionBanners.
     */
    static void parseInstream(JSONObject jsonSection, InstreamSection instreamSection, String adId,
                              Context context, ArrayList<String> bannerTypesNames, AdditionalData additionalData) {

        // field starts at "settings" so an outer failure before the banner step is reported
        // against that key.
        String field = "settings";
        try {
            if (jsonSection.has("settings")) {
                JSONObject settings = jsonSection.getJSONObject("settings");
                String sectionName = null;
                for (AdSection sec : instreamSection.getSections()) {
                    try {
                        sectionName = sec.getName();
                        if (settings.has(sectionName)) {
                            JSONObject jsonSectionSettings = settings.getJSONObject(sectionName);
                            // settingField tracks which of the two close keys was being read when
                            // the inner JSONException occurred, so the report names it.
                            String settingField = "allowClose";

                            try {
                                if (jsonSectionSettings.has("allowClose")) {
                                    sec.getCloseSettings().setAllowClose(jsonSectionSettings.getBoolean("allowClose"));
                                }
                                settingField = "allowCloseDelay";
                                if (jsonSectionSettings.has("allowCloseDelay")) {
                                    // The delay is read as a double and narrowed to float.
                                    sec.getCloseSettings().setAllowCloseDelay((float) jsonSectionSettings.
                                            getDouble("allowCloseDelay"));
                                }
                            } catch (JSONException e) {
                                String text = "Section settings parse error section name:" + sec.getName();
                                text += " field:" + settingField;
                                Tracer.d(text + " message: " + e.getMessage());
                                ErrorReporter.report(text, JsonParser.class.getName(), 30,
                                        e.getClass().getSimpleName(), adId, context);
                            }
                        }
                    } catch (Exception e) {
                        String text = "Section settings parse error section name:" + sec.getName();
                        text += " field:" + sectionName;
                        Tracer.d(text + " message: " + e.getMessage());
                        ErrorReporter.report(text, JsonParser.class.getName(), 30,
                                e.getClass().getSimpleName(), adId, context);
                    }
                }
            }
            // Banners are parsed only after the settings, and only if no exception escaped the
            // settings block.
            field = "sections";
            if (jsonSection.has("sections")) {
                JSONObject jsonSubSections = jsonSection.getJSONObject("sections");
                BannerParser.parseSectionBanners(jsonSubSections, instreamSection,
                        adId, context, bannerTypesNames, additionalData);
            }
        } catch (Exception e) {
            String text = "Instream section parse error";
            if (field != null) {
                text += " field:" + field;
            }
            Tracer.d(text + " message: " + e.getMessage());
            ErrorReporter.report(text, JsonParser.class.getName(),
                    30, e.getClass().getSimpleName(), adId, context);
        }

    }

}
