/*
 * Inflates the activity_register_v1 layout and holds typed references to twelve views. These are
 * the back image, the log_code, log_email, log_invite, log_pwd and log_pwd1 fields, the
 * log_code_parent container, the log_code_tag, login and title labels, and the register and send
 * buttons. bind looks them up in alphabetical id order and returns a binding only when every one
 * is present. The first missing id stops the search and is reported by resource name in a
 * NullPointerException, so the constructor is never called with a null view.
 */
package com.github.kr328.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.kr328.main.R;

public final class ActivityRegisterV1Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final EditText logCode;

  @NonNull
  public final LinearLayout logCodeParent;

  @NonNull
  public final TextView logCodeTag;

  @NonNull
  public final EditText logEmail;

  @NonNull
  public final EditText logInvite;

  @NonNull
  public final EditText logPwd;

  @NonNull
  public final EditText logPwd1;

  @NonNull
  public final TextView login;

  @NonNull
  public final Button register;

  @NonNull
  public final Button send;

  @NonNull
  public final TextView title;

  private ActivityRegisterV1Binding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull EditText logCode, @NonNull LinearLayout logCodeParent, @NonNull TextView logCodeTag,
      @NonNull EditText logEmail, @NonNull EditText logInvite, @NonNull EditText logPwd,
      @NonNull EditText logPwd1, @NonNull TextView login, @NonNull Button register,
      @NonNull Button send, @NonNull TextView title) {
    this.rootView = rootView;
    this.back = back;
    this.logCode = logCode;
    this.logCodeParent = logCodeParent;
    this.logCodeTag = logCodeTag;
    this.logEmail = logEmail;
    this.logInvite = logInvite;
    this.logPwd = logPwd;
    this.logPwd1 = logPwd1;
    this.login = login;
    this.register = register;
    this.send = send;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterV1Binding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent; the result is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterV1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets it shape the root's layout params; attaching, when
    // requested, is done afterwards with addView.
    View root = inflater.inflate(R.layout.activity_register_v1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterV1Binding bind(@NonNull View rootView) {
    int id;
    // Each break out of this block goes to the error code. id is updated before each lookup, so it
    // names the view that failed.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.log_code;
      // log_code and log_code_parent are separate required ids, typed EditText and LinearLayout.
      EditText logCode = ViewBindings.findChildViewById(rootView, id);
      if (logCode == null) {
        break missingId;
      }

      id = R.id.log_code_parent;
      LinearLayout logCodeParent = ViewBindings.findChildViewById(rootView, id);
      if (logCodeParent == null) {
        break missingId;
      }

      id = R.id.log_code_tag;
      TextView logCodeTag = ViewBindings.findChildViewById(rootView, id);
      if (logCodeTag == null) {
        break missingId;
      }

      id = R.id.log_email;
      EditText logEmail = ViewBindings.findChildViewById(rootView, id);
      if (logEmail == null) {
        break missingId;
      }

      id = R.id.log_invite;
      EditText logInvite = ViewBindings.findChildViewById(rootView, id);
      if (logInvite == null) {
        break missingId;
      }

      id = R.id.log_pwd;
      EditText logPwd = ViewBindings.findChildViewById(rootView, id);
      if (logPwd == null) {
        break missingId;
      }

      // log_pwd and log_pwd1 are both required EditText views, and a layout lacking either one
      // fails at that id.
      id = R.id.log_pwd1;
      EditText logPwd1 = ViewBindings.findChildViewById(rootView, id);
      if (logPwd1 == null) {
        break missingId;
      }

      id = R.id.login;
      TextView login = ViewBindings.findChildViewById(rootView, id);
      if (login == null) {
        break missingId;
      }

      id = R.id.register;
      Button register = ViewBindings.findChildViewById(rootView, id);
      if (register == null) {
        break missingId;
      }

      id = R.id.send;
      Button send = ViewBindings.findChildViewById(rootView, id);
      if (send == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so the layout's top view must be of that class or a
      // ClassCastException follows.
      return new ActivityRegisterV1Binding((LinearLayout) rootView, back, logCode, logCodeParent,
          logCodeTag, logEmail, logInvite, logPwd, logPwd1, login, register, send, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if every id before send is present but send is missing, the message names send's
    // resource and title is never checked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
