/*
 * Binds three TextViews of the d_b_language_list layout into final fields named d1, d2 and d3. The
 * inflate overloads build the tree and delegate to bind. bind requires all three children and a
 * LinearLayout root before returning the holder.
 */
package com.github.kr328.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.kr328.main.R;

public final class DBLanguageListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView d1;

  @NonNull
  public final TextView d2;

  @NonNull
  public final TextView d3;

  private DBLanguageListBinding(@NonNull LinearLayout rootView, @NonNull TextView d1,
      @NonNull TextView d2, @NonNull TextView d3) {
    this.rootView = rootView;
    this.d1 = d1;
    this.d2 = d2;
    this.d3 = d3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DBLanguageListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DBLanguageListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent argument is passed only for layout parameters. Adding to it is left to the
    // attachToParent check, which needs a non-null parent when true.
    View root = inflater.inflate(R.layout.d_b_language_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DBLanguageListBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run d1, d2, d3, and id is overwritten before each search, so the exception always
    // names the first absent one.
    missingId: {
      id = R.id.d1;
      TextView d1 = ViewBindings.findChildViewById(rootView, id);
      if (d1 == null) {
        break missingId;
      }

      id = R.id.d2;
      TextView d2 = ViewBindings.findChildViewById(rootView, id);
      if (d2 == null) {
        break missingId;
      }

      id = R.id.d3;
      TextView d3 = ViewBindings.findChildViewById(rootView, id);
      if (d3 == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast, after all three children were found.
      return new DBLanguageListBinding((LinearLayout) rootView, d1, d2, d3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
