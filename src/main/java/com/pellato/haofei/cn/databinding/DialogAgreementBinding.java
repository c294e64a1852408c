/*
 * Binds the dialog_agreement layout, whose outer element is a FrameLayout, to five typed children.
 * The children are three TextViews used as text and buttons, a ConstraintLayout with the id root,
 * and one more TextView. inflate builds the tree and delegates to bind, which finds each child by
 * id in order. bind returns the holder only when all five are present, and otherwise throws naming
 * the first missing id.
 */
package com.pellato.haofei.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pellato.haofei.cn.R;

public final class DialogAgreementBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as TextView, not Button, so the layout's agreeButton view can be any TextView subclass.
   */
  @NonNull
  public final TextView agreeButton;

  @NonNull
  public final TextView agreementText;

  @NonNull
  public final TextView disagreeButton;

  /**
   * A different view from getRoot: this is a ConstraintLayout child found by the id root, while
   * getRoot returns the outer FrameLayout.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView textView3;

  /**
   * Only bind calls this, after confirming every view is non-null.
   */
  private DialogAgreementBinding(@NonNull FrameLayout rootView, @NonNull TextView agreeButton,
      @NonNull TextView agreementText, @NonNull TextView disagreeButton,
      @NonNull ConstraintLayout root, @NonNull TextView textView3) {
    this.rootView = rootView;
    this.agreeButton = agreeButton;
    this.agreementText = agreementText;
    this.disagreeButton = disagreeButton;
    this.root = root;
    this.textView3 = textView3;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAgreementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the FrameLayout root layout params from parent
    // but returns that root rather than parent.
    View root = inflater.inflate(R.layout.dialog_agreement, parent, false);
    // attachToParent true with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAgreementBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported by name.
    int id;
    missingId: {
      // id is set before every lookup, so if agreementText is absent the exception names
      // agreementText even though agreeButton was found.
      id = R.id.agreeButton;
      TextView agreeButton = ViewBindings.findChildViewById(rootView, id);
      if (agreeButton == null) {
        break missingId;
      }

      id = R.id.agreementText;
      TextView agreementText = ViewBindings.findChildViewById(rootView, id);
      if (agreementText == null) {
        break missingId;
      }

      id = R.id.disagreeButton;
      TextView disagreeButton = ViewBindings.findChildViewById(rootView, id);
      if (disagreeButton == null) {
        break missingId;
      }

      // Matches a view with id root under the outer FrameLayout; it is never the outer view
      // itself.
      id = R.id.root;
      ConstraintLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      // Requires the layout's top element to be a FrameLayout, or the cast throws.
      return new DialogAgreementBinding((FrameLayout) rootView, agreeButton, agreementText,
          disagreeButton, root, textView3);
    }
    // Turns the numeric id into a resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
