/*
 * Binds the activity_paysuccess layout, whose root is a LinearLayout, to four typed child views.
 * Both inflate overloads funnel into bind, and bind can also attach to a tree built elsewhere.
 * bind checks the views in declaration order and builds the holder only when all four exist. On
 * the first missing one it throws with that view's resource name instead of returning.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.pellato.haofei.cn.R;

public final class ActivityPaysuccessBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btOk;

  @NonNull
  public final FrameLayout flBack;

  /**
   * The id for this field comes from the coordinatorlayout library's R class, not from the app's
   * resources.
   */
  @NonNull
  public final RelativeLayout top;

  @NonNull
  public final TextView tvPaydes;

  /**
   * Called only from bind once every view is known to be non-null.
   */
  private ActivityPaysuccessBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btOk,
      @NonNull FrameLayout flBack, @NonNull RelativeLayout top, @NonNull TextView tvPaydes) {
    this.rootView = rootView;
    this.btOk = btOk;
    this.flBack = flBack;
    this.top = top;
    this.tvPaydes = tvPaydes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPaysuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaysuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater still uses parent for layout params but returns the
    // LinearLayout root itself, which the cast in bind relies on.
    View root = inflater.inflate(R.layout.activity_paysuccess, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaysuccessBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported by name.
    int id;
    missingId: {
      // Each lookup sets id first so the failure branch can name exactly which view was missing.
      id = R.id.btOk;
      MaterialButton btOk = ViewBindings.findChildViewById(rootView, id);
      if (btOk == null) {
        break missingId;
      }

      id = R.id.flBack;
      FrameLayout flBack = ViewBindings.findChildViewById(rootView, id);
      if (flBack == null) {
        break missingId;
      }

      // Unlike its neighbours, this lookup uses an id defined in the coordinatorlayout library.
      id = androidx.coordinatorlayout.R.id.top;
      RelativeLayout top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      id = R.id.tvPaydes;
      TextView tvPaydes = ViewBindings.findChildViewById(rootView, id);
      if (tvPaydes == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout root is not a LinearLayout.
      return new ActivityPaysuccessBinding((LinearLayout) rootView, btOk, flBack, top, tvPaydes);
    }
    // Resolves the missing view's numeric id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
