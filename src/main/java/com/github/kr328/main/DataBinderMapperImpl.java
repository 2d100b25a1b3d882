/*
 * Maps layout ids, view tags and property ids for the data binding runtime in this module, and
 * lists the mappers of the modules it depends on. Its own layout table is empty, so both
 * getDataBinder overloads return null and getLayoutId returns 0. Binding for real layouts comes
 * from the mappers returned by collectDependencies. The property-name table repeats the ids in BR.
 */
package com.github.kr328.main;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Created with capacity 0 and never filled, so get returns the default 0 for every id and the
   * tag checks below are never reached.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    if(INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) > 0) {
      if (view.getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // Returning before views[0] is read keeps a null or empty array from throwing.
    if(views == null || views.length == 0) {
      return null;
    }
    if(INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) > 0) {
      if (views[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and any tag not in the map both yield 0; with the map empty, every tag does.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns the name for a BR id, for example 22 gives profile; ids outside 0 to 34 give null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 7 matches the seven mappers added below, one per dependency module, including the
    // androidx base adapters and zxing.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(7);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.drake.brv.DataBinderMapperImpl());
    result.add(new com.github.kr328.clash.common.DataBinderMapperImpl());
    result.add(new com.github.kr328.clash.core.DataBinderMapperImpl());
    result.add(new com.github.kr328.clash.design.DataBinderMapperImpl());
    result.add(new com.github.kr328.clash.service.DataBinderMapperImpl());
    result.add(new com.google.zxing.client.android.DataBinderMapperImpl());
    return result;
  }

  /**
   * Nested holder classes are initialised on first use, so each table is built only when its
   * lookup is first called.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(35);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "app");
      sKeys.put(2, "appInfo");
      sKeys.put(3, "clashRunning");
      sKeys.put(4, "clicked");
      sKeys.put(5, "colorClashStarted");
      sKeys.put(6, "colorClashStopped");
      sKeys.put(7, "configurationEditable");
      sKeys.put(8, "currentInBase");
      sKeys.put(9, "currentInBaseDir");
      sKeys.put(10, "currentTime");
      sKeys.put(11, "file");
      sKeys.put(12, "forwarded");
      sKeys.put(13, "hasProviders");
      sKeys.put(14, "insets");
      sKeys.put(15, "master");
      sKeys.put(16, "menu");
      sKeys.put(17, "message");
      sKeys.put(18, "mode");
      sKeys.put(19, "more");
      sKeys.put(20, "open");
      sKeys.put(21, "processing");
      sKeys.put(22, "profile");
      sKeys.put(23, "profileName");
      sKeys.put(24, "provider");
      sKeys.put(25, "selected");
      sKeys.put(26, "self");
      sKeys.put(27, "state");
      sKeys.put(28, "streaming");
      sKeys.put(29, "surface");
      sKeys.put(30, "update");
      sKeys.put(31, "updatedAt");
      sKeys.put(32, "updating");
      sKeys.put(33, "value");
      sKeys.put(34, "versionName");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(0);
  }
}
