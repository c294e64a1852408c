/*
 * Gives typed access to twenty-one views of a form layout whose root is a RelativeLayout: a
 * MaterialButton, a CheckBox, three EditText fields, three ImageViews, eight container layouts and
 * five TextViews. inflate and bind share one path: inflate builds the tree, and bind finds each
 * view by id in a fixed order, stopping at the first absence. The private constructor then stores
 * the results. The binding holds nothing beyond these final references, so one binding object
 * stays tied to the view tree it was built from.
 */
package com.pellato.haofei.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, whose covariant return type lets callers use
   * RelativeLayout methods without a cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton btLogin;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final EditText etAccount;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final EditText etPasswordTry;

  @NonNull
  public final FrameLayout flBack;

  @NonNull
  public final FrameLayout flCheck;

  @NonNull
  public final ImageView ivClearAccount;

  @NonNull
  public final ImageView ivClearPassword;

  @NonNull
  public final ImageView ivClearPasswordTry;

  /**
   * Declared as RelativeLayout, and bind assigns the found view to a local of this type, so the
   * layout must use a RelativeLayout under this id or binding fails with ClassCastException.
   */
  @NonNull
  public final RelativeLayout llAccount;

  @NonNull
  public final LinearLayout llReg;

  @NonNull
  public final RelativeLayout rlPassword;

  @NonNull
  public final RelativeLayout rlPasswordTry;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final RelativeLayout top;

  @NonNull
  public final TextView tvDes;

  @NonNull
  public final TextView tvRegistertv;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvWeb1;

  @NonNull
  public final TextView tvWeb2;

  /**
   * Only bind calls this constructor, and the argument order must match the order in which bind
   * passes the found views; two arguments of the same type swapped would compile but point fields
   * at the wrong views.
   */
  private ActivityLoginBinding(@NonNull RelativeLayout rootView, @NonNull MaterialButton btLogin,
      @NonNull CheckBox checkbox, @NonNull EditText etAccount, @NonNull EditText etPassword,
      @NonNull EditText etPasswordTry, @NonNull FrameLayout flBack, @NonNull FrameLayout flCheck,
      @NonNull ImageView ivClearAccount, @NonNull ImageView ivClearPassword,
      @NonNull ImageView ivClearPasswordTry, @NonNull RelativeLayout llAccount,
      @NonNull LinearLayout llReg, @NonNull RelativeLayout rlPassword,
      @NonNull RelativeLayout rlPasswordTry, @NonNull RelativeLayout rlTitle,
      @NonNull RelativeLayout top, @NonNull TextView tvDes, @NonNull TextView tvRegistertv,
      @NonNull TextView tvTitle, @NonNull TextView tvWeb1, @NonNull TextView tvWeb2) {
    this.rootView = rootView;
    this.btLogin = btLogin;
    this.checkbox = checkbox;
    this.etAccount = etAccount;
    this.etPassword = etPassword;
    this.etPasswordTry = etPasswordTry;
    this.flBack = flBack;
    this.flCheck = flCheck;
    this.ivClearAccount = ivClearAccount;
    this.ivClearPassword = ivClearPassword;
    this.ivClearPasswordTry = ivClearPasswordTry;
    this.llAccount = llAccount;
    this.llReg = llReg;
    this.rlPassword = rlPassword;
    this.rlPasswordTry = rlPasswordTry;
    this.rlTitle = rlTitle;
    this.top = top;
    this.tvDes = tvDes;
    this.tvRegistertv = tvRegistertv;
    this.tvTitle = tvTitle;
    this.tvWeb1 = tvWeb1;
    this.tvWeb2 = tvWeb2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so the parent only supplies layout parameters; the
    // explicit addView below then attaches it, which needs a non-null parent.
    View root = inflater.inflate(2131427359, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block doubles as an error path: every lookup first stores its id, and a null
    // result breaks out with id naming the missing view.
    missingId: {
      id = 2131230811;
      MaterialButton btLogin = ViewBindings.findChildViewById(rootView, id);
      if (btLogin == null) {
        break missingId;
      }

      // This id is taken from the appcompat library's R class, so the layout's CheckBox must reuse
      // that library resource name instead of an id of its own.
      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = 2131230891;
      EditText etAccount = ViewBindings.findChildViewById(rootView, id);
      if (etAccount == null) {
        break missingId;
      }

      id = 2131230892;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = 2131230893;
      EditText etPasswordTry = ViewBindings.findChildViewById(rootView, id);
      if (etPasswordTry == null) {
        break missingId;
      }

      id = 2131230904;
      FrameLayout flBack = ViewBindings.findChildViewById(rootView, id);
      if (flBack == null) {
        break missingId;
      }

      id = 2131230905;
      FrameLayout flCheck = ViewBindings.findChildViewById(rootView, id);
      if (flCheck == null) {
        break missingId;
      }

      id = 2131230942;
      ImageView ivClearAccount = ViewBindings.findChildViewById(rootView, id);
      if (ivClearAccount == null) {
        break missingId;
      }

      id = 2131230943;
      ImageView ivClearPassword = ViewBindings.findChildViewById(rootView, id);
      if (ivClearPassword == null) {
        break missingId;
      }

      id = 2131230944;
      ImageView ivClearPasswordTry = ViewBindings.findChildViewById(rootView, id);
      if (ivClearPasswordTry == null) {
        break missingId;
      }

      id = 2131230965;
      RelativeLayout llAccount = ViewBindings.findChildViewById(rootView, id);
      if (llAccount == null) {
        break missingId;
      }

      id = 2131230966;
      LinearLayout llReg = ViewBindings.findChildViewById(rootView, id);
      if (llReg == null) {
        break missingId;
      }

      id = 2131231068;
      RelativeLayout rlPassword = ViewBindings.findChildViewById(rootView, id);
      if (rlPassword == null) {
        break missingId;
      }

      id = 2131231069;
      RelativeLayout rlPasswordTry = ViewBindings.findChildViewById(rootView, id);
      if (rlPasswordTry == null) {
        break missingId;
      }

      id = 2131231070;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      // Fully qualified because R already refers to appcompat's class in this file; the top view's
      // id is the coordinatorlayout library's resource.
      id = androidx.coordinatorlayout.R.id.top;
      RelativeLayout top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      id = 2131231189;
      TextView tvDes = ViewBindings.findChildViewById(rootView, id);
      if (tvDes == null) {
        break missingId;
      }

      id = 2131231202;
      TextView tvRegistertv = ViewBindings.findChildViewById(rootView, id);
      if (tvRegistertv == null) {
        break missingId;
      }

      id = 2131231204;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = 2131231209;
      TextView tvWeb1 = ViewBindings.findChildViewById(rootView, id);
      if (tvWeb1 == null) {
        break missingId;
      }

      id = 2131231210;
      // tvWeb2 is checked last, so a layout lacking only this view still runs all twenty earlier
      // lookups before failing.
      TextView tvWeb2 = ViewBindings.findChildViewById(rootView, id);
      if (tvWeb2 == null) {
        break missingId;
      }

      // Reached only when all twenty-one lookups found a view; the root cast to RelativeLayout is
      // the last check.
      return new ActivityLoginBinding((RelativeLayout) rootView, btLogin, checkbox, etAccount,
          etPassword, etPasswordTry, flBack, flCheck, ivClearAccount, ivClearPassword,
          ivClearPasswordTry, llAccount, llReg, rlPassword, rlPasswordTry, rlTitle, top, tvDes,
          tvRegistertv, tvTitle, tvWeb1, tvWeb2);
    }
    // For example, if tvWeb1 is missing, id still holds tvWeb1's value from its assignment and
    // getResourceName turns it into the package:type/entry name shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
