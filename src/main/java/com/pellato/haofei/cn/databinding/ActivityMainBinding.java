/*
 * Holds typed references to the views of the activity_main layout, so callers reach them as fields
 * instead of looking each one up. Either inflate overload builds the view tree from the layout and
 * hands its root to bind. bind can also be called directly on a tree that already exists. bind
 * looks up twenty views by id in a fixed order and constructs the object only once every one is
 * found; otherwise it throws, naming the first absent id. The resulting instance never changes,
 * and getRoot returns the RelativeLayout at the top of the tree.
 */
package com.pellato.haofei.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.kyleduo.switchbutton.SwitchButton;
import com.pellato.haofei.cn.R;
import com.pellato.haofei.cn.utils.ProgressView;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * Root of the inflated tree, reachable only through getRoot, while each child view below is a
   * public final field.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton buttonGet;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final FrameLayout flSw;

  @NonNull
  public final ImageView ivLeft;

  @NonNull
  public final ImageView ivMenu;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final LinearLayout llSelectCity;

  @NonNull
  public final LinearLayout navigationView;

  /**
   * Typed as ProgressView from the app's utils package, so the view carrying the progressbar id
   * must be of that class for the assignment in bind to succeed.
   */
  @NonNull
  public final ProgressView progressbar;

  @NonNull
  public final SwitchButton sbCode;

  @NonNull
  public final TextView tvCountry;

  @NonNull
  public final TextView tvCustomerService;

  @NonNull
  public final TextView tvLeft;

  @NonNull
  public final TextView tvLeft1;

  @NonNull
  public final TextView tvLeft2;

  @NonNull
  public final TextView tvLeft3;

  @NonNull
  public final TextView tvLeft4;

  @NonNull
  public final TextView tvLeft5;

  @NonNull
  public final TextView tvUsername;

  @NonNull
  public final TextView tvUsertime;

  /**
   * Only bind calls this constructor, after checking every argument for null, so each field is set
   * once and never holds null.
   */
  private ActivityMainBinding(@NonNull RelativeLayout rootView, @NonNull MaterialButton buttonGet,
      @NonNull DrawerLayout drawerLayout, @NonNull FrameLayout flSw, @NonNull ImageView ivLeft,
      @NonNull ImageView ivMenu, @NonNull ImageView ivRight, @NonNull LinearLayout llSelectCity,
      @NonNull LinearLayout navigationView, @NonNull ProgressView progressbar,
      @NonNull SwitchButton sbCode, @NonNull TextView tvCountry,
      @NonNull TextView tvCustomerService, @NonNull TextView tvLeft, @NonNull TextView tvLeft1,
      @NonNull TextView tvLeft2, @NonNull TextView tvLeft3, @NonNull TextView tvLeft4,
      @NonNull TextView tvLeft5, @NonNull TextView tvUsername, @NonNull TextView tvUsertime) {
    this.rootView = rootView;
    this.buttonGet = buttonGet;
    this.drawerLayout = drawerLayout;
    this.flSw = flSw;
    this.ivLeft = ivLeft;
    this.ivMenu = ivMenu;
    this.ivRight = ivRight;
    this.llSelectCity = llSelectCity;
    this.navigationView = navigationView;
    this.progressbar = progressbar;
    this.sbCode = sbCode;
    this.tvCountry = tvCountry;
    this.tvCustomerService = tvCustomerService;
    this.tvLeft = tvLeft;
    this.tvLeft1 = tvLeft1;
    this.tvLeft2 = tvLeft2;
    this.tvLeft3 = tvLeft3;
    this.tvLeft4 = tvLeft4;
    this.tvLeft5 = tvLeft5;
    this.tvUsername = tvUsername;
    this.tvUsertime = tvUsertime;
  }

  /**
   * Meets the ViewBinding contract with the narrower RelativeLayout type, so callers can use
   * layout-specific methods without casting.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when a parent is given. The parent only supplies layout params
    // for the root, and inflate returns the layout's own root rather than the parent, which is the
    // view bind expects.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // A true flag requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported by name.
    int id;
    // The labeled block lets any failed lookup jump straight to the error report after it; the
    // only normal exit is the return at its end.
    missingId: {
      // id is stored before each lookup so a failure leaves it naming the missing view. If
      // drawer_layout is absent, the block breaks there and the message reports drawer_layout,
      // even though the eighteen later views were never checked.
      id = R.id.buttonGet;
      MaterialButton buttonGet = ViewBindings.findChildViewById(rootView, id);
      if (buttonGet == null) {
        break missingId;
      }

      id = R.id.drawer_layout;
      DrawerLayout drawerLayout = ViewBindings.findChildViewById(rootView, id);
      if (drawerLayout == null) {
        break missingId;
      }

      id = R.id.fl_sw;
      FrameLayout flSw = ViewBindings.findChildViewById(rootView, id);
      if (flSw == null) {
        break missingId;
      }

      id = R.id.iv_left;
      ImageView ivLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivLeft == null) {
        break missingId;
      }

      id = R.id.ivMenu;
      ImageView ivMenu = ViewBindings.findChildViewById(rootView, id);
      if (ivMenu == null) {
        break missingId;
      }

      id = R.id.iv_right;
      ImageView ivRight = ViewBindings.findChildViewById(rootView, id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.llSelectCity;
      LinearLayout llSelectCity = ViewBindings.findChildViewById(rootView, id);
      if (llSelectCity == null) {
        break missingId;
      }

      id = R.id.navigationView;
      LinearLayout navigationView = ViewBindings.findChildViewById(rootView, id);
      if (navigationView == null) {
        break missingId;
      }

      id = R.id.progressbar;
      ProgressView progressbar = ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }

      // SwitchButton comes from an external widget library but is found the same way as the
      // platform widgets.
      id = R.id.sbCode;
      SwitchButton sbCode = ViewBindings.findChildViewById(rootView, id);
      if (sbCode == null) {
        break missingId;
      }

      id = R.id.tv_country;
      TextView tvCountry = ViewBindings.findChildViewById(rootView, id);
      if (tvCountry == null) {
        break missingId;
      }

      id = R.id.tvCustomerService;
      TextView tvCustomerService = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomerService == null) {
        break missingId;
      }

      id = R.id.tv_left;
      TextView tvLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvLeft == null) {
        break missingId;
      }

      id = R.id.tv_left1;
      TextView tvLeft1 = ViewBindings.findChildViewById(rootView, id);
      if (tvLeft1 == null) {
        break missingId;
      }

      id = R.id.tv_left2;
      TextView tvLeft2 = ViewBindings.findChildViewById(rootView, id);
      if (tvLeft2 == null) {
        break missingId;
      }

      id = R.id.tv_left3;
      TextView tvLeft3 = ViewBindings.findChildViewById(rootView, id);
      if (tvLeft3 == null) {
        break missingId;
      }

      id = R.id.tv_left4;
      TextView tvLeft4 = ViewBindings.findChildViewById(rootView, id);
      if (tvLeft4 == null) {
        break missingId;
      }

      id = R.id.tv_left5;
      TextView tvLeft5 = ViewBindings.findChildViewById(rootView, id);
      if (tvLeft5 == null) {
        break missingId;
      }

      id = R.id.tv_username;
      TextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      id = R.id.tv_usertime;
      TextView tvUsertime = ViewBindings.findChildViewById(rootView, id);
      if (tvUsertime == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a RelativeLayout. Any other root type throws
      // ClassCastException here instead of the missing-view error.
      return new ActivityMainBinding((RelativeLayout) rootView, buttonGet, drawerLayout, flSw,
          ivLeft, ivMenu, ivRight, llSelectCity, navigationView, progressbar, sbCode, tvCountry,
          tvCustomerService, tvLeft, tvLeft1, tvLeft2, tvLeft3, tvLeft4, tvLeft5, tvUsername,
          tvUsertime);
    }
    // getResourceName turns the numeric id back into its package:type/name form so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
