/*
 * Robolectric tests for how work done on pages reaches the main screen's progress bars, the
 * favourites list and the ranking list, for persistence across a restart, and for
 * SimilarityUtil.sortByKey. record opens a page, taps the record button, passes the heard text to
 * SpeechRecognizer.hear and taps again, idling after each tap. main builds MainActivity, spins
 * until loading clears, then sleeps and idles 2 s so the stats are drawn. open clicks a
 * main-screen control and builds the activity it started.
 */
package com.misaza.learnpage;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.cloud.SpeechRecognizer;
import com.misaza.learnpage.application.MApp;
import com.misaza.learnpage.custom.BarPercentView;
import com.misaza.learnpage.util.PrefsCache;
import com.misaza.learnpage.util.SimilarityUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import static com.misaza.learnpage.MainScreenTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProgressAndListsTest {

    @Before
    public void setUp() throws Exception {
        DeviceSteps.freshInstall();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(DeviceSteps.PERMISSIONS);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    static PageActivity record(int pos, String heard) {
        PageActivity page = PageTest.open(pos);
        page.findViewById(R.id.iv_record).performClick();
        idle();
        // The text given between the two taps is what the page scores for this recording.
        SpeechRecognizer.hear(heard);
        page.findViewById(R.id.iv_record).performClick();
        idle();
        return page;
    }

    static MainActivity main() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        while (main.loading) Thread.sleep(10);
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return main;
    }

    static <T> T open(MainActivity main, int id, Class<T> screen) {
        main.findViewById(id).performClick();
        // The raw Class cast lets one helper build any screen; the result is cast back to T
        // unchecked.
        return (T) Robolectric.buildActivity((Class) screen, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    // The bars show the share of all entries recorded on pages, per language.
    @Test
    public void barsShowShareOfAllEntriesRecordedPerLanguage() throws Exception {
        MApp.language = 0;
        record(0, "");
        MApp.language = 1;
        record(0, "");
        record(1, "");
        int total = 0;
        // total counts the entries in every category.
        for (String name : MApp.chineseNames) total += MApp.dictionary.getJSONArray(name).size();

        MainActivity main = main();

        // One English recording gives 100/total percent and two Japanese ones give 200/total; with
        // 200 entries, for example, that is 0.5 and 1.0.
        assertEquals(100f / total, ((BarPercentView) main.findViewById(R.id.bar_en)).getPercentage(), 0.001f);
        assertEquals(200f / total, ((BarPercentView) main.findViewById(R.id.bar_ja)).getPercentage(), 0.001f);
    }

    // Favourites ticked on pages are listed under their language's tab; a tap opens that page.
    @Test
    public void favouritesAreListedPerLanguageAndOpenTheirPage() throws Exception {
        // One English favourite on entry 1 and one Japanese favourite on entry 4, so each tab
        // should list exactly one row.
        MApp.language = 0;
        tick(PageTest.open(0));
        MApp.language = 1;
        tick(PageTest.open(3));
        FavoriteActivity favorites = open(main(), R.id.iv_favorite, FavoriteActivity.class);
        ListView list = ((StickyListHeadersListView) favorites.findViewById(R.id.stick_list_view)).getWrappedList();
        idle();
        assertEquals(1, list.getCount());
        assertEquals("Thank you.", text(list.getChildAt(0), R.id.tv_other_name));

        favorites.findViewById(R.id.btn_ja).performClick();
        idle();
        assertEquals(1, list.getCount());
        assertEquals("少々お待ちください。", text(list.getChildAt(0), R.id.tv_other_name));
        list.performItemClick(list.getChildAt(0), 0, 0);

        PageActivity page = Robolectric.buildActivity(PageActivity.class,
                shadowOf(favorites).getNextStartedActivity()).setup().get();
        assertEquals("请稍等", text(page.getWindow().getDecorView(), R.id.tv_name));

        // Ticking the open page again clears that favourite; after the adapter refreshes, the row
        // reads empty.
        tick(page);
        ((BaseAdapter) ((StickyListHeadersListView) favorites.findViewById(R.id.stick_list_view)).getAdapter()).notifyDataSetChanged();
        idle();
        assertEquals("", text(list.getChildAt(0), R.id.tv_other_name));
    }

    private static void tick(PageActivity page) {
        View check = page.findViewById(R.id.iv_favorite);
        check.setPressed(true);
        check.performClick();
    }

    // Entries scored on pages are ranked most stars first per language tab.
    @Test
    public void rankingListsMostStarsFirstPerLanguage() throws Exception {
        MApp.language = 0;
        // Each recording hears a different text, and the ranking below expects 不客气 with three
        // stars, 对不起 with two and 谢谢 with one, in that order.
        record(0, "you");
        record(1, "You're welcome.");
        record(2, "I'm sor");
        MApp.language = 1;
        record(3, "少々お待ちください。");
        RankingActivity ranking = open(main(), R.id.iv_search, RankingActivity.class);
        RecyclerView list = ranking.findViewById(R.id.rv_list);
        idle();
        String[] names = {"不客气", "对不起", "谢谢"};
        int[] stars = {R.drawable.coursedetail_icon_star_three, R.drawable.coursedetail_icon_star_two,
                R.drawable.coursedetail_icon_star_one};
        assertEquals(3, list.getChildCount());
        assertEquals("You're welcome.", text(list.getChildAt(0), R.id.tv_other_name));
        for (int i = 0; i < 3; i++) {
            assertEquals(names[i], text(list.getChildAt(i), R.id.tv_name));
            assertEquals(stars[i], SettingsAndArticlesTest.icon(list.getChildAt(i), R.id.iv_scor));
        }

        ranking.findViewById(R.id.btn_ja).performClick();
        idle();
        assertEquals(1, list.getChildCount());
        assertEquals("少々お待ちください。", text(list.getChildAt(0), R.id.tv_other_name));
    }

    // Rule: favourites, records and scores keep their language's keys across a restart.
    @Test
    public void flagsAndScoresKeepTheirLanguageKeysAcrossARestart() throws Exception {
        MApp.language = 1;
        // An exact Japanese match for entry 3, then the favourite is ticked on the same page.
        tick(record(2, "ごめんなさい。"));
        // Dropping the singleton and running onCreate again acts as a restart that rebuilds
        // MApp.dictionary from storage.
        PrefsCache.instance = null;
        RuntimeEnvironment.getApplication().onCreate();

        main();

        JSONObject sorry = MApp.dictionary.getJSONArray("常用").getJSONObject(2);
        assertEquals(1, sorry.getIntValue("favorite_ja"));
        assertEquals(1, sorry.getIntValue("record_ja"));
        assertEquals(3, sorry.getIntValue("record_scor_ja"));
        // Nothing was written under the English keys, so their sum stays 0.
        assertEquals(0, sorry.getIntValue("favorite") + sorry.getIntValue("record") + sorry.getIntValue("record_scor"));
    }

    // Rule: sortByKey(…, true) sorts descending, false ascending, comparing values as strings; a missing value as "".
    @Test
    public void sortByKeyOrdersByStringValue() {
        JSONArray scores = JSONArray.parseArray("[{s:2},{s:10},{s:9}]");

        // As strings "9" > "2" > "10", so descending gives 9,2,10 and ascending 10,2,9.
        assertEquals("9,2,10", order(SimilarityUtil.sortByKey(scores, "s", true)));
        assertEquals("10,2,9", order(SimilarityUtil.sortByKey(scores, "s", false)));
        // The input array keeps its original order after both sorts.
        assertEquals("2,10,9", order(scores));
        // The object without s sorts as "" and comes last when descending; order drops its braces,
        // which leaves "2,1,".
        assertEquals("2,1,", order(SimilarityUtil.sortByKey(JSONArray.parseArray("[{s:1},{},{s:2}]"), "s", true)));
    }

    private static String order(JSONArray array) {
        // Keeps only digits and commas, so [{"s":9},{"s":2}] becomes "9,2".
        return array.toJSONString().replaceAll("[^0-9,]", "");
    }
}
