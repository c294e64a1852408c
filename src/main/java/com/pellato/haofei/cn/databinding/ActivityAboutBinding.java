/*
 * Holds typed references to five views that a layout must contain under a RelativeLayout root.
 * inflate builds the tree from a layout resource and passes it to bind. bind looks up each child
 * by id in a fixed order and only then constructs the binding, so a caller either gets every field
 * filled or an exception.
 */
package com.pellato.haofei.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityAboutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout flBack;

  @NonNull
  public final LinearLayout llTiaokuan;

  @NonNull
  public final LinearLayout llYinsi;

  @NonNull
  public final RelativeLayout top;

  @NonNull
  public final TextView tvCode;

  private ActivityAboutBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout flBack,
      @NonNull LinearLayout llTiaokuan, @NonNull LinearLayout llYinsi,
      @NonNull RelativeLayout top, @NonNull TextView tvCode) {
    this.rootView = rootView;
    this.flBack = flBack;
    this.llTiaokuan = llTiaokuan;
    this.llYinsi = llYinsi;
    this.top = top;
    this.tvCode = tvCode;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131427357, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup assigns id before searching, so breaking out of this block leaves id holding the
    // first view that was not found, which the code after the block turns into a message.
    missingId: {
      id = 2131230904;
      FrameLayout flBack = ViewBindings.findChildViewById(rootView, id);
      if (flBack == null) {
        break missingId;
      }

      id = 2131230968;
      LinearLayout llTiaokuan = ViewBindings.findChildViewById(rootView, id);
      if (llTiaokuan == null) {
        break missingId;
      }

      id = 2131230970;
      LinearLayout llYinsi = ViewBindings.findChildViewById(rootView, id);
      if (llYinsi == null) {
        break missingId;
      }

      // This id comes from the coordinatorlayout library's R class rather than a numeric literal,
      // so the layout's view must carry that shared resource name.
      id = R.id.top;
      RelativeLayout top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      id = 2131231185;
      TextView tvCode = ViewBindings.findChildViewById(rootView, id);
      if (tvCode == null) {
        break missingId;
      }

      return new ActivityAboutBinding((RelativeLayout) rootView, flBack, llTiaokuan, llYinsi, top,
          tvCode);
    }
    // getResourceName gives the package:type/entry form of the id, which makes the message
    // readable; the failure is raised as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
