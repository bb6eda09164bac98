/*
 * Runs MainActivity under Robolectric against one StandInServer shared by the whole class, signed
 * in with an unpaid token. Each test points the app at the server, runs RxJava io work on the
 * trampoline scheduler so it completes synchronously, and saves a token and user name. Tests click
 * menu items and submenu children, then idle the main looper. Each result is read from the
 * fragment in nav_main_fragment, its "navigation_item" argument, or the next activity the
 * application started. After each test the activity is unregistered from the default EventBus and
 * destroyed.
 */
package com.quarator.tve.ui.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.quarator.tve.R;
import com.quarator.tve.domain.model.NavigationItem;
import com.quarator.tve.domain.model.TvGuideChannelSchedule;
import com.quarator.tve.domain.model.TvGuideScheduleIntentData;
import com.quarator.tve.ui.activity.details.DetailsActivity;
import com.quarator.tve.ui.activity.details.DetailsActivityTest;
import com.quarator.tve.ui.activity.modal.ModalActivity;
import com.quarator.tve.ui.activity.settings.SettingsActivity;
import com.quarator.tve.ui.activity.splash.SplashActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import k4.SubMenuNavigationFragment;
import l4.TvGuideFragment;
import q4.NavigationMenu;
import standin.StandInServer;
import x3.NavigationFragment;
import y3.SearchFragment;

