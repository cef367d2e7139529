/*
 * Reads each object of a JSON statistics array into a tracking Statistic on the given banner, in
 * array order. Entries lacking "type" or "url" are skipped without a report. A JSONException on
 * one entry is logged and reported, and the loop then goes on with the next entry. On a video
 * banner, "playheadReachedValue" entries become PlayheadStatistic objects whose mark is either
 * taken directly or derived from a percentage of the banner's duration.
 */
package ru.pelraro.android.mytarget.core.parsers.json;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.android.mytarget.Tracer;
import ru.pelraro.android.mytarget.core.async.ErrorReporter;
import ru.pelraro.android.mytarget.core.models.PlayheadStatistic;
import ru.pelraro.android.mytarget.core.models.Statistic;
import ru.pelraro.android.mytarget.core.models.banners.Banner;
import ru.pelraro.android.mytarget.core.models.banners.VideoBanner;

public final class BannerStatsParser {

    /**
     * adId and context are used only to build error reports; the banner is filled in place.
     */
    static void parseBannerStats(Banner banner, JSONArray statList, String adId, Context context) {
        int size = statList.length();
        for (int k = 0; k < size; k++) {
            JSONObject jsonStat;
            // field names the key being read so the report can point at it; it stays null when
            // fetching the array element itself fails.
            String field = null;
            try {
                jsonStat = statList.getJSONObject(k);
                if (jsonStat.has("type") && jsonStat.has("url")) {
                    field = "type";
                    String type = jsonStat.getString("type");
                    field = "url";
                    String url = jsonStat.getString("url");

                    // if video banner
                    if (type != null && type.equals("playheadReachedValue") && banner instanceof VideoBanner) {
                        // When neither "value" nor "pvalue" is present, the playhead mark stays at
                        // 0.
                        float value = 0f;
                        if (jsonStat.has("value")) {
                            value = (float) jsonStat.getDouble("value");
                        } else if (jsonStat.has("pvalue")) {
                            // "pvalue" is a percentage of the duration: pvalue 25 with a duration
                            // of 40 gives 25 * 40 / 100 = 10.
                            value = (float) (jsonStat.getDouble("pvalue") * ((VideoBanner) banner).getDuration() / 100.0);
                        }
                        PlayheadStatistic stat = new PlayheadStatistic(type, url);
                        stat.setValue(value);
                        banner.addStatistic(stat);
                    } else {
                        // Other types, and playhead types on banners that are not VideoBanner,
                        // become plain Statistic objects.
                        banner.addStatistic(new Statistic(type, url));
                    }
                }
            } catch (JSONException e) {
                String text = "Banner stats parse error bannerID:" + banner.getId();
                if (field != null) {
                    text += " field:" + field;
                }
                Tracer.d(text + " message: " + e.getMessage());
                ErrorReporter.report(text, JsonParser.class.getName(),
                        30, e.getClass().getSimpleName(), adId, context);
            }
        }
    }

}
