/*
 * Drives the signed-in phone main screen under Robolectric. Each test gets a MainActivity from
 * PhoneStart that talks to the rule's server, then taps footer items, submenu entries, tiles and
 * buttons. After each step it checks the page fragment's target, the footer button states, the
 * submenu's visibility and the intents the activity started. The static helpers read the fragment
 * manager and the views on every call, so they always see the current page. PhoneStart.waitFor
 * polls them because pages load from the server in the background. page and footerItem are
 * package-visible so PhoneJourneyTest can reuse them.
 */
package com.quarator.android.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.menu.HotspotView;
import app.menu.ItemState;
import app.ui.ContentFragment;
import app.ui.EmptyDownloadsFragment;
import app.ui.ProgressDialogFragment;
import app.ui.SearchFragment;

import com.google.gson.Gson;
import com.quarator.android.data.model.MWContentItem;
import com.quarator.android.data.model.MWScreen;
import com.quarator.android.ui.views.CarouselView;

import com.quarator.android.ui.views.FooterMenuItemView;
import com.quarator.tve.R;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServerRule;

/** The phone main screen, from the phone start signed in: footer menu, submenu, pages, search, deep links. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Being an instance field, a new rule object is built for each test method, and every test
     * hands its server to PhoneStart.
     */
    @Rule
    public final StandInServerRule standIn = new StandInServerRule();

    /** The page in the main screen's container (the progress spinner may be shown over it there). */
    static Fragment page(MainActivity main) {
        // Starts null, so a container holding only the spinner, or nothing, yields null.
        Fragment page = null;
        // The loop keeps overwriting, so when several fragments match, the last one in
        // getFragments' order wins.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // The progress dialog fragment is skipped even though it uses the same container id,
            // so a spinner shown over the page does not hide the page from callers.
            if (fragment.getId() == R.id.fragment_container && !(fragment instanceof ProgressDialogFragment)) {
                page = fragment;
            }
        }
        return page;
    }

    /**
     * Matches the navigation item's name with an exact, case-sensitive equals. Throwing
     * AssertionError instead of returning null makes a missing item fail at the lookup, with its
     * name in the message.
     */
    static FooterMenuItemView footerItem(MainActivity main, String name) {
        for (FooterMenuItemView item : main.footerItems()) {
            if (name.equals(item.getNavigationItem().getName())) {
                return item;
            }
        }
        throw new AssertionError("no footer item " + name);
    }

    /**
     * Counts the children of a content page's container view. It returns 0 when the page is not a
     * ContentFragment (search, downloads or none) and when the page's view is not created yet. So
     * waiting for a count above 0 means at least one component has been rendered.
     */
    private static int shownComponents(MainActivity main) {
        Fragment page = page(main);
        if (!(page instanceof ContentFragment) || page.getView() == null) {
            return 0;
        }
        return ((ViewGroup) page.getView().findViewById(R.id.container)).getChildCount();
    }

    @Test
    public void footerMenu_selectsTheTappedItemAndShowsItsPage() {
        MainActivity main = PhoneStart.signedIn(standIn.server());
        // Waits until home has rendered, so its target and button states are settled before they
        // are read.
        PhoneStart.waitFor(() -> shownComponents(main) > 0);
        FooterMenuItemView home = footerItem(main, "Home");
        assertEquals(ItemState.SELECTED, home.getButtonState());
        assertEquals("/home", ((ContentFragment) page(main)).target);

        FooterMenuItemView categories = footerItem(main, "Categories");
        // Tapping Categories opens the submenu instead of a page, so the button is only
        // highlighted and home is unselected until an entry is chosen.
        categories.performClick();
        RecyclerView entries = main.submenu.binding.recyclerView;
        // The submenu's entries come from the server, so the wait lasts until the RecyclerView has
        // laid out at least one row.
        PhoneStart.waitFor(() -> entries.getChildCount() > 0);
        assertEquals(ItemState.HIGHLIGHTED, categories.getButtonState());
        assertEquals(ItemState.UNSELECTED, home.getButtonState());
        assertEquals(View.VISIBLE, main.submenu.getVisibility());

        entries.getChildAt(0).performClick();
        // The wait checks the target as well as the count, because home's components would already
        // satisfy the count on their own.
        PhoneStart.waitFor(() -> shownComponents(main) > 0 && ((ContentFragment) page(main)).target.startsWith("/category/"));
        assertEquals(ItemState.SELECTED, categories.getButtonState());
        assertTrue(((ContentFragment) page(main)).target.startsWith("/category/"));
        assertEquals(View.GONE, main.submenu.getVisibility());

        // Back returns to home. Idling the main looper lets the fragment transaction finish before
        // the target is read.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("/home", ((ContentFragment) page(main)).target);
        assertEquals(ItemState.SELECTED, home.getButtonState());
        // With home as the only page left, a second back finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /**
     * Finds the carousel whose header text matches exactly. When none matches, it lists every
     * child's class name, plus the header for carousels, in the failure message.
     */
    private static CarouselView carousel(MainActivity main, String header) {
        ViewGroup container = page(main).getView().findViewById(R.id.container);
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof CarouselView && header.equals(((CarouselView) child).binding.header.getText().toString())) {
                return (CarouselView) child;
            }
        }
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            shown.append(child.getClass().getSimpleName()).append(child instanceof CarouselView ? ((CarouselView) child).binding.header.getText() : "").append(", ");
        }
        throw new AssertionError("no carousel " + header + " in " + shown);
    }

    @Test
    public void page_aHeroWithoutItemsAndAnUnknownComponent_leaveTheRestShownInOrder() {
        MainActivity main = PhoneStart.signedIn(standIn.server());
        PhoneStart.waitFor(() -> shownComponents(main) > 0);
        ContentFragment page = (ContentFragment) page(main);
        ViewGroup container = page.getView().findViewById(R.id.container);
        // Clears home's components so the count below covers only the screen rendered here.
        container.removeAllViews();
        // A hand-built screen of three components: a Hero with no items, a Promo, and another
        // Hero. The test expects two views from them, and checks the second view's topToBottom
        // constraint for the fixed value 999.
        page.renderScreen(new Gson().fromJson(
                "{\"components\":[{\"__typename\":\"Hero\"},{\"__typename\":\"Promo\"},{\"__typename\":\"Hero\"}]}", MWScreen.class));
        assertEquals(2, container.getChildCount());
        assertEquals(999, ((ConstraintLayout.LayoutParams) container.getChildAt(1).getLayoutParams()).topToBottom);
    }

    @Test
    public void contentPage_showsCarouselsAndATileTapOpensTheSeries() {
        MainActivity main = PhoneStart.signedIn(standIn.server());
        PhoneStart.waitFor(() -> shownComponents(main) > 0);
        // The carousel is looked up by its header. Its tiles fill in separately, hence the second
        // wait.
        RecyclerView tiles = carousel(main, "Something different").binding.recyclerView;
        PhoneStart.waitFor(() -> tiles.getChildCount() > 0);
        // The adapter holds three items, but only children that have been laid out can be clicked.
        assertEquals(3, tiles.getAdapter().getItemCount());
        tiles.getChildAt(0).performClick();

        // Robolectric records a started activity instead of launching it, so the intent is read
        // back from the shadow with the tile's item as extraItem.
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), details.getComponent().getClassName());
        MWContentItem item = details.getParcelableExtra("extraItem");
        assertEquals("/brand/b2", item.getId());
    }

    @Test
    public void search_asksFromThreeLettersAndShowsTilesOrTheNoResultsText() {
        MainActivity main = PhoneStart.signedIn(standIn.server());
        // Search swaps in a SearchFragment straight from the footer, with no submenu.
        footerItem(main, "Search").performClick();
        PhoneStart.waitFor(() -> page(main) instanceof SearchFragment && page(main).getView() != null);
        SearchFragment search = (SearchFragment) page(main);
        EditText box = search.getView().findViewById(R.id.search_box);
        RecyclerView results = search.getView().findViewById(R.id.results_grid);
        TextView empty = search.getView().findViewById(R.id.empty_results_text);

        // With two letters and a second of looper time, the presenter still has no subscription,
        // which shows no request is made below three letters.
        box.setText("wi");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(search.presenter.subscription);

        // Four letters make a request. The wait lasts until the results grid is visible with
        // laid-out tiles.
        box.setText("wild");
        PhoneStart.waitFor(() -> results.getVisibility() == View.VISIBLE && results.getChildCount() > 0);
        assertTrue(results.getAdapter().getItemCount() > 0);

        // A query with no matches hides the grid and shows the empty text formatted with the
        // query.
        box.setText("zzzz");
        PhoneStart.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(main.getString(R.string.search_empty_text, "zzzz"), empty.getText().toString());
        assertEquals(View.GONE, results.getVisibility());

        // Closing search returns to home and selects its footer button again.
        search.getView().findViewById(R.id.close_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("/home", ((ContentFragment) page(main)).target);
        assertEquals(ItemState.SELECTED, footerItem(main, "Home").getButtonState());
    }

    @Test
    public void downloads_showsTheEmptyPageWithoutDownloads() {
        // With no downloads stored, the Downloads item shows EmptyDownloadsFragment instead of a
        // ContentFragment. The item is selected at once, not highlighted the way Categories is.
        MainActivity main = PhoneStart.signedIn(standIn.server());
        footerItem(main, "Downloads").performClick();
        PhoneStart.waitFor(() -> page(main) instanceof EmptyDownloadsFragment);
        assertTrue(page(main) instanceof EmptyDownloadsFragment);
        assertEquals(ItemState.SELECTED, footerItem(main, "Downloads").getButtonState());
    }

    private static MainActivity startWith(Intent intent) {
        // setup drives the new activity through create, start and resume to visible, with the
        // given intent as its launch intent.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    public void deepLinks_openTheirPages() {
        // Signing in stores the token. The activity it returns goes unused, since each link below
        // builds its own MainActivity.
        PhoneStart.signedIn(standIn.server());
        Context context = RuntimeEnvironment.getApplication();

        // createIntent takes the context plus ten positional arguments. Here only the channel slot
        // is set, to "c1", which opens /channel/c1 under the Live item.
        MainActivity channel = startWith(MainActivity.Companion.createIntent(context, false, null, 0, null, false, null, -1, "c1", null, 0));
        assertEquals("/channel/c1", ((ContentFragment) page(channel)).target);
        assertEquals(ItemState.SELECTED, footerItem(channel, "Live").getButtonState());

        // The slot right after the channel takes a category: "comedy" opens /category/comedy under
        // Categories.
        MainActivity category = startWith(MainActivity.Companion.createIntent(context, false, null, 0, null, false, null, -1, null, "comedy", 0));
        assertEquals("/category/comedy", ((ContentFragment) page(category)).target);
        assertEquals(ItemState.SELECTED, footerItem(category, "Categories").getButtonState());

        // Brand "b1" with 2 in the following slot starts DetailActivity for /brand/b1, and the 2
        // arrives as extraDefaultSeasonNumber.
        MainActivity brand = startWith(MainActivity.Companion.createIntent(context, false, null, 0, null, false, "b1", 2, null, null, 0));
        Intent details = shadowOf(brand).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("/brand/b1", ((MWContentItem) details.getParcelableExtra("extraItem")).getId());
        assertEquals(2, details.getIntExtra("extraDefaultSeasonNumber", -1));

        // true in the fifth slot, with 990 in the last, opens the downloads page. That page is
        // added asynchronously, hence the wait.
        MainActivity downloads = startWith(MainActivity.Companion.createIntent(context, false, null, 0, null, true, null, 0, null, null, 990));
        PhoneStart.waitFor(() -> page(downloads) instanceof EmptyDownloadsFragment);
        assertEquals(ItemState.SELECTED, footerItem(downloads, "Downloads").getButtonState());
    }

    @Test
    public void recreated_keepsItsPageAndDoesNotOpenTheLinkedSeriesAgain() {
        PhoneStart.signedIn(standIn.server());
        // The controller is kept so that the same activity can be recreated later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, MainActivity.Companion.createIntent(
                RuntimeEnvironment.getApplication(), false, null, 0, null, false, "b1", -1, null, null, 0)).setup();
        MainActivity main = controller.get();
        // On first creation the brand link starts DetailActivity.
        assertEquals(DetailActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        footerItem(main, "Categories").performClick();
        RecyclerView entries = main.submenu.binding.recyclerView;
        PhoneStart.waitFor(() -> entries.getChildCount() > 0);
        entries.getChildAt(0).performClick();
        PhoneStart.waitFor(() -> ((ContentFragment) page(main)).target.startsWith("/category/"));
        // Remembers whichever category the first entry opened, because its path comes from the
        // server.
        String category = ((ContentFragment) page(main)).target;

        // The recreated activity keeps the same launch intent, yet it must not start
        // DetailActivity again, and it must keep the category page and the Categories selection.
        MainActivity recreated = controller.recreate().get();
        assertNull(shadowOf(recreated).getNextStartedActivity());
        assertEquals(category, ((ContentFragment) page(recreated)).target);
        assertEquals(ItemState.SELECTED, footerItem(recreated, "Categories").getButtonState());
    }

    @Test
    public void pageThatFailsToLoad_offersARetry_whichLoadsItAgain() {
        PhoneStart.signedIn(standIn.server());
        // Channel "c9" fails to load, and that failure is what brings up the retry button waited
        // for below.
        MainActivity main = startWith(MainActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), false, null, 0, null,
                false, null, -1, "c9", null, 0));
        View retry = main.findViewById(R.id.retry_button);
        PhoneStart.waitFor(() -> retry.getVisibility() == View.VISIBLE);
        // The failed fragment is kept so the test can check that the retry replaces it.
        Fragment failed = page(main);
        assertEquals(View.VISIBLE, retry.getVisibility());

        retry.performClick();
        // The button hides at once on the tap, before the looper has run.
        assertEquals(View.GONE, retry.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        // An identity check: the retry must add a new page fragment for the same channel target.
        assertTrue(page(main) != failed);
        assertEquals("/channel/c9", ((ContentFragment) page(main)).target);
    }

    @Test
    public void settings_opensTheSettingsScreen() {
        MainActivity main = PhoneStart.signedIn(standIn.server());
        // The settings button starts SettingsActivity directly from the main screen.
        main.findViewById(R.id.settings_button).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void hero_playsTheFirstEpisodeOrOpensTheSeries() {
        MainActivity main = PhoneStart.signedIn(standIn.server());
        PhoneStart.waitFor(() -> shownComponents(main) > 0);
        // The hero is the first child of home's container. The cast fails if home's first
        // component is not a HotspotView.
        HotspotView hero = (HotspotView) ((ViewGroup) page(main).getView().findViewById(R.id.container)).getChildAt(0);
        // View episodes opens the series /brand/b1 in DetailActivity.
        hero.binding.viewEpisodesButton.performClick();
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("/brand/b1", ((MWContentItem) details.getParcelableExtra("extraItem")).getId());

        // Play does not open the series. It sets the activity's current item to an Episode whose
        // id lies under the brand's path.
        hero.binding.playButton.performClick();
        assertEquals("Episode", main.getCurrentItem().getTypeName());
        assertTrue(main.getCurrentItem().getId().startsWith("/brand/b1/"));
    }
}
