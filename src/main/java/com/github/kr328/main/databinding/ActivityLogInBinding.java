/*
 * Inflates the activity_log_in layout and binds its log_email and log_pwd fields, its log_log
 * button, its log_pwd_change and log_reg labels, and its title. Callers get a binding from inflate
 * or bind. Both require all six views, looked up in that order, and otherwise throw a
 * NullPointerException naming the first absent id.
 */
package com.github.kr328.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.kr328.main.R;

public final class ActivityLogInBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText logEmail;

  @NonNull
  public final Button logLog;

  @NonNull
  public final EditText logPwd;

  @NonNull
  public final TextView logPwdChange;

  @NonNull
  public final TextView logReg;

  @NonNull
  public final TextView title;

  /**
   * Private constructor. bind passes it only views it has already checked for null, so the public
   * fields can be relied on.
   */
  private ActivityLogInBinding(@NonNull LinearLayout rootView, @NonNull EditText logEmail,
      @NonNull Button logLog, @NonNull EditText logPwd, @NonNull TextView logPwdChange,
      @NonNull TextView logReg, @NonNull TextView title) {
    this.rootView = rootView;
    this.logEmail = logEmail;
    this.logLog = logLog;
    this.logPwd = logPwd;
    this.logPwdChange = logPwdChange;
    this.logReg = logReg;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLogInBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attaching, so the root is left detached for
    // setContentView or similar.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLogInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. When attachToParent is true the root is added
    // with addView, which throws if parent is null.
    View root = inflater.inflate(R.layout.activity_log_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLogInBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: a break jumps past the return to the error code, with id left at the failing
    // lookup.
    missingId: {
      id = R.id.log_email;
      EditText logEmail = ViewBindings.findChildViewById(rootView, id);
      if (logEmail == null) {
        break missingId;
      }

      id = R.id.log_log;
      Button logLog = ViewBindings.findChildViewById(rootView, id);
      if (logLog == null) {
        break missingId;
      }

      id = R.id.log_pwd;
      EditText logPwd = ViewBindings.findChildViewById(rootView, id);
      if (logPwd == null) {
        break missingId;
      }

      id = R.id.log_pwd_change;
      TextView logPwdChange = ViewBindings.findChildViewById(rootView, id);
      if (logPwdChange == null) {
        break missingId;
      }

      id = R.id.log_reg;
      TextView logReg = ViewBindings.findChildViewById(rootView, id);
      if (logReg == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Cast to LinearLayout, so the layout's top view must be of that class.
      return new ActivityLogInBinding((LinearLayout) rootView, logEmail, logLog, logPwd,
          logPwdChange, logReg, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
