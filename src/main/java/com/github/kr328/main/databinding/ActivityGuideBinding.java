/*
 * Inflates the activity_guide layout, whose root is a FrameLayout, and binds its bt container, bt1
 * label, bt2 button and ViewPager pager. bind looks these up in that order and throws a
 * NullPointerException naming the first id it cannot find. A returned binding therefore has all
 * four.
 */
package com.github.kr328.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.github.kr328.main.R;

public final class ActivityGuideBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout bt;

  @NonNull
  public final TextView bt1;

  @NonNull
  public final Button bt2;

  @NonNull
  public final ViewPager pager;

  /**
   * Private, so that only bind, after its null checks, can create an instance.
   */
  private ActivityGuideBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout bt,
      @NonNull TextView bt1, @NonNull Button bt2, @NonNull ViewPager pager) {
    this.rootView = rootView;
    this.bt = bt;
    this.bt1 = bt1;
    this.bt2 = bt2;
    this.pager = pager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_guide, parent, false);
    // Attaching goes through addView after inflation, which needs a non-null parent when
    // attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGuideBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bt;
      // bt and bt1 are distinct ids: bt is taken as a LinearLayout and bt1 as a TextView. A
      // different view class under either id fails with ClassCastException.
      LinearLayout bt = ViewBindings.findChildViewById(rootView, id);
      if (bt == null) {
        break missingId;
      }

      id = R.id.bt1;
      TextView bt1 = ViewBindings.findChildViewById(rootView, id);
      if (bt1 == null) {
        break missingId;
      }

      id = R.id.bt2;
      Button bt2 = ViewBindings.findChildViewById(rootView, id);
      if (bt2 == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // The root passed to bind is cast to FrameLayout and kept as the value getRoot returns.
      return new ActivityGuideBinding((FrameLayout) rootView, bt, bt1, bt2, pager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
