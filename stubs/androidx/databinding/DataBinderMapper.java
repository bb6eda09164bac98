package androidx.databinding;

import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in of the data-binding runtime's DataBinderMapper under its own name, which the phone program's mappers
 * extend ({@link d_2} is the same class under the name the TV's mapper calls it by): collectDependencies names the
 * mappers it depends on, and a mapper that maps no layout binds none.
 */
public abstract class DataBinderMapper extends d_2 {

    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }

    @Override
    public List<d_2> a() {
        return new ArrayList<>(collectDependencies());
    }

    @Override
    public ViewDataBinding b(e_2 bindingComponent, View view, int layoutId) {
        return null;
    }

    @Override
    public ViewDataBinding c(e_2 bindingComponent, View[] views, int layoutId) {
        return null;
    }
}
