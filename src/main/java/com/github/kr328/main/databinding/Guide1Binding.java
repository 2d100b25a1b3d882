/*
 * Binds the content, icon, title and five pot views of the guide1 layout into final fields.
 * inflate creates the tree from R.layout.guide1 and calls bind. bind checks all eight children in
 * the order content, icon, pot1 to pot5, title, and builds the holder only when every one is
 * found. Nothing else is stored; getRoot returns the LinearLayout root given to bind.
 */
package com.github.kr328.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.kr328.main.R;

public final class Guide1Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView content;

  @NonNull
  public final ImageView icon;

  /**
   * pot1 through pot5 are typed as plain View, so any view class with the matching id is accepted.
   */
  @NonNull
  public final View pot1;

  @NonNull
  public final View pot2;

  @NonNull
  public final View pot3;

  @NonNull
  public final View pot4;

  @NonNull
  public final View pot5;

  @NonNull
  public final TextView title;

  private Guide1Binding(@NonNull LinearLayout rootView, @NonNull TextView content,
      @NonNull ImageView icon, @NonNull View pot1, @NonNull View pot2, @NonNull View pot3,
      @NonNull View pot4, @NonNull View pot5, @NonNull TextView title) {
    this.rootView = rootView;
    this.content = content;
    this.icon = icon;
    this.pot1 = pot1;
    this.pot2 = pot2;
    this.pot3 = pot3;
    this.pot4 = pot4;
    this.pot5 = pot5;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Guide1Binding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Guide1Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attaching is done separately below so that bind receives the inflated root, never parent.
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.guide1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Guide1Binding bind(@NonNull View rootView) {
    int id;
    // Eight lookups share one failure exit, and id holds the last one tried. If pot3 and title are
    // both missing, the message names pot3, since title is never reached.
    missingId: {
      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.pot1;
      View pot1 = ViewBindings.findChildViewById(rootView, id);
      if (pot1 == null) {
        break missingId;
      }

      id = R.id.pot2;
      View pot2 = ViewBindings.findChildViewById(rootView, id);
      if (pot2 == null) {
        break missingId;
      }

      id = R.id.pot3;
      View pot3 = ViewBindings.findChildViewById(rootView, id);
      if (pot3 == null) {
        break missingId;
      }

      id = R.id.pot4;
      View pot4 = ViewBindings.findChildViewById(rootView, id);
      if (pot4 == null) {
        break missingId;
      }

      id = R.id.pot5;
      View pot5 = ViewBindings.findChildViewById(rootView, id);
      if (pot5 == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new Guide1Binding((LinearLayout) rootView, content, icon, pot1, pot2, pot3, pot4, pot5,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
