/*
 * Covers WordActivity's grouped list and the header rule shared by WordListAdapter and
 * RecordListAdapter. Rows carry a "title", and adjacent rows with equal titles share one sticky
 * header. An entry whose "record" count is saved shows in the light blue colour.
 */
package com.misaza.learnpage;

import android.content.Context;
import android.graphics.Color;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.misaza.learnpage.adapter.RecordListAdapter;
import com.misaza.learnpage.adapter.WordListAdapter;
import com.misaza.learnpage.util.PrefsCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import se.emilsjolander.stickylistheaders.WrapperView;

import static com.misaza.learnpage.MainScreenTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WordListTest {

    @Before
    public void setUp() throws Exception {
        DeviceSteps.freshInstall();
    }

    // A category's entries under title headers, recorded ones blue; a tap opens that entry's page.
    @Test
    @Config(qualifiers = "h800dp")
    public void wordListGroupsByTitleMarksRecordedAndOpensThePage() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Only greet_02_US_female is marked as recorded, so it shows blue while the fifth row
        // stays grey.
        PrefsCache.getInstance().saveInt(app, "greet_02_US_female", "record", 1);
        MainActivity main = MainScreenTest.startMain();
        main.findViewById(R.id.tv_en).performClick();
        // WordActivity is built from the intent MainActivity started after these two clicks.
        MainScreenTest.row(main.findViewById(R.id.rv_list), 3).performClick();
        WordActivity word = Robolectric.buildActivity(WordActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        MainScreenTest.idle();
        assertEquals("问候/greeting", text(word, R.id.tv_title));
        ListView rows = ((StickyListHeadersListView) word.findViewById(R.id.stick_list_view)).getWrappedList();
        // Each child is a WrapperView. The second has no header because it shares the first row's
        // title, while the fifth starts a new title group.
        WrapperView second = (WrapperView) rows.getChildAt(1), fifth = (WrapperView) rows.getChildAt(4);
        assertFalse(second.hasHeader());
        assertEquals("初次见面", text(fifth.getHeader(), R.id.alpha_text_view));
        TextView recorded = second.findViewById(R.id.tv_other_name);
        assertEquals("Good morning.", recorded.getText().toString());
        assertEquals(app.getResources().getColor(R.color.main_blue_light), recorded.getCurrentTextColor());
        assertEquals(Color.parseColor("#999999"), ((TextView) fifth.findViewById(R.id.tv_other_name)).getCurrentTextColor());
        // Tapping row index 4 opens PageActivity for that entry.
        PageActivity page = MainScreenTest.tapRow(word, R.id.stick_list_view, 4, PageActivity.class);
        assertEquals("很高兴认识你", text(page, R.id.tv_name));
    }

    // Rule: adjacent equal titles share the first row's index as header id; a later equal title starts anew.
    @Test
    public void bothListAdaptersGroupOnlyAdjacentTitles() {
        Context app = RuntimeEnvironment.getApplication();
        WordListAdapter words = new WordListAdapter(app, titles("A", "B"));
        // setData replaces the rows given to the constructor. For titles A,A,B,A,A the ids are
        // 0,0,2,3,3: a header id is the index of the first row in its run, so the second run of A
        // gets 3, not 0.
        words.setData(titles("A", "A", "B", "A", "A"));
        assertHeaderIds(words, 0, 0, 2, 3, 3);
        words.setData(titles("A", "C", "C"));
        assertHeaderIds(words, 0, 1, 1);
        // RecordListAdapter follows the same rule: X,Y,Y,X gives 0,1,1,3.
        assertHeaderIds(new RecordListAdapter(app, titles("X", "Y", "Y", "X")), 0, 1, 1, 3);
    }

    /**
     * Builds rows with only a "title" key, which is enough for the adapters to work out header ids
     * here.
     */
    private static JSONArray titles(String... titles) {
        JSONArray rows = new JSONArray();
        for (String title : titles) rows.add(new JSONObject().fluentPut("title", title));
        return rows;
    }

    /**
     * Compares the header id of each row and labels a failure with the row index.
     */
    private static void assertHeaderIds(StickyListHeadersAdapter adapter, long... ids) {
        for (int i = 0; i < ids.length; i++) assertEquals("row " + i, ids[i], adapter.getHeaderId(i));
    }
}
