package app.search;

import android.text.Editable;

import androidx.fragment.app.FragmentActivity;

import app.activity.BaseActivity;
import app.ui.SearchFragment;

/**
 * The search the page runs once typing has paused: shows the loading indicator and asks for the typed text.
 */
public final class SearchRunnable implements Runnable {
    public final SearchFragment fragment;
    public final Editable text;
    public final int kind;

    public SearchRunnable(SearchFragment fragment, Editable text, int kind) {
        this.fragment = fragment;
        this.text = text;
        this.kind = kind;
    }

    @Override
    public void run() {
        FragmentActivity activity = fragment.getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showProgressDialog(true);
        }
        fragment.presenter.search(String.valueOf(text));
    }
}
