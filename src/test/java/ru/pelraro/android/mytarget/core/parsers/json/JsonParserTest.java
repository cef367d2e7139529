/*
 * Robolectric unit tests of JsonParser's section parsing. Each test builds an ad response as JSON,
 * runs it through parseSections into a fresh Ad, and checks the sections, banners, statistics and
 * additional data that result. They also check the keys that parsing removes from the input JSON.
 * The last test counts the parser's error log entries through ShadowLog.
 */
package ru.pelraro.android.mytarget.core.parsers.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import ru.pelraro.android.mytarget.core.models.Ad;
import ru.pelraro.android.mytarget.core.models.AdditionalData;
import ru.pelraro.android.mytarget.core.models.PlayheadStatistic;
import ru.pelraro.android.mytarget.core.models.Statistic;
import ru.pelraro.android.mytarget.core.models.banners.Banner;
import ru.pelraro.android.mytarget.core.models.banners.VideoBanner;
import ru.pelraro.android.mytarget.core.models.sections.AdSection;
import ru.pelraro.android.mytarget.core.models.sections.IconSection;
import ru.pelraro.android.mytarget.core.models.sections.InstreamSection;
import ru.pelraro.android.mytarget.core.models.sections.VideoSection;

/**
 * Robolectric gives the tests Android classes and records android.util.Log calls, which
 * badEntriesAreReportedAndSkipped counts with ShadowLog.
 */
@RunWith(RobolectricTestRunner.class)
public class JsonParserTest {
    /**
     * Despite its name this list is empty. The instream test passes it as the enabled list and
     * still gets an instream section, so the parser is expected to treat an empty list as no
     * filter.
     */
    private static final ArrayList<String> ALL = new ArrayList<>();

    /**
     * The parser fills the Ad it is given, so results are read back from the Ad and not from a
     * return value. The fifth and sixth arguments stay null except in the follow-up parse of
     * instreamAndItsAdditionalData.
     */
    private static Ad parse(JSONObject json, ArrayList<String> enabled) throws Exception {
        Ad ad = new Ad("ad-1");
        JsonParser.parseSections(json, ad, enabled, ALL, null, null);
        return ad;
    }

    @Test
    public void versionTwoIsTheMajorBeforeTheDot() throws Exception {
        // Only a major part of exactly 2 before a dot counts: "2.15" passes, while "2" has no dot,
        // "10.0" has major 10, "x.0" is not a number, and a missing version fails too.
        assertTrue(JsonParser.isVersionTwo(new JSONObject("{\"version\": \"2.15\"}")));
        for (String json : new String[] {"{\"version\": \"2\"}", "{\"version\": \"10.0\"}", "{\"version\": \"x.0\"}", "{}"}) {
            assertFalse(json, JsonParser.isVersionTwo(new JSONObject(json)));
        }
    }

    @Test
    public void parseSectionsFillsTheAd() throws Exception {
        JSONObject json = new JSONObject("""
                {"version": "2.0", "html_wrapper": "<html></html>",
                 "standard": {"index": 1, "banners": []},
                 "appwall": {"index": 2, "settings": {"title": "Apps", "icon_status": [{"value": "new", "icon": "n.png"}, {"icon": "x.png"}]},
                   "banners": [{"id": "a1", "image": {"imageLink": "a.png", "width": 40, "height": 40}}]},
                 "video": {"index": 3, "debug": {"url": "http://debug.test/3"},
                   "settings": {"advertisingLabel": "Ads", "allowClose": true, "allowCloseDelay": 2.5, "close_icon_hd": "c.png"},
                   "banners": [{"id": "v1", "duration": 20, "mediafiles": [{"src": "v.mp4", "width": 640, "height": 360, "bitrate": 800}],
                     "statistics": [{"type": "playheadReachedValue", "url": "http://stat.test/half", "pvalue": 50},
                                    {"type": "click", "url": "http://stat.test/click"}]}]},
                 "instream": {"index": 4, "sections": {"preroll": [{"id": "p1"}]}},
                 "other": {"banners": [{"id": "o1"}]}}
                """);
        // Instream is left out of the enabled list on purpose, so its section is expected to be
        // dropped.
        Ad ad = parse(json, new ArrayList<>(Arrays.asList("standard", "appwall", "video", "other")));

        // Version stays a plain field, but html_wrapper is moved to its own getter and not kept as
        // a field.
        assertEquals("2.0", ad.getField("version"));
        assertEquals("<html></html>", ad.getHtmlWrapper());
        assertNull(ad.getField("html_wrapper"));
        // Standard is enabled, but its banners list is empty and no section is created. Instream
        // is not enabled. Other is enabled but yields no section either.
        assertNull(ad.getSection("standard"));
        assertNull(ad.getSection("instream"));
        assertNull(ad.getSection("other"));
        // Parsing changes the caller's JSONObject: the standard and instream keys are removed,
        // while other stays.
        assertFalse(json.has("standard") || json.has("instream"));
        assertTrue(json.has("other"));

        IconSection appwall = (IconSection) ad.getSection("appwall");
        // Section ids come from "index", here 2 for appwall and 3 for video.
        assertEquals(2, appwall.getId());
        assertEquals("Apps", appwall.getTitle());
        // Of the two icon_status entries, only the one with a "value" is kept, so the count is 1.
        assertEquals(1, appwall.getIconStatuses().size());
        assertEquals("a.png", appwall.getBanners().get(0).getImage().getUrl());

        VideoSection video = (VideoSection) ad.getSection("video");
        assertEquals(3, video.getId());
        assertEquals("Ads", video.getAdvertisingLabel());
        assertEquals("http://debug.test/3", video.getDebugUrl());
        assertTrue(video.getCloseSettings().isAllowClose());
        assertEquals(2.5f, video.getCloseSettings().getAllowCloseDelay(), 0f);
        assertEquals("c.png", video.getCloseIcon().getUrl());
        VideoBanner banner = (VideoBanner) video.getBanners().get(0);
        assertEquals("v1", banner.getId());
        assertEquals("v.mp4", banner.getMediaFiles().get(0).getSrc());
        // getValue turns the pvalue percentage into seconds of the banner's duration: 50% of 20
        // seconds gives 10.
        assertEquals(10f, ((PlayheadStatistic) banner.getStatistics().get(0)).getValue(), 0f);
        // The click statistic is kept alongside the playhead one, giving 2.
        assertEquals(2, banner.getStatistics().size());
    }

