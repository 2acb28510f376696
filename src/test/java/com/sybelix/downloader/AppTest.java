/*
 * Robolectric tests that drive the screens against a local file server, which is started from
 * stubs/FileServer.java on port 8089 before all tests and destroyed after them. Rows are inserted
 * straight into the databases, screens are started through start(), and the main looper is idled
 * so that posted work runs. names() also sleeps between idles so that background fetches can
 * finish. The tests cover the main list and menu, favorites, history with ads and clearing,
 * ListFiles tabs and titles, and the offline panel.
 */
package com.sybelix.downloader;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.*;
import android.widget.*;

import com.sybelix.downloader.activity.*;
import com.sybelix.downloader.db.*;

import java.net.Socket;
import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    private static Process server;

    @BeforeClass
    public static void startFileServer() throws Exception {
        // The java launcher runs the source file directly, and inheritIO sends the server's output
        // to the test log.
        server = new ProcessBuilder("java", "stubs/FileServer.java").inheritIO().start();
        // Polls up to 200 times at 100 ms, about 20 s, and returns at the first accepted
        // connection; if none is accepted, the loop just ends and the tests run anyway.
        for (int i = 0; i < 200; i++) {
            try (Socket socket = new Socket("127.0.0.1", 8089)) {
                return;
            } catch (Exception e) {
                Thread.sleep(100);
            }
        }
    }

    @AfterClass
    public static void stopFileServer() {
        server.destroy();
    }

    @Test
    public void startListsCategoriesAndFileTypesAndOpensScreens() {
        MainActivity main = start(MainActivity.class, null);
        ListView list = main.findViewById(R.id.list);
        // These lines only print the entries and assert nothing.
        for (int i = 0; i < list.getCount(); i++) {
            System.out.println(list.getItemAtPosition(i));
        }
        // Position 2 falls among the categories, so catId is 2; position 8 is expected to be
        // "pdf", which means the category array holds 8 names.
        list.performItemClick(null, 2, 2);
        Intent category = shadowOf(main).getNextStartedActivity();
        assertEquals(ListFiles.class.getName(), screen(category));
        assertEquals("category", category.getStringExtra("contentType"));
        assertEquals(2, category.getIntExtra("catId", -1));
        list.performItemClick(null, 8, 8);
        assertEquals("pdf", shadowOf(main).getNextStartedActivity().getStringExtra("filetype"));
        // clickMenuItem goes through onOptionsItemSelected, which Menu supplies.
        shadowOf(main).clickMenuItem(R.id.favorite);
        assertEquals(Favorite.class.getName(), screen(shadowOf(main).getNextStartedActivity()));
        shadowOf(main).clickMenuItem(R.id.history);
        assertEquals(History.class.getName(), screen(shadowOf(main).getNextStartedActivity()));
    }

    @Test
    public void favoriteListsAndRemovesThenCloses() {
        FavoriteDB db = new FavoriteDB(RuntimeEnvironment.getApplication());
        // The inserts give file0 and file1 with the automatic ids 1 and 2.
        add(db, "favorite", 2);
        Favorite screen = start(Favorite.class, null);
        RecyclerView rows = screen.findViewById(R.id.recyclerView);
        // list() orders by id, so row 1 is file1.
        assertEquals("file1", ((TextView) row(rows, 1).findViewById(R.id.name)).getText().toString());
        // Removing row 0 deletes id 1, leaving one row both in the database and in the adapter.
        row(rows, 0).findViewById(R.id.remove).performClick();
        assertEquals(1, db.count());
        assertEquals(1, rows.getAdapter().getItemCount());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void historyListsAdRowsClearsAndDestroysAds() {
        HistoryDB db = new HistoryDB(RuntimeEnvironment.getApplication());
        add(db, "history", 11);
        ActivityController<History> controller = Robolectric.buildActivity(History.class).setup();
        History screen = controller.get();
        RecyclerView rows = screen.findViewById(R.id.recyclerView);
        // 11 stored rows become 12 items; the checks below show an ad at position 10, followed by
        // file10 at position 11.
        assertEquals(12, rows.getAdapter().getItemCount());
        // Rows that are not laid out have no view holder, so the test scrolls and idles until
        // positions 10 and 11 are bound.
        rows.scrollToPosition(11);
        idle();
        ViewGroup ad = (ViewGroup) row(rows, 10);
        // The one child is the placeholder view that Facebook adds.
        assertEquals(1, ad.getChildCount());
        assertEquals("file10", ((TextView) row(rows, 11)).getText().toString());

        View clear = screen.findViewById(R.id.clearHistory);
        assertEquals(View.VISIBLE, clear.getVisibility());
        // The neutral button must leave all 11 rows, the positive one deletes them, and the screen
        // then starts History again, which shows the empty-history text.
        answer(clear, DialogInterface.BUTTON_NEUTRAL);
        assertEquals(11, db.count());
        answer(clear, DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, db.count());
        History restarted = start(History.class, shadowOf(screen).getNextStartedActivity());
        assertEquals("Sorry, your history is empty", text(restarted, R.id.textinfo));

        // Destroying the first screen must empty the ad container, so History destroys the ads it
        // made.
        controller.destroy();
        assertEquals(0, ad.getChildCount());
    }

    @Test
    public void listFilesLoadsFirstTabThenTheChosenOne() throws Exception {
        // With catId 2 the title is "Category Music". Tab 0 loads on creation and tab 1 only once
        // it is selected, and each tab expects its own order from the server's sort.
        ListFiles screen = start(ListFiles.class, category().putExtra("catId", 2));
        assertEquals("Category Music", title(screen));
        TabLayout tabs = screen.findViewById(R.id.tabLayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals(Arrays.asList("podcast.mp3", "song.mp3", "live-set.mp3"), names(screen, 0));
        tabs.getTabAt(1).select();
        assertEquals(Arrays.asList("song.mp3", "live-set.mp3", "podcast.mp3"), names(screen, 1));
    }

    @Test
    public void listFilesTitlesAndFilters() throws Exception {
        // With no catId extra, the title is "All Category" and the first tab lists 8 names.
        ListFiles all = start(ListFiles.class, category());
        assertEquals("All Category", title(all));
        assertEquals(8, names(all, 0).size());
        ListFiles eight = start(ListFiles.class, category().putExtra("catId", 8));
        assertEquals("Category Others", title(eight));
        // An intent with only filetype and no contentType makes the fragment build a filetype
        // query.
        ListFiles pdf = start(ListFiles.class, new Intent().putExtra("filetype", "pdf"));
        assertEquals("Files Pdf", title(pdf));
        assertEquals(Arrays.asList("report-2026.pdf", "manual.pdf", "score.pdf"), names(pdf, 0));
    }

    @Test
    public void emptyFavoritesThenOfflineScreensShowOnlyTheNoInternetPanel() {
        Favorite empty = start(Favorite.class, null);
        assertEquals("Sorry, you have no favorite files yet", text(empty, R.id.textinfo));
        // The home item must finish the screen.
        empty.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(empty.isFinishing());

        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A null network makes isOnline false, and each screen must then show the noinet panel and
        // leave adView with no children.
        shadowOf(cm).setActiveNetworkInfo(null);
        for (Class<? extends Activity> screenClass : Arrays.asList(Favorite.class, History.class, ListFiles.class)) {
            Activity screen = start(screenClass, null);
            assertEquals(View.VISIBLE, screen.findViewById(R.id.noinet).getVisibility());
            assertEquals(0, ((ViewGroup) screen.findViewById(R.id.adView)).getChildCount());
        }
    }

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start, resume and visible, and idle then runs
        // whatever those steps posted.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    private static Intent category() {
        return new Intent().putExtra("contentType", "category");
    }

    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    private static String title(Activity screen) {
        return ((Toolbar) screen.findViewById(R.id.toolbar)).getTitle().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void add(SQLiteOpenHelper db, String table, int count) {
        for (int i = 0; i < count; i++) {
            // Omitting id lets SQLite number the rows, whose names run from file0 to
            // file(count-1).
            db.getWritableDatabase().execSQL("INSERT INTO " + table + " (name) VALUES (?)", new Object[]{"file" + i});
        }
    }

    private static void answer(View clear, int button) {
        // Clicks the clear view, then the given button of the latest dialog, then idles so that
        // the work the button posts runs.
        clear.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    private static View row(RecyclerView rows, int position) {
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static List<String> names(ListFiles screen, int tab) throws InterruptedException {
        ViewPager pager = screen.findViewById(R.id.viewPager);
        // getItem returns the pager's own fragment instance, so its view is the ListView that
        // loadData fills.
        ListView list = (ListView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView();
        // Waits up to 100 rounds of 50 ms, about 5 s, for the fetch, idling each round so that the
        // posted update runs; a list still empty after that gives an empty result.
        for (int i = 0; i < 100 && list.getCount() == 0; i++) {
            Thread.sleep(50);
            idle();
        }
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            names.add((String) list.getItemAtPosition(i));
        }
        return names;
    }
}