/** The TV main screen's jobs, against the stand-in server's middleware, signed in. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Started once in startServer and stopped once in stopServer.
     */
    private static StandInServer server;
    /**
     * Kept so tearDown can end the activity a test started; it stays null if a test never calls
     * start.
     */
    private ActivityController<MainActivity> controller;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start("127.0.0.1", 0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        // Set for every test, because tearDown clears it.
        System.setProperty("quarator.server", server.address());
        // The trampoline scheduler runs io work at once on the calling thread, so loads finish
        // within setup and idle without any polling.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // An empty entitlements array makes the viewer signed in but unpaid, as in the details
        // tests.
        RuntimeEnvironment.getApplication().getSharedPreferences("tv_preferences", Context.MODE_PRIVATE).edit()
                .putString("access_token", DetailsActivityTest.token(server, "[]")).putString("user_name", "viewer").commit();
    }

    @After
    public void tearDown() {
        // EventBus.getDefault is process-wide, so a registration left by this activity would carry
        // into later tests.
        if (controller != null && EventBus.getDefault().isRegistered(controller.get())) {
            EventBus.getDefault().unregister(controller.get());
        }
        if (controller != null) {
            // Walks the resumed activity back through its lifecycle in order.
            controller.pause().stop().destroy();
        }
        RxJavaPlugins.reset();
        System.clearProperty("quarator.server");
    }

    private MainActivity start(Intent intent) {
        // Idles after setup so the work posted while creating the screen has run before the test
        // looks.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle();
        return controller.get();
    }

    private MainActivity start() {
        // No brand and no season (-1), unlike the deep-link test, which passes "b1" and 2.
        return start(MainActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), null, -1, null, null, false));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static Fragment page(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.nav_main_fragment);
    }

    private static String target(Fragment page) {
        // Each page carries its NavigationItem under "navigation_item"; requireArguments throws if
        // a page has no arguments.
        NavigationItem item = page.requireArguments().getParcelable("navigation_item");
        return item.getTarget();
    }

    /**
     * menuId is looked up as a view id inside the menu; the tests pass 2, 4, 5 and 6 as well as
     * R.id.settings.
     */
    private static void choose(MainActivity main, int menuId) {
        ((NavigationMenu) main.findViewById(R.id.bottomNavigation)).findViewById(menuId).performClick();
        idle();
    }

    private static void chooseEntry(MainActivity main, String tag, int entry) {
        // The submenu's root must be a ViewGroup whose children are its entries in order, so entry
        // is a child index.
        Fragment subMenu = main.getSupportFragmentManager().findFragmentByTag(tag);
        ((ViewGroup) subMenu.requireView()).getChildAt(entry).performClick();
        idle();
    }

    /** Clicks the first tile of the first row of tiles under {@code root}. */
    public static void clickFirstTile(View root) {
        RecyclerView row = findRow(root);
        // Creates and binds a holder for position 0 directly from the adapter, assuming view type
        // 0, so the row need not be laid out.
        RecyclerView.ViewHolder tile = row.getAdapter().createViewHolder(row, 0);
        row.getAdapter().bindViewHolder(tile, 0);
        tile.itemView.performClick();
        idle();
    }

    /**
     * Depth-first search that returns the first RecyclerView, the root included, or null if there
     * is none.
     */
    private static RecyclerView findRow(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findRow(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void menu_showsTheMiddlewaresEntries_homeFirst_settingsOpensSettings() {
        MainActivity main = start();
        NavigationMenu menu = main.findViewById(R.id.bottomNavigation);
        // The middleware's entries and the fixed items make seven children, with home's page shown
        // first.
        assertEquals(7, menu.getChildCount());
        assertEquals(View.GONE, main.findViewById(R.id.brandLogo).getVisibility());
        assertEquals("/home", target(page(main)));
        // Focusing a menu item opens the menu, and the page is then inset by dimen_38_dp.
        menu.getChildAt(1).requestFocus();
        idle();
        assertTrue(menu.isOpen());
        assertEquals((int) main.getResources().getDimension(R.dimen.dimen_38_dp), page(main).requireView().getPaddingStart());
        choose(main, 6);
        assertTrue(page(main) instanceof SearchFragment);
        choose(main, R.id.settings);
        assertEquals(SettingsActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void submenus_categoryOpensItsPage_liveItemPlaysTheChannelsProgramme() {
        MainActivity main = start();
        // Entry 4 opens a submenu, shown in fragment_container; choosing an entry or pressing back
        // hides it again.
        choose(main, 4);
        assertEquals(View.VISIBLE, main.findViewById(R.id.fragment_container).getVisibility());
        chooseEntry(main, "BBC_CATEGORY_ITEM", 1);
        assertEquals("/category/comedy", target(page(main)));
        assertEquals(View.GONE, main.findViewById(R.id.fragment_container).getVisibility());
        choose(main, 4);
        assertEquals(View.VISIBLE, main.findViewById(R.id.fragment_container).getVisibility());
        main.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(View.GONE, main.findViewById(R.id.fragment_container).getVisibility());

        choose(main, 2);
        SubMenuNavigationFragment live = (SubMenuNavigationFragment) main.getSupportFragmentManager()
                .findFragmentByTag("BBC_LIVE_ITEM");
        // The live submenu must have finished loading before an entry is chosen.
        assertFalse(live.isLoading());
        chooseEntry(main, "BBC_LIVE_ITEM", 0);
        Intent details = nextStarted();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        // Content ids are paths, so an episode's id is its season's id followed by "/".
        assertTrue(details.getStringExtra("EXTRA_EPISODE_ID").startsWith(details.getStringExtra("EXTRA_SEASON_ID") + "/"));
        assertEquals(View.GONE, main.findViewById(R.id.fragment_container).getVisibility());
    }

    @Test
    public void contentPage_showsTheHomeRows_aTileOpensItsDetails() {
        MainActivity main = start();
        // The first home tile is expected to be /brand/b1.
        clickFirstTile(page(main).requireView());
        Intent details = nextStarted();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("/brand/b1", details.getStringExtra("EXTRA_SERIES_ID"));
    }

    @Test
    public void tvGuide_todayFromNow_tomorrowFromMidnightToMidnight() throws Exception {
        MainActivity main = start();
        choose(main, 5);
        chooseEntry(main, "BBC_TV_GUIDE_ITEM", 0);
        Date now = new Date();
        for (TvGuideChannelSchedule.Schedule programme : schedules(main)) {
            // Entry 0 is today from now on, so no programme may have ended already.
            assertTrue(parse(programme.getEnd()).after(now));
        }
        choose(main, 5);
        chooseEntry(main, "BBC_TV_GUIDE_ITEM", 1);
        Calendar tomorrow = Calendar.getInstance();
        // DAY_OF_YEAR addition rolls over the end of the year.
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(tomorrow.getTime());
        java.util.List<TvGuideChannelSchedule.Schedule> programmes = schedules(main);
        assertEquals(day, new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(parse(programmes.get(0).getStart())));
        // One millisecond is taken off the last end time, so an end exactly at midnight still
        // formats as tomorrow's date, as 00:00 of the following day does.
        assertEquals(day, new SimpleDateFormat("yyyy-MM-dd", Locale.US)
                .format(new Date(parse(programmes.get(programmes.size() - 1).getEnd()).getTime() - 1)));
    }

    private static java.util.List<TvGuideChannelSchedule.Schedule> schedules(MainActivity main) {
        TvGuideFragment guide = (TvGuideFragment) page(main);
        TvGuideScheduleIntentData data = guide.requireArguments().getParcelable("schedules");
        // Only the first channel is checked; the non-empty check lets callers use get(0).
        java.util.List<TvGuideChannelSchedule.Schedule> programmes = data.getTvGuideChannelScheduleList().get(0).getSchedules();
        assertFalse(programmes.isEmpty());
        return programmes;
    }

    private static Date parse(String date) throws Exception {
        return new SimpleDateFormat(TvGuideChannelSchedule.DATE_FORMAT, Locale.US).parse(date);
    }

    @Test
    public void search_globalSearchIntentLandsOnItsResults_anUnknownTermFindsNone() {
        // A global-search action whose URI ends in the term "wild" is expected to land on one
        // result.
        Intent intent = new Intent(RuntimeEnvironment.getApplication().getString(R.string.global_search),
                Uri.parse("content://com.quarator.tve/search/wild"));
        intent.setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        MainActivity main = start(intent);
        SearchFragment search = (SearchFragment) page(main);
        assertEquals(1, findRow(search.requireView()).getAdapter().getItemCount());
        ((EditText) search.requireView().findViewById(R.id.search_query)).setText("nothing like it");
        idle();
        assertEquals(0, findRow(search.requireView()).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, ((ViewGroup) search.requireView()).getChildAt(1).getVisibility());
    }

    @Test
    public void searchedFilm_unpaid_goesThroughThePlayChecksToTheUpgradeModal() {
        // Replaces setUp's token with one carrying a provider before the screen starts.
        DetailsActivityTest.signIn(DetailsActivityTest.token(server, "[]"), "STARHUB");
        MainActivity main = start();
        choose(main, 6);
        SearchFragment search = (SearchFragment) page(main);
        ((EditText) search.requireView().findViewById(R.id.search_query)).setText("ferry");
        idle();
        clickFirstTile(search.requireView());
        Intent modal = nextStarted();
        assertEquals(ModalActivity.class.getName(), modal.getComponent().getClassName());
        assertEquals("starhub_upgrade_flow", modal.getStringExtra("modal_type_key"));
    }

    @Test
    public void deepLinkFromTheSplash_opensTheChannelsPage_andTheWelcomeBannerFades() {
        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)
                .setData(Uri.parse("https://app.example/channel/c2"))).setup();
        // Advances the main looper's clock four seconds, so the splash's delayed tasks due by then
        // run and start the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent intent = nextStarted();
        // The banner extra is added by hand before MainActivity is built from the splash's intent.
        intent.putExtra("extraDeepShowBanner", true);
        MainActivity main = start(intent);
        assertEquals("/channel/c2", target(page(main)));
        assertEquals(View.VISIBLE, main.findViewById(R.id.welcomeMessage).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.GONE, main.findViewById(R.id.welcomeMessage).getVisibility());
    }

    @Test
    public void deepLinkToABrandsSeason_opensTheSeriesPageAtThatSeason() {
        start(MainActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), "b1", 2, null, null, false));
        Intent intent = nextStarted();
        assertEquals(DetailsActivity.class.getName(), intent.getComponent().getClassName());
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
        DetailsActivityTest.await(() -> DetailsActivityTest.list(details).getAdapter() != null
                && DetailsActivityTest.list(details).getAdapter().getItemCount() > 0);
        // Row 3 follows the title and the two season rows, and is the first episode of season 2.
        assertEquals("1. Return", DetailsActivityTest.rows(details).get(3));
    }

    @Test
    public void noNetwork_opensTheNoInternetModal_okLoadsTheMenu() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity main = start();
        Intent modal = nextStarted();
        assertEquals(ModalActivity.class.getName(), modal.getComponent().getClassName());
        // Returning OK from the no-internet modal is expected to load the full menu.
        shadowOf(main).receiveResult(modal, Activity.RESULT_OK, new Intent());
        idle();
        assertEquals(7, ((NavigationMenu) main.findViewById(R.id.bottomNavigation)).getChildCount());
    }
}
