/*
 * Binds the activity_paylist layout. inflate builds the tree and passes its root to bind, which
 * finds four child views by id and wraps them, together with the RelativeLayout root, in an object
 * whose fields never change. The first view that cannot be found stops binding and raises an
 * exception carrying that view's resource name.
 */
package com.pellato.haofei.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.pellato.haofei.cn.R;

public final class ActivityPaylistBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton btPay;

  @NonNull
  public final FrameLayout flBack;

  @NonNull
  public final RecyclerView rlList;

  /**
   * Found by an id constant from the coordinatorlayout library's R class rather than the app's
   * own, unlike the other three fields.
   */
  @NonNull
  public final RelativeLayout top;

  private ActivityPaylistBinding(@NonNull RelativeLayout rootView, @NonNull MaterialButton btPay,
      @NonNull FrameLayout flBack, @NonNull RecyclerView rlList, @NonNull RelativeLayout top) {
    this.rootView = rootView;
    this.btPay = btPay;
    this.flBack = flBack;
    this.rlList = rlList;
    this.top = top;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPaylistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the parent shape the root's layout params while
    // the returned view stays the layout root.
    View root = inflater.inflate(R.layout.activity_paylist, parent, false);
    // A null parent with attachToParent true fails here, since addView is invoked on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaylistBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported by name.
    int id;
    missingId: {
      // Lookups run in the order btPay, flBack, rlList, top, and the first null result ends the
      // block with id still set to that view.
      id = R.id.btPay;
      MaterialButton btPay = ViewBindings.findChildViewById(rootView, id);
      if (btPay == null) {
        break missingId;
      }

      id = R.id.flBack;
      FrameLayout flBack = ViewBindings.findChildViewById(rootView, id);
      if (flBack == null) {
        break missingId;
      }

      id = R.id.rlList;
      RecyclerView rlList = ViewBindings.findChildViewById(rootView, id);
      if (rlList == null) {
        break missingId;
      }

      // The view must carry exactly the value of this library id constant, or the lookup returns
      // null and binding fails on top.
      id = androidx.coordinatorlayout.R.id.top;
      RelativeLayout top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      // Requires the layout's top element to be a RelativeLayout; otherwise the cast throws.
      return new ActivityPaylistBinding((RelativeLayout) rootView, btPay, flBack, rlList, top);
    }
    // Reached only through a break, so id is the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
