package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

/**
 * Small replacement for the unserved data-binding runtime: a mapper from a layout id and its
 * inflated root to the binding class, with the mappers it depends on.
 */
public abstract class DataBinderMapper {

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId);

    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
