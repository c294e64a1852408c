// Stand-in for PayPal's SDK (billing, not rebuilt): a payment confirmation; nothing here creates one.
package com.paypal.android.sdk.payments;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * Has no CREATOR, unlike PayPal's class, so Parcels cannot rebuild it.
 */
public class PaymentConfirmation implements Parcelable {
  private final JSONObject json;

  public PaymentConfirmation(JSONObject json) {
    this.json = json;
  }

  public JSONObject toJSONObject() {
    return json;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(json.toString());
  }
}
