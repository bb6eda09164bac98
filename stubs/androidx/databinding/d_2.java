package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in of the data-binding runtime's DataBinderMapper (the name the first commit's mapper calls it by): builds the
 * binding of a layout it knows. {@link #a()} names the mappers it depends on (collectDependencies), {@link #b} binds
 * one root view and {@link #c} several (getDataBinder); each answers null for a layout it does not know.
 */
public abstract class d_2 {

    public List<d_2> a() {
        return Collections.emptyList();
    }

    public abstract ViewDataBinding b(e_2 bindingComponent, View view, int layoutId);

    public abstract ViewDataBinding c(e_2 bindingComponent, View[] views, int layoutId);
}
