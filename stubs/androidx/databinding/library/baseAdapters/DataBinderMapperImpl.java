package androidx.databinding.library.baseAdapters;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.d_2;
import androidx.databinding.e_2;

/**
 * Stand-in of the mapper of the data-binding adapters library (androidx.databinding:databinding-adapters, not served):
 * that library has no layouts of its own, so it binds none.
 */
public class DataBinderMapperImpl extends d_2 {

    @Override
    public ViewDataBinding b(e_2 bindingComponent, View view, int layoutId) {
        return null;
    }

    @Override
    public ViewDataBinding c(e_2 bindingComponent, View[] views, int layoutId) {
        return null;
    }
}
