/*
 * Supplies the data binding mapper for this module: it passes lookups on to two dependent mappers
 * and resolves none of its own layouts, so it returns null for any layout id it is asked about.
 */
package com.zalmetix.manager;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Holds the layout ids that need a tagged view. It is built empty here, and an id missing from
     * a SparseIntArray reads as 0.
     */
    private static final SparseIntArray layoutTagRequired = new SparseIntArray(0);

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Lists the two dependent mappers: the androidx base adapters first, then the shared
        // library's mapper.
        ArrayList<DataBinderMapper> result = new ArrayList<>(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.zalmetix.library.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        if (layoutTagRequired.get(layoutId) <= 0) {
            return null;
        }
        if (view.getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId) {
        if (view == null || view.length == 0) {
            return null;
        }
        if (layoutTagRequired.get(layoutId) <= 0) {
            return null;
        }
        if (view[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }
}
