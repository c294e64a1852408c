// Stand-in for AllPay's SDK (billing, not rebuilt): a payment result as the SDK's raw text.
package com.allpayx.sdk.util;

public class PayResult {
  private final String rawResult;

  public PayResult(String rawResult) {
    this.rawResult = rawResult;
  }

  @Override
  public String toString() {
    return rawResult;
  }
}
