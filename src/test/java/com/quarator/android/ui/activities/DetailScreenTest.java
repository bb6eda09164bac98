/*
 * Exercises the details screen starting from a signed-in MainActivity through PhoneStart, tapping
 * tiles or links and following the started intent into DetailActivity. The helpers wait on views
 * rather than on time. homeContainer waits until the home page has content, carousel finds one
 * carousel by its header text, and series waits until the page has its item and some episode rows.
 * The tests then read the SeriesDetailFragment's binding, its season and episode RecyclerViews,
 * and the grid sort view.
 */
package com.quarator.android.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.menu.CarouselTileAdapter;
import app.menu.GridSortView;
import app.player.analytics.EchoTracker;
import app.ui.ContentFragment;
import app.ui.EpisodeAdapter;
import app.ui.EpisodeViewHolder;
import app.ui.NumberViewHolder;
import app.ui.SeriesDetailFragment;

import com.quarator.android.data.model.MWContentItem;
import com.quarator.android.ui.views.CarouselView;
import com.quarator.android.ui.views.DownloadView;
import com.quarator.tve.R;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServerRule;

/** The phone details screen, reached from the main screen: series page, season tabs, episode list, view all, toolbar. */
@RunWith(RobolectricTestRunner.class)
public class DetailScreenTest {

    @Rule
    public final StandInServerRule standIn = new StandInServerRule();

    private static ViewGroup homeContainer(MainActivity main) {
        // Waits until the shown page is a ContentFragment with a view whose container already has
        // children, since that container fills after the fragment's view exists.
        PhoneStart.waitFor(() -> MainScreenTest.page(main) instanceof ContentFragment && MainScreenTest.page(main).getView() != null
                && ((ViewGroup) MainScreenTest.page(main).getView().findViewById(R.id.container)).getChildCount() > 0);
        return MainScreenTest.page(main).getView().findViewById(R.id.container);
    }

