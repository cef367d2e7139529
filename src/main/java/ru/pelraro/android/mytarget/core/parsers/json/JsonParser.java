/*
 * Entry point of JSON ad parsing: checks the response's major version and walks the top-level keys
 * of a response, turning each key that SectionType recognises into a Section on the Ad. For every
 * section it reads the shared "index", "settings", "banners" and "debug" parts, handing
 * type-specific work to SectionSettingsParser for icon sections, BannerParser for banner arrays
 * and InstreamParser for instream sections. The JSON object is changed in place: "html_wrapper" is
 * moved onto the ad, and keys of skipped or bannerless sections are removed. Most field errors are
 * logged and reported through ErrorReporter without stopping the parse.
 */
package ru.pelraro.android.mytarget.core.parsers.json;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.android.mytarget.Tracer;
import ru.pelraro.android.mytarget.core.async.ErrorReporter;
import ru.pelraro.android.mytarget.core.enums.SectionType;
import ru.pelraro.android.mytarget.core.factories.SectionFactory;
import ru.pelraro.android.mytarget.core.models.Ad;
import ru.pelraro.android.mytarget.core.models.AdditionalData;
import ru.pelraro.android.mytarget.core.models.sections.IconSection;
import ru.pelraro.android.mytarget.core.models.sections.InstreamSection;
import ru.pelraro.android.mytarget.core.models.sections.Section;
import ru.pelraro.android.mytarget.core.models.sections.VideoSection;
import ru.pelraro.android.mytarget.nativeads.models.ImageData;

public class JsonParser {

    /**
     * True only when the "version" string has an integer part before its first dot equal to 2:
     * "2.1" gives true, while "2" (no dot), ".2" (dot at index 0) and "3.0" give false. A missing
     * version or a non-numeric major part also yields false, with no report.
     */
    public static boolean isVersionTwo(JSONObject json) {
        try {
            String jsonVersionStr = json.getString("version");
            Tracer.d("json version: " + jsonVersionStr);
            int index = jsonVersionStr.indexOf(".");
            if (index > 0) {
                String major = jsonVersionStr.substring(0, index);
                try {
                    int v = Integer.parseInt(major, 10);
                    return v == 2;
                } catch (NumberFormatException e) {

                }
            }

        } catch (JSONException e) {

        }
        return false;
    }

