// Stand-in for AllPay's cashier screen (billing, not rebuilt): it answers at once with pay_result, whose state is
// not "success" unless a test's own call has set AllPayEngine.paid. The order number is the param it was given.
package com.allpayx.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class PayActivity extends Activity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    JSONObject result = new JSONObject();
    try {
      result.put("state", AllPayEngine.paid ? "success" : "cancel");
      result.put("orderNum", getIntent().getStringExtra("param"));
    } catch (JSONException e) {
      throw new IllegalStateException(e);
    }
    setResult(RESULT_OK, new Intent().putExtra("pay_result", result.toString()));
    finish();
  }
}
