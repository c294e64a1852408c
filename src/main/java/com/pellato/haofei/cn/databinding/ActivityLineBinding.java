/*
 * Binds a layout with a RelativeLayout root to seven child views of FrameLayout, ImageView,
 * RecyclerView, LinearLayout, RelativeLayout and TextView types. Callers either inflate a new tree
 * through inflate, which delegates to bind, or pass an existing root straight to bind. In both
 * cases the constructor runs only after all seven lookups succeed.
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
import androidx.coordinatorlayout.R;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityLineBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout flBack;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final ImageView ivSelect;

  @NonNull
  public final RecyclerView lineList;

  @NonNull
  public final LinearLayout llTop;

  @NonNull
  public final RelativeLayout top;

  @NonNull
  public final TextView tvCountryName;

  /**
   * Only bind calls this constructor, after checking that every argument is non-null, so the
   * public final fields never hold null.
   */
  private ActivityLineBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout flBack,
      @NonNull ImageView ivRight, @NonNull ImageView ivSelect, @NonNull RecyclerView lineList,
      @NonNull LinearLayout llTop, @NonNull RelativeLayout top, @NonNull TextView tvCountryName) {
    this.rootView = rootView;
    this.flBack = flBack;
    this.ivRight = ivRight;
    this.ivSelect = ivSelect;
    this.lineList = lineList;
    this.llTop = llTop;
    this.top = top;
    this.tvCountryName = tvCountryName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false even when attachToParent is true, because the view is added
    // explicitly below; with a null parent the root gets no layout parameters from a parent.
    View root = inflater.inflate(2131427358, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLineBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = 2131230904;
      FrameLayout flBack = ViewBindings.findChildViewById(rootView, id);
      if (flBack == null) {
        break missingId;
      }

      // Lookups run in declaration order, so when several views are absent only the first is
      // reported; for example, if both ivRight and lineList are missing, the exception names
      // ivRight's id.
      id = 2131230949;
      ImageView ivRight = ViewBindings.findChildViewById(rootView, id);
      if (ivRight == null) {
        break missingId;
      }

      id = 2131230950;
      ImageView ivSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivSelect == null) {
        break missingId;
      }

      id = 2131230961;
      RecyclerView lineList = ViewBindings.findChildViewById(rootView, id);
      if (lineList == null) {
        break missingId;
      }

      id = 2131230969;
      LinearLayout llTop = ViewBindings.findChildViewById(rootView, id);
      if (llTop == null) {
        break missingId;
      }

      id = R.id.top;
      RelativeLayout top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      id = 2131231187;
      TextView tvCountryName = ViewBindings.findChildViewById(rootView, id);
      if (tvCountryName == null) {
        break missingId;
      }

      // The cast to RelativeLayout happens only here, so a root of another type throws
      // ClassCastException only after every child was found.
      return new ActivityLineBinding((RelativeLayout) rootView, flBack, ivRight, ivSelect, lineList,
          llTop, top, tvCountryName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
