/*
 * Exercises the main screen after an account login: footer tab switching, the hall list with its
 * banner, paging and pull-to-refresh, the ranking tabs and the search tab. Lists fill
 * asynchronously, so the helpers poll with waitFor until both the adapter data and the laid-out
 * rows are ready. Rows are compared through texts, which joins view texts with "|". The ranking
 * helpers resolve views inside whichever child tab is visible, so period buttons are clicked on
 * the current tab. roomOpened and expect are package-visible and reused by MineTest.
 */
package com.lanletia.xiutv;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanletia.xiutv.activity.Activity_PhoneLook;
import com.lanletia.xiutv.activity.Activity_WebBrowser;
import com.lanletia.xiutv.activity.MainActivity;
import com.lanletia.xiutv.fragment.Fragment_Main_Hall;
import com.lanletia.xiutv.fragment.Fragment_Main_Mine;
import com.lanletia.xiutv.fragment.Fragment_Main_Rank;
import com.lanletia.xiutv.fragment.Fragment_Main_Search;
import com.lanletia.xiutv.model.RoomInfo;
import com.lanletia.xiutv.utils.Constants;

import org.junit.Test;

import java.util.function.Supplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** J6-J9: the main screen's tabs, the hall, the rankings and the search. */
public class MainScreenTest extends AppTest {

    @Test
    public void footerSwitchesTabsAndReTappedHallScrollsToTop() {
        MainActivity main = loginAs("aming");
        Fragment hall = main.findFragment(Fragment_Main_Hall.class);
        // The list is taken once the first page of 15 rooms is laid out.
        RecyclerView list = hallList(main, 15);
        assertTrue(hall.isVisible());
        main.findViewById(R.id.vFooter_Ranking).performClick();
        assertTrue(main.findFragment(Fragment_Main_Rank.class).isVisible());
        assertFalse(hall.isVisible());
        // The selected footer label turns orange3 and the others turn gray2.
        assertEquals(main.getColor(R.color.orange3), ((TextView) main.findViewById(R.id.txtFooter_Ranking_Text)).getCurrentTextColor());
        assertEquals(main.getColor(R.color.gray2), ((TextView) main.findViewById(R.id.txtFooter_Hall_Text)).getCurrentTextColor());
        main.findViewById(R.id.vFooter_Mine).performClick();
        assertTrue(main.findFragment(Fragment_Main_Mine.class).isVisible());
        main.findViewById(R.id.vFooter_Search).performClick();
        assertTrue(main.findFragment(Fragment_Main_Search.class).isVisible());
        assertFalse(main.findFragment(Fragment_Main_Mine.class).isVisible());

        main.findViewById(R.id.vFooter_Hall).performClick();
        assertTrue(hall.isVisible());
        // The list is scrolled away from the top first, so the second tap on the current hall tab
        // has something to undo.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor("scrolled down", () -> first(list) > 0);
        main.findViewById(R.id.vFooter_Hall).performClick();
        waitFor("back at the top", () -> first(list) == 0);

        // Built anew from its saved state, the rankings keep their five tabs and add no second set.
        main.findViewById(R.id.vFooter_Ranking).performClick();
        // restored rebuilds the activity from its saved state. The rank fragment's child manager
        // must then hold exactly five tab fragments.
        Fragment again = restored(main).findFragment(Fragment_Main_Rank.class);
        assertEquals(5, again.getChildFragmentManager().getFragments().size());
    }

    @Test
    public void hallShowsLiveRoomsFirstWithBannerAndOpensTheTappedRoom() {
        MainActivity main = loginAs("aming");
        RecyclerView list = hallList(main, 15);
        // Positions are offset by one leading row, so row 1 is the first room. The same offset
        // makes row 18 the last of 18 rooms in the paging test.
        View first = row(list, 1), second = row(list, 2);
        // The phone-live room is listed before the other live room, and each row starts with
        // status, anchor name and title.
        assertTrue(texts(first).startsWith("手机直播|糖糖|晚上好，来听歌|"));
        assertTrue(texts(second).startsWith("直播中|月亮|一起跳舞|"));
        assertEquals(View.GONE, main.findViewById(R.id.imgStartLive).getVisibility());

        ViewPager banner = main.findViewById(R.id.vpHallBanner);
        waitFor("banner", () -> banner.getAdapter() != null);
        // The banner has two pages. Clicking the last laid-out child starts the web browser with
        // the page in the Url extra.
        assertEquals(2, banner.getAdapter().getCount());
        banner.getChildAt(banner.getChildCount() - 1).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(Activity_WebBrowser.class.getName(), web.getComponent().getClassName());
        assertEquals(Constants.SERVER_URL + "banner/1", web.getStringExtra("Url"));

        first.performClick();
        assertEquals(20001, roomOpened(main));
    }

