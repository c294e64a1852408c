/*
 * Binds the item_line layout, a LinearLayout with three ImageViews, a plain View and a TextView,
 * to typed fields. Each call to inflate produces a new tree and a new holder, so separate rows
 * never share views. bind looks the five children up in order, returns the holder when all are
 * present, and throws naming the first absent id otherwise.
 */
package com.pellato.haofei.cn.databinding;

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

import com.pellato.haofei.cn.R;

public final class ItemLineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivFree;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final ImageView ivSelect;

  /**
   * Declared as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View selectBac;

  @NonNull
  public final TextView tvName;

  /**
   * bind is the only caller, and it has already rejected any null view.
   */
  private ItemLineBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivFree,
      @NonNull ImageView ivRight, @NonNull ImageView ivSelect, @NonNull View selectBac,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivFree = ivFree;
    this.ivRight = ivRight;
    this.ivSelect = ivSelect;
    this.selectBac = selectBac;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so the result is the item's own LinearLayout; parent, when given, only
    // supplies layout params.
    View root = inflater.inflate(R.layout.item_line, parent, false);
    // A true flag needs a non-null parent because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLineBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported by name.
    int id;
    missingId: {
      // The lookup order ivFree, iv_right, ivSelect, selectBac, tvName decides which id the error
      // names when several are missing.
      id = R.id.ivFree;
      ImageView ivFree = ViewBindings.findChildViewById(rootView, id);
      if (ivFree == null) {
        break missingId;
      }

      // iv_right is also used in activity_main, but each lookup searches only under its own
      // rootView, so the two do not clash.
      id = R.id.iv_right;
      ImageView ivRight = ViewBindings.findChildViewById(rootView, id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.ivSelect;
      ImageView ivSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivSelect == null) {
        break missingId;
      }

      id = R.id.selectBac;
      View selectBac = ViewBindings.findChildViewById(rootView, id);
      if (selectBac == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the item layout's root is not a LinearLayout.
      return new ItemLineBinding((LinearLayout) rootView, ivFree, ivRight, ivSelect, selectBac,
          tvName);
    }
    // Reached only via a break, with id holding the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
