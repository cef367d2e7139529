/*
 * Turns the banner arrays of an ad response into Banner objects attached to sections. For an
 * InstreamSection, parseSectionBanners walks the three subsections in order; for each key present
 * it calls parseBanners and then MediaParser.parseAdditionalData on the same array, passing the
 * subsection's index. parseBanners builds a VideoBanner inside an AdSection and a plain Banner
 * elsewhere, and fills in media files, image and statistics through MediaParser and
 * BannerStatsParser. JSON errors are caught per banner or per subsection, logged through Tracer
 * and reported through ErrorReporter with code 30, so a malformed entry does not stop the rest.
 */
package ru.pelraro.android.mytarget.core.parsers.json;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.android.mytarget.Tracer;
import ru.pelraro.android.mytarget.core.async.ErrorReporter;
import ru.pelraro.android.mytarget.core.models.AdditionalData;
import ru.pelraro.android.mytarget.core.models.sections.AdSection;
import ru.pelraro.android.mytarget.core.models.sections.InstreamSection;
import ru.pelraro.android.mytarget.core.models.sections.Section;
import ru.pelraro.android.mytarget.core.models.banners.Banner;
import ru.pelraro.android.mytarget.core.models.banners.VideoBanner;
import ru.pelraro.android.mytarget.nativeads.models.ImageData;

public final class BannerParser {

    /**
     * Adds a banner to the section for each valid entry. "additionalData" entries are left to
     * MediaParser, and a non-empty bannerTypesNames limits the banners to the types it holds. A bad
     * entry is reported and skipped, and the rest are still parsed.
     */
    static void parseBanners(JSONArray banners, Section section, String adId, Context context,
                             ArrayList<String> bannerTypesNames) {
        int length = banners.length();
        for (int i = 0; i < length; i++) {
            // field names the key being read when a JSONException fires, so the report says where
            // parsing stopped; it stays null if getJSONObject(i) itself fails.
            String field = null;
            try {
                JSONObject jsonBanner = banners.getJSONObject(i);
                field = "type";
                String type = null;
                // An entry without "type" keeps null, so it is dropped whenever the filter list is
                // non-empty, unless that list holds null.
                if (jsonBanner.has("type")) {
                    type = jsonBanner.getString("type");
                }
                // Example: with bannerTypesNames ["video"], a "banner" entry is skipped and a
                // "video" entry is parsed; with an empty list every type except additionalData is
                // parsed.
                if ("additionalData".equals(type)
                        || (!bannerTypesNames.isEmpty() && !bannerTypesNames.contains(type))) {
                    continue;
                }

                field = "id";
                // getString throws when "id" is missing, so the whole banner is skipped and
                // reported with field id.
                String id = jsonBanner.getString("id");
                Banner banner;
                // VideoSection extends AdSection, and the instream subsections are AdSections, so
                // banners in both of them become VideoBanners.
                if (section instanceof AdSection) {
                    VideoBanner videoBanner = new VideoBanner(id);
                    // The duration comes before the statistics, which turn a "pvalue" into seconds
                    // with it.
                    field = "duration";
                    if (jsonBanner.has("duration")) {
                        // A value that cannot be read as a number throws JSONException, and the
                        // whole banner is then dropped with field duration.
                        videoBanner.setDuration((float) jsonBanner.getDouble("duration"));
                    }
                    field = "mediafiles";
                    if (jsonBanner.has("mediafiles")) {
                        JSONArray mediaFiles = jsonBanner.getJSONArray("mediafiles");
                        for (int j = 0; j < mediaFiles.length(); j++) {
                            // A bad media file is reported and skipped on its own, so the banner
                            // keeps the others. A JSONException from getJSONObject(j) is not
                            // caught here and drops the whole banner instead.
                            try {
                                videoBanner.addMediaFile(MediaParser.parseMediaFile(mediaFiles.getJSONObject(j)));
                            } catch (ParseException e) {
                                String text = "Media file parse error bannerID:" + id;
                                if (e.getField() != null) {
                                    text += " field:" + e.getField();
                                }
                                Tracer.d(text + " message: " + e.getMessage());
                                ErrorReporter.report(text, JsonParser.class.getName(), 30,
                                        e.getClass().getSimpleName(), adId, context);
                            }
                        }
                    }
                    banner = videoBanner;
                } else {
                    banner = new Banner(id);
                }

                field = "image";
                if (jsonBanner.has("image")) {
                    // A null result leaves the banner without an image but does not skip it.
                    ImageData image = MediaParser.parseImageData(jsonBanner.getJSONObject("image"));
                    if (image != null) {
                        banner.setImage(image);
                    }
                }
                field = "statistics";
                if (jsonBanner.has("statistics")) {
                    BannerStatsParser.parseBannerStats(banner, jsonBanner.getJSONArray("statistics"), adId, context);
                }
                // Reached only when nothing above threw, so a failed banner is never half-added to
                // the section.
                section.addBanner(banner);
            } catch (JSONException e) {
                // Example: a banner without an id in section "video" is reported as "Banner parse
                // error section name:video field:id".
                String text = "Banner parse error section name:" + section.getName();
                if (field != null) {
                    text += " field:" + field;
                }
                Tracer.d(text + " message: " + e.getMessage());
                ErrorReporter.report(text, JsonParser.class.getName(), 30,
                        e.getClass().getSimpleName(), adId, context);
            }
        }
    }

    /**
     * Parses the banners and additional-data entries of each subsection, in order. With
     * additionalData set, the response answers that entry's url, so only the subsection it names
     * is filled.
     */
    static void parseSectionBanners(JSONObject jsonSubSections, InstreamSection section, String adId,
                                    Context context, ArrayList<String> bannerTypesNames,
                                    AdditionalData additionalData) {
        // Subsections come in constructor order, so i is 0 for preroll, 1 for midroll and 2 for
        // postroll, and it is handed to parseAdditionalData.
        List<AdSection> subSections = section.getSections();
        for (int i = 0; i < subSections.size(); i++) {
            AdSection adSection = subSections.get(i);
            String name = adSection.getName();
            // Example: additionalData naming "midroll" skips preroll and postroll, so only index 1
            // is filled; a null additionalData fills all three.
            if (additionalData != null && !name.equals(additionalData.getSectionName())) {
                continue;
            }
            try {
                // A missing key is not an error; that subsection simply stays empty.
                if (jsonSubSections.has(name)) {
                    JSONArray entries = jsonSubSections.getJSONArray(name);
                    parseBanners(entries, adSection, adId, context, bannerTypesNames);
                    // Runs even when every banner in the array failed, because parseBanners
                    // catches its own JSON errors.
                    MediaParser.parseAdditionalData(entries, section, adSection, adId, context, i);
                }
            } catch (JSONException e) {
                String text = "Instream section parse error field:" + name;
                Tracer.d(text + " message: " + e.getMessage());
                ErrorReporter.report(text, JsonParser.class.getName(), 30,
                        e.getClass().getSimpleName(), adId, context);
            }
        }
    }

}
