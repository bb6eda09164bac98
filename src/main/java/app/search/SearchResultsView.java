package app.search;

import com.quarator.android.data.model.MWContentItem;

import java.util.List;

/**
 * The search page: the results of a query, or the text that there are none.
 */
public interface SearchResultsView {
    void showNoResults(String query);

    void showResults(List<MWContentItem> results);
}
