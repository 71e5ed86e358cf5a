/*
 * Robolectric tests of the category list and search screens, driven through taps and typed text
 * from a fresh-install state. One test builds ContentsActivity after the main screen and checks
 * that a category opens WordActivity and that a search result opens PageActivity; the other checks
 * SearchActivity's filter counts and the page a result opens.
 */
package com.misaza.learnpage;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.misaza.learnpage.application.MApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import static com.misaza.learnpage.MainScreenTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContentsAndSearchTest {

    @Before
    public void setUp() throws Exception {
        // Resets the app's static singletons and settings so the counts do not depend on an
        // earlier test.
        DeviceSteps.freshInstall();
    }

    // ContentsActivity, opened by intent once the app runs, lists the categories and searches like the main screen.
    @Test
    public void contentsListsCategoriesAndSearches() throws Exception {
        MainScreenTest.startMain();
        ContentsActivity contents = Robolectric.buildActivity(ContentsActivity.class).setup().get();
        RecyclerView list = contents.findViewById(R.id.rv_list);
        assertEquals(23, list.getAdapter().getItemCount());
        View greetings = MainScreenTest.row(list, 3);
        // Row 3 shows the Japanese name 挨拶, while WordActivity receives the Chinese name 问候 as
        // extra "name".
        assertEquals("挨拶", text(greetings, R.id.tv_other_name));
        greetings.performClick();
        Intent word = shadowOf(contents).getNextStartedActivity();
        assertEquals(WordActivity.class.getName(), word.getComponent().getClassName());
        assertEquals("问候", word.getStringExtra("name"));
        ((EditText) contents.findViewById(R.id.et_search)).setText("ありがとう");
        // Typing makes the sticky results list visible; its row 0 opens the page for ありがとう, named
        // 谢谢.
        assertEquals(View.VISIBLE, contents.findViewById(R.id.stick_list_view).getVisibility());
        PageActivity page = MainScreenTest.tapRow(contents, R.id.stick_list_view, 0, PageActivity.class);
        assertEquals("谢谢", text(page, R.id.tv_name));
    }

    // SearchActivity lists all for empty text, filters by name or English; a tap opens that entry's page.
    @Test
    public void searchFiltersByNameOrEnglishAndOpensTheTappedEntry() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText box = search.findViewById(R.id.et_search);
        StickyListHeadersListView results = search.findViewById(R.id.stick_list_view);
        int all = 0;
        // The empty-text count is the sum of entries over every category in MApp.dictionary.
        for (String name : MApp.chineseNames) all += MApp.dictionary.getJSONArray(name).size();
        assertEquals(all, results.getAdapter().getCount());
        box.setText("晚上");
        // "晚上" matches two entries by name; "Good" below matches four by their English text.
        assertEquals(2, results.getAdapter().getCount());
        box.setText("");
        // Clearing the text brings back the full list.
        assertEquals(all, results.getAdapter().getCount());
        box.setText("Good");
        assertEquals(4, results.getAdapter().getCount());
        // Pending main-thread work runs before the tap.
        MainScreenTest.idle();
        PageActivity page = MainScreenTest.tapRow(search, R.id.stick_list_view, 1, PageActivity.class);
        assertEquals("晚上好", text(page, R.id.tv_name));
        // "2/4" matches the tapped result's place among the four filtered entries, index 1 being
        // the second.
        assertEquals("2/4", text(page, R.id.tv_page_number));
    }
}
