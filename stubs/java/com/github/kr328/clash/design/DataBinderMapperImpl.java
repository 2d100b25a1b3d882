// Stand-in for the data-binding mapper generated for Clash for Android's design module (not served by a registry): maps its 7 row layouts to their Adapter*BindingImpl classes.
package com.github.kr328.clash.design;

import android.util.SparseArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.github.kr328.clash.design.databinding.AdapterAppBindingImpl;
import com.github.kr328.clash.design.databinding.AdapterFileBindingImpl;
import com.github.kr328.clash.design.databinding.AdapterLogMessageBindingImpl;
import com.github.kr328.clash.design.databinding.AdapterProfileBindingImpl;
import com.github.kr328.clash.design.databinding.AdapterProfileProviderBindingImpl;
import com.github.kr328.clash.design.databinding.AdapterProviderBindingImpl;
import com.github.kr328.clash.design.databinding.AdapterSideloadProviderBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    if (!InnerLayoutIdLookup.sKeys.containsValue(layoutId)) {
      return null;
    }
    Object tag = view.getTag();
    if (tag == null) {
      throw new RuntimeException("view must have a tag");
    }
    if (getLayoutId(tag.toString()) != layoutId) {
      throw new IllegalArgumentException("The tag for "
          + view.getResources().getResourceEntryName(layoutId) + " is invalid. Received: " + tag);
    }
    if (layoutId == R.layout.adapter_app) {
      return new AdapterAppBindingImpl(bindingComponent, view);
    }
    if (layoutId == R.layout.adapter_file) {
      return new AdapterFileBindingImpl(bindingComponent, view);
    }
    if (layoutId == R.layout.adapter_log_message) {
      return new AdapterLogMessageBindingImpl(bindingComponent, view);
    }
    if (layoutId == R.layout.adapter_profile) {
      return new AdapterProfileBindingImpl(bindingComponent, view);
    }
    if (layoutId == R.layout.adapter_profile_provider) {
      return new AdapterProfileProviderBindingImpl(bindingComponent, view);
    }
    if (layoutId == R.layout.adapter_provider) {
      return new AdapterProviderBindingImpl(bindingComponent, view);
    }
    return new AdapterSideloadProviderBindingImpl(bindingComponent, view);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    Integer tmpVal = tag == null ? null : InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Lists no other mappers, while a mapper generated by the data-binding compiler adds those of
    // the modules it depends on.
    return new ArrayList<DataBinderMapper>(0);
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(18);

    static {
      sKeys.put(BR._all, "_all");
      sKeys.put(BR.app, "app");
      sKeys.put(BR.appInfo, "appInfo");
      sKeys.put(BR.clicked, "clicked");
      sKeys.put(BR.currentTime, "currentTime");
      sKeys.put(BR.file, "file");
      sKeys.put(BR.menu, "menu");
      sKeys.put(BR.message, "message");
      sKeys.put(BR.more, "more");
      sKeys.put(BR.open, "open");
      sKeys.put(BR.profile, "profile");
      sKeys.put(BR.provider, "provider");
      sKeys.put(BR.selected, "selected");
      sKeys.put(BR.state, "state");
      sKeys.put(BR.update, "update");
      sKeys.put(BR.updatedAt, "updatedAt");
      sKeys.put(BR.updating, "updating");
      sKeys.put(BR.value, "value");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(7);

    static {
      sKeys.put("layout/adapter_app_0", R.layout.adapter_app);
      sKeys.put("layout/adapter_file_0", R.layout.adapter_file);
      sKeys.put("layout/adapter_log_message_0", R.layout.adapter_log_message);
      sKeys.put("layout/adapter_profile_0", R.layout.adapter_profile);
      sKeys.put("layout/adapter_profile_provider_0", R.layout.adapter_profile_provider);
      sKeys.put("layout/adapter_provider_0", R.layout.adapter_provider);
      sKeys.put("layout/adapter_sideload_provider_0", R.layout.adapter_sideload_provider);
    }
  }
}