    @Test
    public void instreamAndItsAdditionalData() throws Exception {
        Ad ad = parse(new JSONObject("""
                {"instream": {"index": 7, "settings": {"preroll": {"allowClose": false, "allowCloseDelay": 3}},
                  "sections": {
                    "preroll": [
                      {"id": "p1", "duration": 30, "mediafiles": [{"src": "p.mp4", "width": 320, "height": 180, "bitrate": 300}],
                       "statistics": [{"type": "playheadReachedValue", "url": "http://stat.test/p", "pvalue": 10}]},
                      {"type": "additionalData", "url": "http://ads.test/more",
                       "statistics": [{"type": "playheadReachedValue", "url": "http://stat.test/a", "pvalue": 25}]}],
                    "midroll": [{"id": "m1"}]}}}
                """), ALL);

        InstreamSection instream = (InstreamSection) ad.getSection("instream");
        assertEquals(7, instream.getId());
        // The test expects preroll at index 0 and midroll at index 1.
        AdSection preroll = instream.getSections().get(0);
        AdSection midroll = instream.getSections().get(1);
        // Preroll's close settings come from settings.preroll: allowClose false and a delay of 3.
        assertFalse(preroll.getCloseSettings().isAllowClose());
        assertEquals(3f, preroll.getCloseSettings().getAllowCloseDelay(), 0f);
        // The additionalData entry in preroll is not a banner, so index 0 is p1.
        VideoBanner banner = (VideoBanner) preroll.getBanners().get(0);
        assertEquals(1, banner.getMediaFiles().size());
        // 10% of p1's 30-second duration gives 3.
        assertEquals(3f, ((PlayheadStatistic) banner.getStatistics().get(0)).getValue(), 0f);
        assertEquals(1, midroll.getBannersCount());

        // The additionalData entry records its url and the name of the section it came from.
        AdditionalData data = instream.getAdditionalData().get(0);
        assertEquals("http://ads.test/more", data.getUrl());
        assertEquals("preroll", data.getSectionName());
        // Unlike a banner statistic, this one keeps its raw pvalue of 25, since no duration
        // applies.
        assertEquals(25f, ((PlayheadStatistic) data.getStatistics().get(0)).getPValue(), 0f);

        // A follow-up response is parsed into the same Ad with the AdditionalData as the last
        // argument.
        JsonParser.parseSections(new JSONObject("""
                {"instream": {"sections": {"preroll": [{"id": "p2"}], "midroll": [{"id": "m2"}]}}}
                """), ad, ALL, ALL, null, data);
        // p2 is appended after p1 at index 1 of preroll. Midroll keeps a single banner, so m2 is
        // not merged, because the data's section name is preroll.
        assertEquals("p2", preroll.getBanners().get(1).getId());
        assertEquals(1, midroll.getBannersCount());
    }

    @Test
    public void badEntriesAreReportedAndSkipped() throws Exception {
        Ad ad = parse(new JSONObject("""
                {"video": {"banners": [
                   {"id": "bad", "duration": "long"},
                   {"id": "v2", "duration": 10,
                    "mediafiles": [{"src": "no-bitrate.mp4", "width": 640, "height": 360},
                                   {"src": "ok.mp4", "width": 640, "height": 360, "bitrate": 500}],
                    "statistics": [{"type": "playheadReachedValue", "url": "http://stat.test/bad", "value": "soon"},
                                   {"type": "click", "url": "http://stat.test/click"}]}]},
                 "instream": {"sections": {"postroll": [
                   {"type": "additionalData", "url": "http://ads.test/bad", "statistics": "none"},
                   {"type": "additionalData", "url": "http://ads.test/good"}, {"id": "r1"}]}}}
                """), ALL);

        // The first banner has a string duration ("long"), so it is dropped entirely and only v2
        // remains.
        List<Banner> banners = ad.getSection("video").getBanners();
        assertEquals(1, banners.size());
        VideoBanner banner = (VideoBanner) banners.get(0);
        assertEquals("v2", banner.getId());
        // A mediafile without a bitrate is dropped, leaving only ok.mp4.
        assertEquals("ok.mp4", banner.getMediaFiles().get(0).getSrc());
        assertEquals(1, banner.getMediaFiles().size());
        List<Statistic> statistics = banner.getStatistics();
        // The playhead statistic has "value" instead of "pvalue" and is dropped, so only the click
        // statistic is left.
        assertEquals(1, statistics.size());
        assertFalse(statistics.get(0) instanceof PlayheadStatistic);

        List<AdditionalData> data = ((InstreamSection) ad.getSection("instream")).getAdditionalData();
        // The additionalData entry whose statistics is a string is dropped. The one with no
        // statistics is kept.
        assertEquals(1, data.size());
        assertEquals("http://ads.test/good", data.get(0).getUrl());
        // The four expected entries match the four malformed inputs above: the string duration,
        // the mediafile with no bitrate, the playhead statistic with no pvalue, and the
        // additionalData with string statistics.
        assertEquals(4, ShadowLog.getLogsForTag("ErrorReporter").size());
    }
}
