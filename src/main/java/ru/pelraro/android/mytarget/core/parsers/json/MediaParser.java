/*
 * Helpers that turn JSON parts of a response into media models: additional-data entries with their
 * tracking statistics for instream sections, image descriptors and video media files.
 * parseAdditionalData reports failures per entry and keeps going, while parseImageData returns
 * null and parseMediaFile throws ParseException when required values are missing, leaving the
 * decision to the caller. A field variable set before each read lets error reports name the key
 * that failed.
 */
package ru.pelraro.android.mytarget.core.parsers.json;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.android.mytarget.Tracer;
import ru.pelraro.android.mytarget.core.async.ErrorReporter;
import ru.pelraro.android.mytarget.core.models.AdditionalData;
import ru.pelraro.android.mytarget.core.models.MediaFile;
import ru.pelraro.android.mytarget.core.models.PlayheadStatistic;
import ru.pelraro.android.mytarget.core.models.Statistic;
import ru.pelraro.android.mytarget.core.models.sections.AdSection;
import ru.pelraro.android.mytarget.core.models.sections.InstreamSection;
import ru.pelraro.android.mytarget.nativeads.models.ImageData;

public final class MediaParser {


    /**
     * Turns "additionalData" entries of the array into AdditionalData objects on the instream
     * section. Entries of any other type, or without a type, are skipped. Any unexpected failure
     * on one entry is reported and skips that entry, so later entries are still parsed.
     */
    static void parseAdditionalData(JSONArray additionalDataArray, InstreamSection section,
                                    AdSection adSection, String adId, Context context, int sectionNumber) {
        // sectionNumber becomes the index of each item, adSection supplies its name and the base
        // of its id, and section receives the finished items.
        int length = additionalDataArray.length();
        for (int i = 0; i < length; i++) {
            JSONObject jo;
            // field stays null if fetching the element itself fails, so the report then has no
            // field part.
            String field = null;
            try {
                jo = additionalDataArray.getJSONObject(i);
                String type = null;

                field = "type";
                if (jo.has("type")) {
                    type = jo.getString("type");
                }

                if (type != null && type.equals("additionalData")) {
                    AdditionalData data = new AdditionalData();
                    data.setIndex(sectionNumber);

                    field = "url";
                    String url = null;
                    if (jo.has("url")) {
                        url = jo.getString("url");
                    }
                    if (!TextUtils.isEmpty(url)) {
                        data.setUrl(url);
                        data.setSectionName(adSection.getName());
                        // The id combines the subsection id with the position i in the array,
                        // which also counts entries that were skipped.
                        data.setId(adSection.getId() + i);
                        field = "statistics";
                        if (jo.has("statistics")) {
                            JSONArray statArray = jo.getJSONArray("statistics");
                            int size = statArray.length();
                            for (int j = 0; j < size; j++) {
                                String statField = null;
                                // Each statistic has its own try, so a bad one is reported and the
                                // rest of the array is still added.
                                try {
                                    JSONObject jsonStat = statArray.getJSONObject(j);
                                    if (jsonStat.has("type") && jsonStat.has("url")) {
                                        statField = "type";
                                        String typeStat = jsonStat.getString("type");
                                        statField = "url";
                                        String urlStat = jsonStat.getString("url");
                                        // Unlike banner statistics, a "pvalue" here is stored as
                                        // given through setPValue, not converted with a duration.
                                        if (typeStat != null && typeStat.equals("playheadReachedValue")) {
                                            PlayheadStatistic stat = null;
                                            float value;
                                            if (jsonStat.has("value")) {
                                                value = (float) jsonStat.getDouble("value");
                                                stat = new PlayheadStatistic(typeStat, urlStat);
                                                stat.setValue(value);
                                            } else if (jsonStat.has("pvalue")) {
                                                value = (float) jsonStat.getDouble("pvalue");
                                                stat = new PlayheadStatistic(typeStat, urlStat);
                                                stat.setPValue(value);
                                            }
                                            data.addStatistic(stat);
                                        } else {
                                            data.addStatistic(new Statistic(typeStat, urlStat));
                                        }
                                    }
                                } catch (JSONException e) {
                                    // The report names the additional data by its url, which is
                                    // always set before statistics are read.
                                    String text = "Additional data stats parse error link:" + data.getUrl();
                                    if (statField != null) {
                                        text += " field:" + statField;
                                    }
                                    Tracer.d(text + " message: " + e.getMessage());
                                    ErrorReporter.report(text, JsonParser.class.getName(),
                                            30, e.getClass().getSimpleName(), adId, context);
                                }
                            }
                        }
                        section.addAdditionalData(data);
                    } else {
                        // An entry with a missing or empty url is dropped; it is reported only
                        // when a context is available, and it is not logged.
                        if (context != null) {
                            String text = "Additional data  does not contain url";
                            ErrorReporter.report(text, JsonParser.class.getName(),
                                    40, null, adId, context);
                        }
                    }
                }
            } catch (Exception e) {
                String text = "Banner additional data parse error";
                if (field != null) {
                    text += " field:" + field;
                }
                Tracer.d(text + " message: " + e.getMessage());
                ErrorReporter.report(text, JsonParser.class.getName(),
                        30, e.getClass().getSimpleName(), adId, context);
            }
        }
    }

    /**
     * Missing keys default to null or 0, and the result is null unless there is a link and a
     * positive width and height, so a width of 0 returns null. A value of the wrong type throws
     * JSONException to the caller.
     */
    static ImageData parseImageData(JSONObject jo) throws JSONException {
        String imageLink = null;
        int width = 0;
        int height = 0;

        if (jo.has("imageLink")) {
            imageLink = jo.getString("imageLink");
        }
        if (jo.has("width")) {
            width = jo.getInt("width");
        }
        if (jo.has("height")) {
            height = jo.getInt("height");
        }

        if (imageLink == null || width <= 0 || height <= 0) {
            Tracer.d("Wrong ImageData: missing params.");
            return null;
        }

        return new ImageData(imageLink, width, height);
    }

    /**
     * A wrongly typed value becomes a ParseException naming that key; a missing src or any
     * non-positive width, height or bitrate becomes a ParseException with a null field whose
     * message lists all four values.
     */
    static MediaFile parseMediaFile(JSONObject jsonMediaFile) throws ParseException {
        String field = "src";
        String src = null;
        int width = 0;
        int height = 0;
        int bitrate = 0;
        try {
            if (jsonMediaFile.has("src")) {
                src = jsonMediaFile.getString("src");
            }
            // below API level 12 the "s" of "https" is removed
            if (Build.VERSION.SDK_INT < 12 && src != null && src.startsWith("https")) {
                src = new StringBuilder(src).deleteCharAt(4).toString();
            }

            field = "width";
            if (jsonMediaFile.has("width")) {
                width = jsonMediaFile.getInt("width");
            }
            field = "height";
            if (jsonMediaFile.has("height")) {
                height = jsonMediaFile.getInt("height");
            }
            field = "bitrate";
            if (jsonMediaFile.has("bitrate")) {
                bitrate = jsonMediaFile.getInt("bitrate");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            throw new ParseException(field, e.getMessage());
        }
        // The check runs after the try, so this failure is not reported against the last key read.
        if (src == null || width <= 0 || height <= 0 || bitrate <= 0) {
            String msg = "Wrong MediaFile: missing params: src = " + src + " width = " + width +
                    " height = " + height + " bitrate = " + bitrate;
            throw new ParseException(null, msg);
        }

        return new MediaFile(src, width, height, bitrate);
    }

}
