package listeners;

import com.quarator.android.data.model.MWComponent;
import com.quarator.android.data.model.MWContentItem;

/**
 * The player screen as its metadata presenter sees it: the next episode, its countdown and the recommendations.
 */
public interface ItemListener {
    void showProgress(int progress);

    void showRecommendations(MWComponent recommendations);

    void playNextItem(MWContentItem item);

    void setNextEpisode(MWContentItem nextContentItem);

    void hideNextEpisode();
}