    private static CarouselView carousel(MainActivity main, String header) {
        ViewGroup container = homeContainer(main);
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            // contentEquals compares the header's CharSequence to the string without converting
            // it.
            if (child instanceof CarouselView && header.contentEquals(((CarouselView) child).binding.header.getText())) {
                return (CarouselView) child;
            }
        }
        // With no match, the test fails and names the header it looked for.
        throw new AssertionError("no carousel " + header);
    }

    /** From the phone start: taps the first tile of "Something different" (the series Kitchen Chaos). */
    private DetailActivity openSeries() {
        MainActivity main = PhoneStart.signedIn(standIn.server());
        RecyclerView tiles = carousel(main, "Something different").binding.recyclerView;
        // The first tile is tapped only once the carousel has laid out rows.
        PhoneStart.waitFor(() -> tiles.getChildCount() > 0);
        tiles.getChildAt(0).performClick();
        return PhoneStart.follow(DetailActivity.class);
    }

    private static SeriesDetailFragment series(DetailActivity detail) {
        PhoneStart.waitFor(() -> {
            Fragment page = detail.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            // A set item together with episode rows means the series has loaded and its first
            // season is bound.
            return page instanceof SeriesDetailFragment && ((SeriesDetailFragment) page).item != null
                    && ((SeriesDetailFragment) page).binding.episodesRecycler.getChildCount() > 0;
        });
        return (SeriesDetailFragment) detail.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static EpisodeViewHolder episodeRow(SeriesDetailFragment page, int position) {
        RecyclerView episodes = page.binding.episodesRecycler;
        // position is a child index among the rows on screen, not an adapter position.
        return (EpisodeViewHolder) episodes.getChildViewHolder(episodes.getChildAt(position));
    }

    @Test
    public void seriesPage_showsTheSeriesWithItsFirstSeasonSelected() {
        SeriesDetailFragment page = series(openSeries());
        assertEquals("/brand/b2", page.item.getId());
        assertEquals("Kitchen Chaos", page.binding.headerText.getText().toString());
        assertEquals(page.item.getMetadataString(page.requireContext()), page.binding.subheader.getText().toString());
        assertEquals(page.item.getDescription(), page.binding.description.getText().toString());
        RecyclerView seasons = page.binding.seasonsRecycler;
        assertEquals(2, seasons.getAdapter().getItemCount());
        NumberViewHolder first = (NumberViewHolder) seasons.getChildViewHolder(seasons.getChildAt(0));
        // The underline marks the selected season tab, and the first tab starts selected.
        assertEquals(View.VISIBLE, first.underlineView.getVisibility());
        assertEquals(3, page.binding.episodesRecycler.getAdapter().getItemCount());
        // read from the top: image, title, subheader, description, logo, season tabs, then the episodes
        View[] order = {page.binding.headerImage, page.binding.headerText, page.binding.subheader, page.binding.description,
                page.binding.logo, seasons, page.binding.episodesRecycler};
        // Each view's top must be at or below the previous view's bottom, which holds only if they
        // are stacked in this order.
        for (int i = 1; i < order.length; i++) {
            assertTrue(order[i].getTop() >= order[i - 1].getBottom());
        }
        // the download icon stands beside its word
        DownloadView download = episodeRow(page, 0).downloadView;
        // The text's left edge at or past the icon's right edge means the text starts after the
        // icon.
        assertTrue(download.downloadText.getLeft() >= download.statusIcon.getRight());
    }

    @Test
    public void seasonTab_showsThatSeasonsEpisodes() {
        SeriesDetailFragment page = series(openSeries());
        RecyclerView seasons = page.binding.seasonsRecycler;
        // The adapter is kept to detect the swap, because a tab click installs a new adapter
        // instead of updating this one.
        RecyclerView.Adapter<?> firstSeason = page.binding.episodesRecycler.getAdapter();
        seasons.getChildAt(1).performClick();
        PhoneStart.waitFor(() -> page.binding.episodesRecycler.getAdapter() != firstSeason
                && page.binding.episodesRecycler.getChildCount() > 0);
        NumberViewHolder first = (NumberViewHolder) seasons.getChildViewHolder(seasons.getChildAt(0));
        NumberViewHolder second = (NumberViewHolder) seasons.getChildViewHolder(seasons.getChildAt(1));
        assertEquals(View.GONE, first.underlineView.getVisibility());
        assertEquals(View.VISIBLE, second.underlineView.getVisibility());
        EpisodeAdapter shown = (EpisodeAdapter) page.binding.episodesRecycler.getAdapter();
        // The new adapter's season number and first item match the series' second season.
        assertEquals(page.item.getSeasons().get(1).getSeasonNumber(), shown.seasonNumber);
        assertEquals(page.item.getSeasons().get(1).getEpisodes().get(0).getId(), shown.items.get(0).getId());
    }

    @Test
    public void episodeRow_showsTheEpisodeAndItsThumbnailStartsPlayback() {
        DetailActivity detail = openSeries();
        SeriesDetailFragment page = series(detail);
        EpisodeViewHolder row = episodeRow(page, 0);
        MWContentItem episode = page.item.getSeasons().get(0).getEpisodes().get(0);
        // The duration is divided by 60 before being formatted with duration_metadata.
        assertEquals(detail.getString(R.string.duration_metadata, (long) episode.getDuration() / 60), row.durationView.getText().toString());
        assertEquals(episode.getCertification().getName(), row.ratingView.getText().toString());
        assertEquals(episode.getAvailabilityString(detail), row.metadataView.getText().toString());
        assertEquals(View.VISIBLE, row.downloadView.getVisibility());
        assertEquals(View.GONE, row.progressBar.getVisibility());

        row.thumbnail.performClick();
        assertEquals(episode.getId(), detail.getCurrentItem().getId());
    }

    @Test
    public void viewAll_showsTheWholeListInAGrid() {
        MainActivity main = PhoneStart.signedIn(standIn.server());
        CarouselView all = carousel(main, "All programmes");
        // The carousel shows its view-all link, which opens the full list in a DetailActivity.
        assertEquals(View.VISIBLE, all.binding.viewAll.getVisibility());
        all.binding.viewAll.performClick();
        DetailActivity detail = PhoneStart.follow(DetailActivity.class);
        // A non-empty toolbar title signals that the list page has loaded.
        PhoneStart.waitFor(() -> detail.binding.toolbar.title.getText().length() > 0);
        ContentFragment page = (ContentFragment) detail.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        ViewGroup container = page.getView().findViewById(R.id.container);
        assertTrue(container.getChildAt(0) instanceof GridSortView);
        RecyclerView grid = ((GridSortView) container.getChildAt(0)).binding.grid;
        // The grid holding more items than the carousel shows that it carries the whole list.
        assertTrue(grid.getAdapter().getItemCount() > all.binding.recyclerView.getAdapter().getItemCount());

        GridSortView sort = (GridSortView) container.getChildAt(0);
        sort.binding.sortOption2.performClick();
        // sortOption2 selects the sort_latest label, after which the items must run from newest to
        // oldest by creation date.
        assertEquals(detail.getString(R.string.sort_latest), sort.binding.sortSelectionText.getText().toString());
        List<MWContentItem> latest = ((CarouselTileAdapter) grid.getAdapter()).items;
        for (int i = 1; i < latest.size(); i++) {
            // Each pair must be non-increasing, so equal dates are allowed.
            assertTrue(latest.get(i - 1).getCreatedAtDate().compareTo(latest.get(i).getCreatedAtDate()) >= 0);
        }
    }

    @Test
    public void toolbar_closeAndBackLeaveTheScreen() {
        DetailActivity closed = openSeries();
        closed.binding.toolbar.closeIcon.performClick();
        assertTrue(closed.isFinishing());

        // A fresh screen is opened for each way of leaving, since each one finishes the activity.
        DetailActivity hitArea = openSeries();
        hitArea.binding.toolbar.closeIconHitArea.performClick();
        assertTrue(hitArea.isFinishing());

        DetailActivity back = openSeries();
        // Waits for the series to load so that back acts on a loaded page.
        series(back);
        back.onBackPressed();
        assertTrue(back.isFinishing());
        // Leaving sets the tracked page id back to "/".
        assertEquals("/", EchoTracker.currentPageId);
    }

    /** The season a link names is selected; a season the series lacks leaves the first selected. */
    @Test
    public void seasonSelection_followsTheLinkedSeasonOrTheFirst() {
        PhoneStart.signedIn(standIn.server());
        android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
        // Linked season 2 selects tab index 1, and season 7, which the series lacks, falls back to
        // index 0.
        int[] linked = {2, 7};
        int[] selected = {1, 0};
        for (int i = 0; i < linked.length; i++) {
            // Opens MainActivity with a link intent naming series b1 and a season number; the
            // details screen it starts is then picked up by follow.
            org.robolectric.Robolectric.buildActivity(MainActivity.class, MainActivity.Companion.createIntent(
                    context, false, null, 0, null, false, "b1", linked[i], null, null, 0)).setup();
            SeriesDetailFragment page = series(PhoneStart.follow(DetailActivity.class));
            RecyclerView seasons = page.binding.seasonsRecycler;
            // The series has two seasons, so both tabs must be laid out before their underlines
            // are read.
            PhoneStart.waitFor(() -> seasons.getChildCount() == 2);
            for (int tab = 0; tab < 2; tab++) {
                NumberViewHolder holder = (NumberViewHolder) seasons.getChildViewHolder(seasons.getChildAt(tab));
                // Only the selected tab's underline is visible, and the other tab's is gone.
                assertEquals(tab == selected[i] ? View.VISIBLE : View.GONE, holder.underlineView.getVisibility());
            }
            // The episode list shown belongs to the selected season, compared by season number.
            assertEquals(page.item.getSeasons().get(selected[i]).getSeasonNumber(),
                    ((EpisodeAdapter) page.binding.episodesRecycler.getAdapter()).seasonNumber);
        }
    }
}
