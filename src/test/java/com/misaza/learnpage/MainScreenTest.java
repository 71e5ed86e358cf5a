/*
 * Robolectric tests for MainActivity: the category list, the 英/日 toggle, search, and the buttons
 * that open other screens. The helpers are static so other test classes can use them;
 * ProgressAndListsTest imports text. startMain builds the activity, then awaitStats polls
 * main.loading up to 500 times at 10 ms intervals (about 5 s) and idles the looper 1.1 s so posted
 * UI updates land. row scrolls a RecyclerView and idles before reading a holder, and tapRow clicks
 * a list row and builds the activity it started.
 */
package com.misaza.learnpage;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.misaza.learnpage.application.MApp;
import com.misaza.learnpage.util.PrefsCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void setUp() throws Exception {
        DeviceSteps.freshInstall();
    }

    static MainActivity startMain() throws InterruptedException {
        return awaitStats(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    static MainActivity awaitStats(MainActivity main) throws InterruptedException {
        // The loop stops as soon as loading is false; after 500 polls it goes on without failing,
        // so a load that never finishes only shows up in later assertions.
        for (int i = 0; i < 500 && main.loading; i++) Thread.sleep(10);
        idle();
        return main;
    }

    static void idle() {
        // 1.1 s of simulated time runs whatever was posted to the main thread during loading.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static <T extends Activity> T tapRow(Activity from, int viewId, int i, Class<T> next) {
        StickyListHeadersListView list = from.findViewById(viewId);
        // Position and id are both i; the started intent must name the expected class, and that
        // activity is then built from it.
        list.getWrappedList().performItemClick(null, i, i);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(next.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(next, intent).setup().get();
    }

    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        // findViewHolderForAdapterPosition gives null for rows that are not laid out, hence the
        // scroll and idle first.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    // 23 rows with icon, names and read counts, also when the screen is created again; a tap opens that category's WordActivity.
    @Test
    public void categoryRowsShowNamesAndCountsAndOpenTheirWordList() throws Exception {
        // A first instance is built and thrown away, so the checks below run on a screen that is
        // being created again.
        awaitStats(Robolectric.buildActivity(MainActivity.class).setup().get());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = awaitStats(controller.get());
        RecyclerView list = main.findViewById(R.id.rv_list);
        assertEquals(23, list.getAdapter().getItemCount());
        View first = row(list, 0);
        assertEquals("普通", text(first, R.id.tv_other_name));
        // "已读0条/共8条" reads 0 of 8 entries in the first category.
        assertEquals("已读0条/共8条", text(first, R.id.tv_page_number));
        // Marks one clip from the first category and one from the last as read in Japanese.
        for (String clip : new String[]{"common_01_US_female", "health_01_US_female"})
            PrefsCache.getInstance().saveInt(main, clip, "record_ja", 1);
        // Setting loading by hand makes awaitStats wait for the reload that resume starts, instead
        // of returning at once.
        main.loading = true;
        awaitStats(controller.pause().resume().get());
        // first is the same View object as before, so the new count shows the row was rebound in
        // place.
        assertEquals("已读1条/共8条", text(first, R.id.tv_page_number));
        // Position 22 is the last of the 23 rows.
        View last = row(list, 22);
        assertEquals(R.drawable.health, shadowOf(((ImageView) last.findViewById(R.id.iv_icon)).getDrawable()).getCreatedFromResId());
        assertEquals("健康", text(last, R.id.tv_china_name));
        assertEquals("已读1条/共7条", text(last, R.id.tv_page_number));
        last.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(WordActivity.class.getName(), next.getComponent().getClassName());
        WordActivity word = Robolectric.buildActivity(WordActivity.class, next).setup().get();
        assertEquals("健康/健康", text(word, R.id.tv_title));
    }

    // The 英/日 toggle switches the language and the rows redraw in it.
    @Test
    public void languageToggleSwitchesAndRedrawsRows() throws Exception {
        MainActivity main = startMain();
        TextView toggle = main.findViewById(R.id.tv_en);
        RecyclerView list = main.findViewById(R.id.rv_list);
        toggle.performClick();
        idle();
        // The first click selects language 0, the list redraws with English names, and the toggle
        // then offers the other choice, 日.
        assertEquals(0, MApp.language);
        assertEquals("日", toggle.getText().toString());
        assertEquals("Common", text(row(list, 0), R.id.tv_other_name));
        toggle.performClick();
        idle();
        assertEquals(1, MApp.language);
        assertEquals("英", toggle.getText().toString());
        assertEquals("普通", text(row(list, 0), R.id.tv_other_name));
    }

    // The search box finds Chinese, English and Japanese text; a tap opens that entry's page.
    @Test
    public void searchFindsEntriesAndOpensTheTappedOne() throws Exception {
        MainActivity main = startMain();
        EditText search = main.findViewById(R.id.et_search);
        StickyListHeadersListView results = main.findViewById(R.id.stick_list_view);
        search.setText("こんばんは");
        // No idle is needed between these calls: the result count is already updated when setText
        // returns.
        assertEquals(1, results.getAdapter().getCount());
        search.setText("晚安");
        assertEquals(1, results.getAdapter().getCount());
        search.setText("Good");
        idle();
        assertEquals(View.VISIBLE, results.getVisibility());
        // "Good" matches four entries; the looper is idled first so the visibility change lands.
        assertEquals(4, results.getAdapter().getCount());
        // The fourth result (index 3) opens its page, and the page counts "4/4" within those four
        // results.
        PageActivity page = tapRow(main, R.id.stick_list_view, 3, PageActivity.class);
        assertEquals("晚安", text(page, R.id.tv_name));
        assertEquals("4/4", text(page, R.id.tv_page_number));
        search.setText("");
        // Clearing the box hides the result list.
        assertEquals(View.GONE, results.getVisibility());
    }

    // Each button opens its screen; clicks are ignored while the stats load.
    @Test
    public void buttonsOpenTheirScreens() throws Exception {
        MainActivity main = startMain();
        // ids and screens pair by index; the first three open FoodActivity with "pos" 1, 2 and 3.
        int[] ids = {R.id.tv_food, R.id.tv_friend, R.id.tv_gz, R.id.tv_device, R.id.iv_search, R.id.iv_gear, R.id.iv_favorite};
        Class<?>[] screens = {FoodActivity.class, FoodActivity.class, FoodActivity.class, DeviceActivity.class,
                RankingActivity.class, GearActivity.class, FavoriteActivity.class};
        for (int i = 0; i < ids.length; i++) {
            main.findViewById(ids[i]).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            if (i < 3) assertEquals(i + 1, next.getIntExtra("pos", -1));
        }
        // While loading is true, a click starts no activity.
        main.loading = true;
        main.findViewById(R.id.tv_food).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
