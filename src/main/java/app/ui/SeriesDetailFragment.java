/*
 * Shows a series detail screen: it loads the content item named by the extraID argument, fills a
 * header, description, logo and a horizontal seasons list from it, and fills a vertical episodes
 * list when a season is focused. onCreateView builds the binding, and onViewCreated starts the
 * network fetch on an io thread with delivery on the main thread. The ContentView2 methods hide
 * the progress dialog, then show the item or an error. The fragment listens on the default
 * EventBus only between onStart and onStop, and onDestroyView disposes the fetch subscription.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarator.android.data.model.MWContentItem;
import com.quarator.android.data.model.MWImage;
import com.quarator.android.data.model.MWMetadata;
import com.quarator.android.ui.activities.DetailActivity;
import com.quarator.tve.R;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.player.analytics.EchoTracker;
import app.activity.BaseActivity;
import binding.SeriesDetailBinding;
import contract.ContentView2;
import app.event.ItemFocusedEvent;
import app.content.ContentItemObserver;
import app.subscription.ContentDetailPresenter;
import presenter.ContentLoadedCallback;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import app.auth.MiddlewareRestService;
import io.reactivex.schedulers.Schedulers;
import app.util2.AppUtils;

public final class SeriesDetailFragment extends Fragment implements ContentView2 {

    public static final Companion Companion = new Companion();
    /**
     * Set only by onCreateView; every other method reads it without a null check, so none of them
     * may run before the view exists.
     */
    public SeriesDetailBinding binding;

    public ContentDetailPresenter presenter;

    /**
     * Last item shown; it stays null until showItem runs, supplies the series name for tracking,
     * and is passed to each EpisodeAdapter.
     */
    public MWContentItem item;

    /**
     * Id taken from the extraID argument; onViewCreated throws before fetching if the argument is
     * absent.
     */
    public String itemId;

    /**
     * Fetch subscription captured in doOnSubscribe so onDestroyView can cancel a request still in
     * flight.
     */
    private Disposable disposable;

    public static final class Companion {
    }

    /**
     * Clears the progress dialog shown by onViewCreated, then shows the message as a long toast; a
     * detached fragment has no context, so no toast is shown then.
     */
    @Override
    public void onError(String message) {
        FragmentActivity activity = getActivity();
        BaseActivity baseActivity = activity instanceof BaseActivity ? (BaseActivity) activity : null;
        if (baseActivity != null) {
            baseActivity.showProgressDialog(false);
        }
        if (getContext() != null) {
            Toast.makeText(getContext(), message, 1).show();
        }
    }

    /**
     * Header and description prefer the item's slide values and fall back to the item's own name
     * and description. Images load only for non-empty URLs. The seasons list is built only when
     * seasons exist, while the episodes list gets its layout manager here and its adapter only
     * from onSeasonSelectedEvent.
     */
    @Override
    public void showItem(MWContentItem item) {
        FragmentActivity activity = getActivity();
        BaseActivity baseActivity = activity instanceof BaseActivity ? (BaseActivity) activity : null;
        if (baseActivity != null) {
            baseActivity.showProgressDialog(false);
        }
        this.item = item;
        TextView headerText = binding.headerText;
        MWMetadata slide = item.getSlide();
        String header = slide != null ? slide.getHeader() : null;
        if (header == null) {
            MWContentItem currentItem = this.item;
            header = currentItem != null ? currentItem.getName() : null;
        }
        headerText.setText(header);
        if (getContext() != null) {
            TextView subheader = binding.subheader;
            MWContentItem currentItem = this.item;
            String metadata = null;
            if (currentItem != null) {
                Context context = requireContext();
                metadata = currentItem.getMetadataString(context);
            }
            subheader.setText(metadata);
        }
        TextView descriptionView = binding.description;
        MWContentItem descriptionItem = this.item;
        // slide is reassigned inside the condition, so it again holds this.item's slide before
        // getDescription is called.
        String description = (descriptionItem == null || (slide = descriptionItem.getSlide()) == null) ? null : slide.getDescription();
        if (description == null) {
            MWContentItem fallbackItem = this.item;
            description = fallbackItem != null ? fallbackItem.getDescription() : null;
        }
        descriptionView.setText(description);
        MWContentItem imageItem = this.item;
        MWImage image = (imageItem == null || (slide = imageItem.getSlide()) == null) ? null : slide.getImage();
        String imageUrl = image != null ? image.getUrl() : null;
        // A zero-length URL is treated like a missing one, so no load is attempted for it.
        if (imageUrl != null && imageUrl.length() != 0) {
            ImageView headerImage = binding.headerImage;
            // The chain is read again without null checks, relying on the check above having found
            // a slide image with a URL.
            MWMetadata headerSlide = this.item.getSlide();
            MWImage headerSlideImage = headerSlide.getImage();
            String url = headerSlideImage.getUrl();
            AppUtils.loadImage(headerImage, url);
        }
        MWContentItem channelItem = this.item;
        MWImage channelImage = channelItem != null ? channelItem.getChannelImage() : null;
        String channelImageUrl = channelImage != null ? channelImage.getUrl() : null;
        if (channelImageUrl != null && channelImageUrl.length() != 0) {
            ImageView logo = binding.logo;
            MWContentItem logoItem = this.item;
            MWImage logoImage = logoItem.getChannelImage();
            String logoUrl = logoImage.getUrl();
            AppUtils.loadImage(logo, logoUrl);
        }
        MWContentItem seasonsItem = this.item;
        List<MWContentItem> seasons = seasonsItem != null ? seasonsItem.getSeasons() : null;
        if (seasons != null && !seasons.isEmpty()) {
            LinearLayoutManager seasonsManager = new LinearLayoutManager(getContext());
            // Orientation 0 is horizontal.
            seasonsManager.setOrientation(0);
            binding.seasonsRecycler.setLayoutManager(seasonsManager);
            RecyclerView seasonsRecycler = binding.seasonsRecycler;
            MWContentItem currentItem = this.item;
            List<MWContentItem> itemSeasons = currentItem != null ? currentItem.getSeasons() : null;
            Bundle arguments = getArguments();
            // -1 is used only when there are no arguments at all; Bundle.getInt returns 0 when the
            // key is missing from existing arguments.
            int defaultSeasonNumber = arguments != null ? arguments.getInt("extraDefaultSeasonNumber") : -1;
            seasonsRecycler.setAdapter(new SeasonsAdapter(itemSeasons, defaultSeasonNumber));
        }
        LinearLayoutManager episodesManager = new LinearLayoutManager(getContext());
        // Orientation 1 is vertical.
        episodesManager.setOrientation(1);
        binding.episodesRecycler.setLayoutManager(episodesManager);
        // Inside DetailActivity the root is pushed below the toolbar by a top margin and gets
        // equal bottom padding; the margin is set only if the root's layout params carry margins.
        if (getActivity() instanceof DetailActivity) {
            int dimension = (int) getResources().getDimension(R.dimen.toolbar_height);
            ViewGroup.LayoutParams layoutParams = binding.root.getLayoutParams();
            ViewGroup.MarginLayoutParams marginLayoutParams = layoutParams instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) layoutParams : null;
            if (marginLayoutParams != null) {
                marginLayoutParams.topMargin = dimension;
            }
            binding.root.setPaddingRelative(0, 0, 0, dimension);
        }
    }

    /**
     * Runs on the main thread because it replaces a RecyclerView adapter; a focused item with no
     * episodes leaves the current episode list in place.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onSeasonSelectedEvent(ItemFocusedEvent event) {
        Collection<MWContentItem> episodes = event.item.getEpisodes();
        if (episodes != null && !episodes.isEmpty()) {
            RecyclerView recyclerView = binding.episodesRecycler;
            List<MWContentItem> seasonEpisodes = event.item.getEpisodes();
            // Each season swaps in a new adapter holding that season's episodes, the shown series
            // and the season number.
            recyclerView.setAdapter(new EpisodeAdapter(seasonEpisodes, this.item, event.item.getSeasonNumber()));
            MWContentItem currentItem = this.item;
            // Tracking needs the series item, so a season event that arrives before showItem still
            // swaps the adapter but sends no page view.
            if (currentItem != null) {
                // Page view for the selected season of the shown series
                EchoTracker tracker = EchoTracker.INSTANCE;
                MWContentItem seasonItem = event.item;
                String id = seasonItem.getId();
                // A null id or series name becomes an empty string, so neither the page name nor
                // the map holds nulls.
                String name = "";
                if (id == null) {
                    id = "";
                }
                String itemName = currentItem.getName();
                if (itemName != null) {
                    name = itemName;
                }
                int seasonNumber = seasonItem.getSeasonNumber();
                // For a series named Drama and season 2 this gives player.Drama.season_2.page, and
                // the section key is built from Drama and s2.
                String page = "player." + name + ".season_" + seasonNumber + ".page";
                HashMap<String, String> map = new HashMap<>();
                map.put("section", tracker.buildPageKey(name, "s" + seasonNumber, null));
                map.put("bbc_content_id", id);
                tracker.sendPageView(page, 7, map);
            }
        }
    }

    /**
     * Looks up each required child in turn; missingId always names the lookup in progress, so the
     * first view found null is the one reported. The top divider is not checked and may be null in
     * the binding.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        View view = getLayoutInflater().inflate(R.layout.series_detail_screen, viewGroup, false);
        // Id of the view looked up last; named in the error if it is missing
        int missingId = R.id.constraint_layout;
        ConstraintLayout constraintLayout = (ConstraintLayout) AppUtils.findViewInChildren(view, R.id.constraint_layout);
        if (constraintLayout != null) {
            missingId = R.id.description;
            TextView description = (TextView) AppUtils.findViewInChildren(view, R.id.description);
            if (description != null) {
                missingId = R.id.episodes_recycler;
                RecyclerView episodesRecycler = (RecyclerView) AppUtils.findViewInChildren(view, R.id.episodes_recycler);
                if (episodesRecycler != null) {
                    missingId = R.id.header_divider;
                    View headerDivider = AppUtils.findViewInChildren(view, R.id.header_divider);
                    if (headerDivider != null) {
                        missingId = R.id.header_image;
                        ImageView headerImage = (ImageView) AppUtils.findViewInChildren(view, R.id.header_image);
                        if (headerImage != null) {
                            missingId = R.id.header_text;
                            TextView headerText = (TextView) AppUtils.findViewInChildren(view, R.id.header_text);
                            if (headerText != null) {
                                missingId = R.id.logo;
                                ImageView logo = (ImageView) AppUtils.findViewInChildren(view, R.id.logo);
                                if (logo != null) {
                                    missingId = R.id.season_text;
                                    if ((TextView) AppUtils.findViewInChildren(view, R.id.season_text) != null) {
                                        missingId = R.id.seasons_bottom_divider;
                                        View seasonsBottomDivider = AppUtils.findViewInChildren(view, R.id.seasons_bottom_divider);
                                        if (seasonsBottomDivider != null) {
                                            missingId = R.id.seasons_recycler;
                                            RecyclerView seasonsRecycler = (RecyclerView) AppUtils.findViewInChildren(view, R.id.seasons_recycler);
                                            if (seasonsRecycler != null) {
                                                missingId = R.id.subheader;
                                                TextView subheader = (TextView) AppUtils.findViewInChildren(view, R.id.subheader);
                                                if (subheader != null) {
                                                    View topDivider = AppUtils.findViewInChildren(view, R.id.top_divider);
                                                    // The layout's root must be a ScrollView, or this
                                                    // cast throws.
                                                    ScrollView root = (ScrollView) view;
                                                    this.binding = new SeriesDetailBinding(root, constraintLayout, description, episodesRecycler, headerDivider,
                                                            headerImage, headerText, logo, seasonsBottomDivider, seasonsRecycler, subheader, topDivider);
                                                    return root;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a required view is absent; the message carries the resource name of
        // missingId.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    /**
     * The isRegistered check stops a repeated onStart from registering again, which EventBus would
     * reject with an exception.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (EventBus.getDefault().isRegistered(this)) {
            return;
        }
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * The presenter is built before the fetch so the callback chain can reach it, and the progress
     * dialog shown here is hidden by showItem or onError.
     */
    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.presenter = new ContentDetailPresenter(this);
        Bundle arguments = getArguments();
        String string = arguments != null ? arguments.getString("extraID") : null;
        if (string == null) {
            // rethrow lets the checked Exception leave this override, which declares none; the
            // throw keyword only satisfies the compiler, since rethrow never returns.
            throw rethrow(new Exception("No item supplied to SeriesDetailFragment, be sure to use newInstance fun instead of empty constructor"));
        }
        this.itemId = string;
        FragmentActivity activity = getActivity();
        BaseActivity baseActivity = activity instanceof BaseActivity ? (BaseActivity) activity : null;
        if (baseActivity != null) {
            baseActivity.showProgressDialog(true);
        }
        ContentDetailPresenter presenter = this.presenter;
        String id = this.itemId;
        ContentLoadedCallback callback = new ContentLoadedCallback(presenter);
        // The request runs on an io thread and its result is observed on the main thread through
        // ContentItemObserver, which hands it to the callback wrapping the presenter;
        // doOnSubscribe stores the Disposable for onDestroyView.
        MiddlewareRestService.MiddlewareServiceFactory.instance.createService().getContentItem(id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(d -> this.disposable = d).subscribe(new ContentItemObserver(callback));
    }

    @Override
    public void onDestroyView() {
        // Disposing before super.onDestroyView means a late response is not delivered to views
        // being torn down.
        if (this.disposable != null) {
            this.disposable.dispose();
            this.disposable = null;
        }
        super.onDestroyView();
    }

    // Throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type at each call, so no throws clause is required, while
        // type erasure lets the checked exception pass through unchanged at run time.
        throw (T) thrown;
    }
}
