package androidx.databinding;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in of the mapper the data-binding processor writes for the application: it merges the programs' own mappers
 * ({@link com.quarator.tve.DataBinderMapperImpl}, {@link com.quarator.android.DataBinderMapperImpl}: one class path
 * holds both) with the mappers those depend on, and asks each in turn.
 */
public class DataBinderMapperImpl extends d_2 {

    private final List<d_2> mMappers = new ArrayList<>();

    DataBinderMapperImpl() {
        addMapper(new com.quarator.tve.DataBinderMapperImpl());
        addMapper(new com.quarator.android.DataBinderMapperImpl());
    }

    private void addMapper(d_2 mapper) {
        for (d_2 known : mMappers) {
            if (known.getClass() == mapper.getClass()) {
                return;
            }
        }
        mMappers.add(mapper);
        for (d_2 dependency : mapper.a()) {
            addMapper(dependency);
        }
    }

    @Override
    public ViewDataBinding b(e_2 bindingComponent, View view, int layoutId) {
        for (d_2 mapper : mMappers) {
            ViewDataBinding binding = mapper.b(bindingComponent, view, layoutId);
            if (binding != null) {
                return binding;
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding c(e_2 bindingComponent, View[] views, int layoutId) {
        for (d_2 mapper : mMappers) {
            ViewDataBinding binding = mapper.c(bindingComponent, views, layoutId);
            if (binding != null) {
                return binding;
            }
        }
        return null;
    }
}
