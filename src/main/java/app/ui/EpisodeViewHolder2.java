/*
 * Holds the views of one downloaded-episode row and turns that row's offline catalog entry into a
 * selection event. publishEpisode reads episode, seasonNumber and episodeNumber as they stand when
 * it runs, so these fields must be set first. It reads the certification JSON, channel and series
 * name from the entry's extras, wraps the series name in a parent content item, and posts an
 * ItemSelectedEvent on the default EventBus.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarator.android.data.model.MWCertification;
import com.quarator.android.data.model.MWContentItem;
import com.quarator.android.ui.views.DownloadView;
import com.quarator.tve.R;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import app.offline.CatalogResult;
import app.event.ItemSelectedEvent;
import logging.Logger;

public final class EpisodeViewHolder2 extends RecyclerView.ViewHolder {

    public static final int VIEW_TYPE = 0;

    public int seasonNumber;

    public int episodeNumber;

    public CatalogResult episode;

    public final TextView title;

    public final TextView metadata;

    public final TextView availability;

    public final ImageView image;

    public final DownloadView downloadView;

    /**
     * Each child view is looked up by id once here so binding a row repeats no searches; a missing
     * id leaves its field null.
     */
    public EpisodeViewHolder2(View view) {
        super(view);
        View titleView = view.findViewById(R.id.title);
        this.title = (TextView) titleView;
        View metadataView = view.findViewById(R.id.metadata);
        this.metadata = (TextView) metadataView;
        View availabilityView = view.findViewById(R.id.availability);
        this.availability = (TextView) availabilityView;
        View imageView = view.findViewById(R.id.image);
        this.image = (ImageView) imageView;
        View downloadViewView = view.findViewById(R.id.download_view);
        this.downloadView = (DownloadView) downloadViewView;
    }

    // Posts the episode, built from its offline extras, as the selected item
    public final void publishEpisode() {
        // These two start null so that whichever extras lookups fail leave them null.
        MWCertification certification = null;
        String channel = null;
        String seriesName;
        try {
            CatalogResult catalogResult = this.episode;
            JSONObject extras = catalogResult != null ? catalogResult.getExtras() : null;
            // JSONObject.getString throws when a key is absent, so a missing key stops the later
            // lookups: with no certification key all three values stay null, while with only the
            // channel key absent the parsed certification is kept but channel and series name stay
            // null.
            String certificationJson = extras != null ? extras.getString("offlineExtraCertification") : null;
            certification = new Gson().fromJson(certificationJson, MWCertification.class);
            channel = extras != null ? extras.getString("offlineExtraChannel") : null;
            seriesName = extras != null ? extras.getString("offlineExtraSeriesName") : null;
        } catch (Exception e) {
            Logger.INSTANCE.error("Error retrieving downloaded certification: " + e.getLocalizedMessage());
            seriesName = null;
        }
        EventBus eventBus = EventBus.getDefault();
        CatalogResult catalogResult = this.episode;
        String episodeTitle = catalogResult != null ? catalogResult.name : null;
        String episodeId = catalogResult != null ? catalogResult.contentId : null;
        // Parent series item whose only non-empty argument is the series name; every other
        // argument is null, zero or false.
        MWContentItem series = new MWContentItem(null, null, null, null, seriesName, null, null, 0, 0, 0, null, null, null, null,
                null, null, null, null, null, null, null, 0, 0, null, 0.0f, null, false);
        // Season and episode numbers come from the holder fields, not the extras; with no episode
        // set, title and id are null but the event is still posted.
        MWContentItem item = new MWContentItem("Episode", null, null, null, episodeTitle, null, null, 0, this.episodeNumber, this.seasonNumber, series, null, null,
                null, null, certification, null, null, channel, null, episodeId, 0, 0, null, 0.0f, null, false);
        eventBus.post(new ItemSelectedEvent(item));
    }
}