    @Test
    public void hallLoadsTheNextPageToTheEndAndRefreshStartsOver() {
        MainActivity main = loginAs("aming");
        RecyclerView list = hallList(main, 15);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        list.scrollToPosition(adapter.getItemCount() - 1);
        // Scrolling to the last row triggers load-more, and the second page adds 3 rooms: 15 + 3 =
        // 18.
        waitFor("second page", () -> adapter.getData().size() == 18);
        assertEquals("晴天", ((TextView) row(list, 18).findViewById(R.id.txtAnchorName)).getText());
        list.scrollToPosition(adapter.getItemCount() - 1);
        // After the last page, the trailing load-more row shows its end view.
        waitFor("end of the list", () -> {
            View end = list.getLayoutManager().findViewByPosition(adapter.getItemCount() - 1);
            return end != null && end.findViewById(R.id.vLoadMore_End).getVisibility() == View.VISIBLE;
        });

        // SwipeRefreshLayout offers no getter for its listener, so the private mListener field is
        // read by reflection. A reflection failure becomes an assertion failure.
        SwipeRefreshLayout.OnRefreshListener refresh;
        try {
            java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            refresh = (SwipeRefreshLayout.OnRefreshListener) listener.get(main.findViewById(R.id.mSwipeRefresh));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        refresh.onRefresh();
        // A refresh replaces the data with the first page, back to 15 rows.
        waitFor("first page again", () -> adapter.getData().size() == 15);
        // A refresh while the next page is still on its way (the list's own load-more call) starts over all the same:
        // the first page comes (the late second page alone would leave 3 rows); the late one may follow it as its next page.
        ((Fragment_Main_Hall) main.findFragment(Fragment_Main_Hall.class)).onLoadMoreRequested();
        refresh.onRefresh();
        // At least 15, because the late second page may be appended after the fresh first page.
        waitFor("first page, not the late second one alone", () -> adapter.getData().size() >= 15);
        list.scrollToPosition(adapter.getItemCount() - 1);
        waitFor("second page again", () -> adapter.getData().size() == 18);
        // A last refresh is left in flight as the screen is left.
        refresh.onRefresh();
        leave(main);
    }

    @Test
    public void rankTabsAndPeriodsAreComputedFromGiftRecords() {
        MainActivity main = loginAs("aming");
        main.findViewById(R.id.vFooter_Ranking).performClick();
        Fragment rank = main.findFragment(Fragment_Main_Rank.class);
        // Anchors by beans got today, with their anchor level.
        expect("1.|糖糖|>|2.|阿杰|>|", () -> rows(rank));
        assertNotNull(((ImageView) list(rank).getChildAt(0).findViewById(R.id.imgAnchorLevel)).getDrawable());
        // The total period lists four anchors where today lists two.
        click(rank, R.id.rb_total);
        expect("1.|糖糖|>|2.|阿杰|>|3.|月亮|>|4.|星星|>|", () -> rows(rank));

        // Users by coins spent today; each tab keeps its own period.
        tab(rank, R.id.rlRankRegal);
        // The regal tab ranks users, with three rows.
        expect("1.|老王|2.|阿明|3.|小红|", () -> rows(rank));
        tab(rank, R.id.rlRankAnchor);
        // Back on the anchor tab, the total period chosen earlier is still shown.
        expect("1.|糖糖|>|2.|阿杰|>|3.|月亮|>|4.|星星|>|", () -> rows(rank));

        // Anchors by pomelo got: none today.
        tab(rank, R.id.rlRankPopularity);
        click(rank, R.id.rb_total);
        expect("1.|阿杰|>|2.|糖糖|>|3.|月亮|>|", () -> rows(rank));
        click(rank, R.id.rb_day);
        // An empty string means the visible list has no rows.
        expect("", () -> rows(rank));

        // Week stars: last week by default, this week on tap; anchors receive, users send.
        tab(rank, R.id.rlRankWeekAnchor);
        // Only one name is checked here, so this polls with contains instead of an exact expect.
        waitFor("last week's stars", () -> rows(rank).contains("月亮"));
        click(rank, R.id.rbWeekThis);
        waitFor("this week's stars", () -> rows(rank).startsWith("么么哒|艺人奖励保底50个|糖糖|收到 66个|>|--|"));
        tab(rank, R.id.rlRankWeekUser);
        click(rank, R.id.rbWeekThis);
        waitFor("users' stars", () -> rows(rank).startsWith("么么哒|艺人奖励保底50个|阿明|发出 66个|--|"));
        tab(rank, R.id.rlRankAnchor);
        click(rank, R.id.rb_day);
        leave(main);
    }

    @Test
    public void searchShowsHotAnchorsAndFindsByKeyword() {
        MainActivity main = loginAs("aming");
        main.findViewById(R.id.vFooter_Search).performClick();
        RecyclerView hot = main.findFragment(Fragment_Main_Search.class).getView().findViewById(R.id.mRecyclerView);
        // The hot list is ready once its adapter holds five anchors.
        waitFor("hot anchors", () -> hot.getAdapter().getItemCount() == 5);
        StringBuilder names = new StringBuilder();
        // Ranking and name are concatenated so one string checks both the order and the numbering.
        for (Object anchor : ((BaseQuickAdapter<?, ?>) hot.getAdapter()).getData())
            names.append(((RoomInfo) anchor).getRanking()).append(((RoomInfo) anchor).getAnchorName());
        assertEquals("1糖糖2月亮3阿杰4星星5小鱼", names.toString());

        EditText input = main.findViewById(R.id.etSearchContent);
        TextView result = main.findViewById(R.id.txtSearchResult);
        RecyclerView found = main.findViewById(R.id.mResultRecyclerView);
        // An empty query is refused locally, so its toast is read at once.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("查询内容为空..", toast());
        input.setText("没有这个人");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("no match", () -> "搜索结果为空".contentEquals(result.getText()));
        input.setText("月");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Both the data count and the laid-out child count are awaited, because texts and row need
        // views.
        waitFor("match", () -> found.getAdapter().getItemCount() == 1 && found.getChildCount() == 1);
        assertEquals("搜索结果", result.getText().toString());
        assertTrue(texts(found), texts(found).startsWith("月亮|"));
        assertTrue(texts(found), texts(found).endsWith("|直播中|"));
        row(found, 0).performClick();
        assertEquals(20002, roomOpened(main));
        // A last search with the keyword still entered is left in flight as the screen is left.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        leave(main);
    }

    /** The room the activity was asked to open. */
    static int roomOpened(Activity from) {
        // Consumes the next started intent. An intent without RoomId gives -1.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(Activity_PhoneLook.class.getName(), intent.getComponent().getClassName());
        return intent.getIntExtra("RoomId", -1);
    }

    /** The hall's list once it holds the given number of rooms. */
    private static RecyclerView hallList(MainActivity main, int rooms) {
        RecyclerView list = main.findFragment(Fragment_Main_Hall.class).getView().findViewById(R.id.mRecyclerView);
        // More than one laid-out child is also required, so rows exist and not just data.
        waitFor(rooms + " rooms", () -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == rooms
                && list.getChildCount() > 1);
        return list;
    }

    private static View row(RecyclerView list, int position) {
        // scrollToPosition does not lay out at once, so the layout manager is polled until the
        // position has a view.
        list.scrollToPosition(position);
        waitFor("row " + position, () -> list.getLayoutManager().findViewByPosition(position) != null);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static int first(RecyclerView list) {
        // The cast expects the list to use a LinearLayoutManager.
        return ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition();
    }

    /** The rank tab shown now. */
    private static Fragment visible(Fragment rank) {
        // Returns the first visible child tab and fails when none is shown.
        for (Fragment child : rank.getChildFragmentManager().getFragments())
            if (child.isVisible()) return child;
        throw new AssertionError("no rank tab shown");
    }

    private static void tab(Fragment rank, int id) {
        // Idling the main looper lets the tab switch finish before visible() is asked.
        rank.getView().findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static void click(Fragment rank, int id) {
        // Clicks within the visible tab, so each tab's own period buttons are used.
        visible(rank).getView().findViewById(id).performClick();
    }

    private static RecyclerView list(Fragment rank) {
        return visible(rank).getView().findViewById(R.id.mRecyclerView);
    }

    private static String rows(Fragment rank) {
        return texts(list(rank));
    }

    /** Waits for the text to read as expected. */
    static void expect(String expected, Supplier<String> actual) {
        // waitFor's failure names only the expected text. On timeout, assertEquals reads once more
        // and reports expected against actual, and passes if the value arrived just then.
        try {
            waitFor(expected, () -> expected.equals(actual.get()));
        } catch (AssertionError e) {
            assertEquals(expected, actual.get());
        }
    }
}
