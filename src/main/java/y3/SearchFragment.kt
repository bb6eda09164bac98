/*
 * Builds the page in code: a one-line query field, a hidden "no results" line and a four-column
 * grid. Each change to the text disposes the previous request and starts a new search. Each answer
 * replaces the grid's adapter. The query from the arguments is written into the field, and the
 * watcher turns that into the first search.
 */
package y3

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import b3.NavigationService
import carousel.CarouselAdapter
import com.quarator.tve.R
import com.quarator.tve.domain.model.MWContentItem
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import logging.Logger
import x3.TilesFragment

/**
 * The search page: the text typed (or the global search's query) is searched in the middleware, and the items whose
 * name holds it are shown as tiles, or a line saying there are none. Choosing a tile opens its details.
 */
class SearchFragment : TilesFragment() {

    lateinit var navigationService: NavigationService

    /**
     * The request in flight; disposed before each new search and in `onDestroyView`, so a late
     * answer cannot replace a newer one.
     */
    private var search: Disposable? = null
    private lateinit var queryText: EditText
    private lateinit var emptyText: TextView
    private lateinit var results: RecyclerView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        queryText = EditText(context).apply {
            // With an id, Android saves and restores the field's text when the view is recreated.
            id = R.id.search_query
            hint = getString(R.string.tvmain_search_hint)
            setSingleLine()
            setTextColor(ContextCompat.getColor(context, R.color.tv_text))
            setHintTextColor(ContextCompat.getColor(context, R.color.tv_hint))
        }
        emptyText = TextView(context).apply {
            visibility = View.GONE
            setTextColor(ContextCompat.getColor(context, R.color.tv_text))
        }
        results = RecyclerView(context).apply { layoutManager = GridLayoutManager(context, COLUMNS) }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(24, 24, 24, 24)
            addView(queryText)
            addView(emptyText)
            addView(results)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Added before the `setText` below, so the query in the arguments starts a search at once.
        queryText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                search(s.toString())
            }
        })
        // A global-search suggestion's data id starts with the query it was found for (query|position|ids|name).
        queryText.setText(arguments?.getString(ARG_QUERY).orEmpty().substringBefore('|'))
    }

    override fun onDestroyView() {
        search?.dispose()
        super.onDestroyView()
    }

    private fun search(text: String) {
        search?.dispose()
        // Empty or all-space text makes no request: the grid is cleared and the empty line hidden.
        if (text.isBlank()) {
            showResults(text, emptyList())
            return
        }
        search = navigationService.search(text)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ showResults(text, it) }, { Logger.error(it); showResults(text, emptyList()) })
    }

    private fun showResults(text: String, items: List<MWContentItem>) {
        // A new adapter each time; the hint string serves as its title, with position 0.
        results.adapter = CarouselAdapter(items, false, getString(R.string.tvmain_search_hint), 0)
        emptyText.text = getString(R.string.tvmain_search_empty, text)
        // The message is always updated but shows only for a non-blank search with no items.
        emptyText.visibility = if (items.isEmpty() && text.isNotBlank()) View.VISIBLE else View.GONE
    }

    companion object {
        private const val ARG_QUERY = "query"
        /**
         * Grid columns.
         */
        private const val COLUMNS = 4

        fun newInstance(query: String) = SearchFragment().apply {
            arguments = Bundle().apply { putString(ARG_QUERY, query) }
        }
    }
}
