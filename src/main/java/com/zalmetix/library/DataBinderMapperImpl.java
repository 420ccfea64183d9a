/*
 * Maps a layout id to its data binding by way of a local case number. Only the
 * notification-permission layout is registered, and its binding is built only when the root view
 * carries the expected tag. collectDependencies hands the binding framework the base adapters
 * mapper.
 */
package com.zalmetix.library;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resources.LayoutIds;

import java.util.ArrayList;
import java.util.List;

import bindings.AllowNotificationsBinding;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Values start at 1 because get returns 0 for a missing key, so 0 means the layout is not
   * handled here.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(1);

  static {
    layoutIds.put(LayoutIds.fragmentAllowNotifications, 1);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unregistered id yields 0, skips the tag checks and falls through to return null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // The tag has to match this exact string; any other non-null tag throws below.
          if ("layout/fragment_allow_notifications_0".equals(tag)) {
            return new AllowNotificationsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_allow_notifications is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // With a registered id a missing tag on the first view still throws, yet every path ends in
    // null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
}
