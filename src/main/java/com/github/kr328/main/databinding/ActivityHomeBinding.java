/*
 * Inflates the activity_home layout, whose root is a DrawerLayout. It binds two included sections,
 * home_center and home_left, each through its own binding class, plus a DebugView named kefu. The
 * drawer itself is the root view, so homeDrawer and getRoot return the same object. A missing
 * home_center, home_left or kefu id ends in a NullPointerException.
 */
package com.github.kr328.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.kr328.main.R;
import com.github.kr328.main.view.DebugView;

public final class ActivityHomeBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final HomeCenterBinding homeCenter;

  @NonNull
  public final DrawerLayout homeDrawer;

  @NonNull
  public final HomeLeftBinding homeLeft;

  @NonNull
  public final DebugView kefu;

  private ActivityHomeBinding(@NonNull DrawerLayout rootView, @NonNull HomeCenterBinding homeCenter,
      @NonNull DrawerLayout homeDrawer, @NonNull HomeLeftBinding homeLeft,
      @NonNull DebugView kefu) {
    this.rootView = rootView;
    this.homeCenter = homeCenter;
    this.homeDrawer = homeDrawer;
    this.homeLeft = homeLeft;
    this.kefu = kefu;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.home_center;
      // home_center is fetched as a plain View and then passed to HomeCenterBinding.bind. The null
      // check comes first, so that bind is never handed null.
      View homeCenter = ViewBindings.findChildViewById(rootView, id);
      if (homeCenter == null) {
        break missingId;
      }
      HomeCenterBinding binding_homeCenter = HomeCenterBinding.bind(homeCenter);

      // No lookup is needed here: the root is the drawer, so it is cast and stored as homeDrawer.
      DrawerLayout homeDrawer = (DrawerLayout) rootView;

      id = R.id.home_left;
      View homeLeft = ViewBindings.findChildViewById(rootView, id);
      if (homeLeft == null) {
        break missingId;
      }
      HomeLeftBinding binding_homeLeft = HomeLeftBinding.bind(homeLeft);

      id = R.id.kefu;
      // kefu is the only direct lookup with a specific type, DebugView, so a different class under
      // this id throws ClassCastException.
      DebugView kefu = ViewBindings.findChildViewById(rootView, id);
      if (kefu == null) {
        break missingId;
      }

      return new ActivityHomeBinding((DrawerLayout) rootView, binding_homeCenter, homeDrawer,
          binding_homeLeft, kefu);
    }
    // Reached only by a break; id names home_center, home_left or kefu, whichever was tried last.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