    /**
     * enabledSectionsNames empty means every recognised section is parsed; otherwise only listed
     * names are. A JSONException escapes, and aborts the remaining sections, when a recognised key
     * does not hold an object or its "settings" or "banners" has the wrong type.
     */
    public static void parseSections(JSONObject json, Ad ad, ArrayList<String> enabledSectionsNames,
                                     ArrayList<String> bannerTypesNames, Context context, AdditionalData additionalData) throws JSONException {
        // The wrapper is taken off before fillFromJson and before the key scan, so neither of them
        // sees it.
        if (json.has("html_wrapper")) {
            ad.setHtmlWrapper(json.getString("html_wrapper"));
            json.remove("html_wrapper");
        }
        ad.fillFromJson(json);

        // names() returns null for an object with no keys, in which case no section is parsed.
        JSONArray sectionsNames = json.names();
        if (sectionsNames != null) {
            int sectionsNamesLength = sectionsNames.length();
            int enabledSectionsLength = enabledSectionsNames.size();

            for (int i = 0; i < sectionsNamesLength; i++) {
                String sectionName = sectionsNames.getString(i);
                // Keys that SectionType.fromName does not recognise are left untouched in json.
                if (SectionType.fromName(sectionName) != null) {
                    boolean needParseSection = true;
                    if (enabledSectionsLength > 0) {
                        needParseSection = enabledSectionsNames.contains(sectionName);
                    }

                    if (needParseSection) {
                        JSONObject jsonSection = json.getJSONObject(sectionName);
                        // -1 marks a missing or unreadable index and is passed as such to
                        // SectionFactory.create.
                        int sectionId = -1;
                        if (jsonSection.has("index")) {
                            try {
                                sectionId = jsonSection.getInt("index");
                            } catch (JSONException e) {
                                String text = "Section parse error: invalid index value, section name: " + sectionName;
                                Tracer.d(text + " message: " + e.getMessage());
                                ErrorReporter.report(text, JsonParser.class.getName(), 40,
                                        e.getClass().getSimpleName(), ad.getId(), context);
                            }
                        }

                        // Reuses a section the ad already holds under this name, so settings and
                        // banners are added to it rather than to a new one.
                        Section section = ad.getSection(sectionName);
                        if (section == null) {
                            section = SectionFactory.create(sectionName, sectionId);
                        }

                        String adId = ad.getId();

                        if (jsonSection.has("settings")) {
                            JSONObject settings = jsonSection.getJSONObject("settings");
                            // A failure on advertisingLabel only loses the label; icon and video
                            // settings below are still read.
                            try {
                                if (settings.has("advertisingLabel")) {
                                    section.setAdvertisingLabel(settings.getString("advertisingLabel"));
                                }
                            } catch (Exception e) {
                                String text = "Section settings parse error section name:" + section.getName();
                                text += " field:advertisingLabel";
                                Tracer.d(text + " message: " + e.getMessage());
                                ErrorReporter.report(text, JsonParser.class.getName(), 30,
                                        e.getClass().getSimpleName(), adId, context);
                            }
                            if (section instanceof IconSection) {
                                SectionSettingsParser.parseSectionSettings(settings, (IconSection) section,
                                        adId, context);
                            }
                            // Video settings are read in a fixed order; a failure at one key,
                            // named by field in the report, skips the keys after it.
                            if (section instanceof VideoSection) {
                                VideoSection vs = (VideoSection) section;
                                String field = "allowClose";
                                try {
                                    if (settings.has("allowClose")) {
                                        vs.getCloseSettings().setAllowClose(settings.getBoolean("allowClose"));
                                    }
                                    field = "allowCloseDelay";
                                    if (settings.has("allowCloseDelay")) {
                                        vs.getCloseSettings().setAllowCloseDelay((float) settings.
                                                getDouble("allowCloseDelay"));
                                    }

                                    field = "close_icon_hd";
                                    if (settings.has("close_icon_hd")) {
                                        vs.setCloseIcon(new ImageData(settings.getString("close_icon_hd"), 0, 0));
                                    }
                                    field = "play_icon_hd";
                                    if (settings.has("play_icon_hd")) {
                                        vs.setPlayIcon(new ImageData(settings.getString("play_icon_hd"), 0, 0));
                                    }
                                    field = "replay_icon_hd";
                                    if (settings.has("replay_icon_hd")) {
                                        vs.setReplayIcon(new ImageData(settings.getString("replay_icon_hd"), 0, 0));
                                    }

                                } catch (JSONException e) {
                                    String text = "Section settings parse error section name:" + vs.getName();
                                    text += " field:" + field;
                                    Tracer.d(text + " message: " + e.getMessage());
                                    ErrorReporter.report(text, JsonParser.class.getName(), 30,
                                            e.getClass().getSimpleName(), adId, context);
                                }
                            }
                        }

                        // Banners from "banners" are added before the instream step, which adds
                        // banners from "sections" to the same section.
                        if (jsonSection.has("banners")) {
                            JSONArray banners = jsonSection.getJSONArray("banners");
                            BannerParser.parseBanners(banners, section, adId, context, bannerTypesNames);
                        }

                        // if instream
                        if (section instanceof InstreamSection) {
                            InstreamParser.parseInstream(jsonSection, (InstreamSection) section,
                                    adId, context, bannerTypesNames, additionalData);
                        }

                        // A malformed debug object is ignored without any report.
                        if (jsonSection.has("debug")) {
                            JSONObject debug;
                            try {
                                debug = jsonSection.getJSONObject("debug");
                                if (debug.has("url"))
                                    section.setDebugUrl(debug.getString("url"));
                            } catch (JSONException e) {

                            }
                        }

                        // A section joins the ad only if it ended with banners, by count or in its
                        // list; otherwise its key is removed from json, as is the key of any
                        // section excluded by enabledSectionsNames.
                        if (section != null && (section.getBannersCount() > 0 || !section.getBanners().isEmpty())) {
                            ad.addSection(section);
                        } else {
                            json.remove(sectionName);
                        }
                    } else {
                        json.remove(sectionName);
                    }
                }
            }
        }
    }

    /**
     * Private constructor: the class only holds static methods.
     */
    private JsonParser() {
    }

}
