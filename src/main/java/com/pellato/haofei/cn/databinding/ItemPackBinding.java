/*
 * Holds the four views of one item_pack row, each found by id once, so code filling a row needs no
 * further lookups. inflate creates the row detached and adds it to the parent only when asked.
 * bind then checks each child in a fixed order, and the root is cast to LinearLayout.
 */
package com.pellato.haofei.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pellato.haofei.cn.R;

/**
 * Binding for one row of the package list: the row background, its check icon, the name and the price.
 */
public final class ItemPackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivChack;

  @NonNull
  public final RelativeLayout rlItemPack;

  @NonNull
  public final TextView tvRight;

  @NonNull
  public final TextView tvTop;

  private ItemPackBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivChack,
      @NonNull RelativeLayout rlItemPack, @NonNull TextView tvRight, @NonNull TextView tvTop) {
    this.rootView = rootView;
    this.ivChack = ivChack;
    this.rlItemPack = rlItemPack;
    this.tvRight = tvRight;
    this.tvTop = tvTop;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_pack, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPackBinding bind(@NonNull View rootView) {
    // id is set before each lookup so that, when a break leaves the labelled block, it still holds
    // the id of the view that was not found. For example, if tv_right is absent, ivChack and
    // rlItemPack pass and the message names tv_right.
    int id;
    missingId: {
      id = R.id.iv_chack;
      ImageView ivChack = ViewBindings.findChildViewById(rootView, id);
      if (ivChack == null) {
        break missingId;
      }

      id = R.id.rl_item_pack;
      RelativeLayout rlItemPack = ViewBindings.findChildViewById(rootView, id);
      if (rlItemPack == null) {
        break missingId;
      }

      id = R.id.tv_right;
      TextView tvRight = ViewBindings.findChildViewById(rootView, id);
      if (tvRight == null) {
        break missingId;
      }

      id = R.id.tv_top;
      TextView tvTop = ViewBindings.findChildViewById(rootView, id);
      if (tvTop == null) {
        break missingId;
      }

      // This line is reached only when all four lookups succeeded; any break skips it.
      return new ItemPackBinding((LinearLayout) rootView, ivChack, rlItemPack, tvRight, tvTop);
    }
    // getResourceName turns the int id into its package:type/name form for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
