/*
 * Shows the purchasable packages fetched from the server, lets the user choose one and a payment
 * channel, creates an order and hands it to the matching payment SDK or web page, then reports the
 * finished order back to the server. onCreate builds the list and starts two requests: one fills
 * payModel, which decides the popup's visible channels, and one fills dataList, which feeds the
 * adapter. A channel button stores its code in payType and calls onPayButtonClick. Each SDK result
 * flows back through the handler, onActivityResult or a PayEngine callback into reportPayResult,
 * which opens PaySuccessActivity and closes this screen.
 */
package com.pellato.haofei.cn

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.PopupWindow
import android.widget.Toast
import androidx.viewbinding.ViewBinding
import com.google.gson.Gson
import com.alipay.sdk.app.PayTask
import com.allpayx.sdk.AllPayEngine
import com.allpayx.sdk.util.PayResult
import com.paypal.android.sdk.payments.PaymentConfirmation
import com.pellato.haofei.cn.adapter.PayAdapter
import com.pellato.haofei.cn.base.BaseActivity
import com.pellato.haofei.cn.databinding.ActivityPaylistBinding
import com.pellato.haofei.cn.mode.CreateOrder
import com.pellato.haofei.cn.mode.PayMode
import com.pellato.haofei.cn.mode.PayModel
import com.pellato.haofei.cn.mode.WXModel
import common.PayEngine
import app.vpn.PrefsHelper
import app.listener.OnItemClickListener
import app.network.HttpRequest
import app.network.RequestCallback
import app.network.UrlParam
import app.intent.IntentHelper
import org.json.JSONException
import org.json.JSONObject

class PayListActivity : BaseActivity() {

    /**
     * Order number of the current payTask order, written by payByOrder before its background
     * thread starts so that the handler can report it afterwards.
     */
    var orderNum: String = ""

    @SuppressLint("HandlerLeak")
    private val handler: Handler = object : Handler() {
        // Runs on the thread that created the handler and receives the Map that PayTask.payV2
        // returned; the order is reported only when its "resultStatus" entry is exactly the string
        // "9000", and any other status is dropped silently.
        override fun handleMessage(msg: Message) {
            PayResult(msg.obj.toString())
            // 支付宝返回支付成功后上报订单
            val resultStatus = (msg.obj as? Map<*, *>)?.get("resultStatus")?.toString()
            if (resultStatus == "9000") {
                reportPayResult(orderNum)
            }
        }
    }

    private lateinit var binding: ActivityPaylistBinding
    var adapter: PayAdapter? = null
    var selectedPosition = 0
    var selectedItem: PayMode.Data? = null
    /**
     * Channel code from the last popup button pressed: 6, 20, 22, 23, 25 or 26. onPayButtonClick
     * and onActivityResult branch on it, so it must be set before an order is created.
     */
    var payType: Int = 0
    private var popupWindow: PopupWindow? = null
    var payModel: PayModel? = null

    override fun getBindView(): ViewBinding {
        binding = ActivityPaylistBinding.inflate(layoutInflater)
        return binding

    }

    /**
     * Chooses the branch by payType rather than by requestCode, so results are read as coming from
     * the channel picked last. For 25 and 26 the "pay_result" extra must hold JSON with "state"
     * and "orderNum"; only state "success" reports, and malformed JSON is just printed. Otherwise
     * only requestCode 201 is handled.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (payType == 25) {
            val extras = data!!.extras
            val pay_result = extras!!.getString("pay_result")
            try {
                val rj = JSONObject(pay_result)
                when (rj.getString("state")) {
                    "success" ->
                        //支付成功
                        reportPayResult(rj.getString("orderNum"))
                }
            } catch (e: org.json.JSONException) {
                e.printStackTrace()
            }


        } else if (payType == 26) {
            val extras = data!!.extras
            val pay_result = extras!!.getString("pay_result")
            try {
                val rj = JSONObject(pay_result)
                when (rj.getString("state")) {
                    "success" ->
                        //支付成功
                        reportPayResult(rj.getString("orderNum"))
                }
            } catch (e: org.json.JSONException) {
                e.printStackTrace()
            }


        } else if (payType == 23) {

        } else {
            if (requestCode == 201) {
                when (resultCode) {
                    RESULT_OK -> {
                        // The confirmation's "response"."id" is sent as the order number. A
                        // JSONException is swallowed, so nothing is reported in that case.
                        val confirm =
                            data!!.getParcelableExtra<PaymentConfirmation>(
                                "com.paypal.android.sdk.paymentConfirmation"
                            )!!
                        try {
                            val obj = confirm.toJSONObject()
                            val orderId =
                                obj.getJSONObject("response").getString("id")
                            reportPayResult(orderId)
                        } catch (e: JSONException) {

                        }
                    }
                    // 提交的支付参数无效
                    2 -> Log.i(
                        "paypal",
                        "An invalid Payment or PayPalConfiguration was submitted. Please see the docs."
                    )
                }
            }

        }

    }

    /**
     * initView must run before loadPayModes, because that request's success callback writes into
     * the adapter created in initView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        loadPayInfo()
        loadPayModes()

    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the PayEngine.get(this) call in payWithWx.
        PayEngine.release()
    }

    fun initView() {

        binding.flBack.setOnClickListener {
            finish()
        }

        binding.btPay.setOnClickListener {
            showPayPopup()
        }


        //初始化
        binding.rlList.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(this)
        adapter = PayAdapter()
        adapter!!.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(position: Int) {
                // The chosen package is read later as package_id in onPayButtonClick and for the
                // name and price text in reportPayResult.
                selectedItem = dataList!![position]
            }
        })
        binding.rlList.adapter = adapter
    }

    /**
     * PayTask.payV2 blocks until the payment flow ends, so it runs on a new thread. Its result is
     * posted through the handler so that reporting happens back on the handler's thread.
     */
    fun payByOrder(ordernum: String,orderString: String) {
        orderNum = ordernum
        Thread {
            val alipay = PayTask(this)
            val result: Map<String, String> = alipay.payV2(orderString, true)

            val msg = Message()
            msg.what = 1
            msg.obj = result
            handler.sendMessage(msg)
        }.start()
    }
    private fun payWithWx(param: WXModel.Data.Param.WxParam, orderNo: String) {
        // On success the callback's own orderNo is reported, and a null orderNo skips the report.
        // Errors only show a toast.
        PayEngine.get(this).pay(param, orderNo,object : PayEngine.PayCallback {
            override fun onSuccess(orderNo: String?) {
                orderNo?.let { reportPayResult(it) }
            }

            override fun onError(msg: String?) {
                Toast.makeText(this@PayListActivity, msg.toString(), Toast.LENGTH_SHORT)
                    .show()
            }
        })
    }
    /**
     * The prompt appears when "key.need_bind" is 1 or unset, since the default is 1. "Cancel"
     * still places the order, while "Confirm" opens LoginActivity without ordering. Both order
     * paths send request 1008 with package_id and pay_type_id and dispatch on payType.
     */
    fun onPayButtonClick() {
        // 账号未绑定时先提示绑定
        if (PrefsHelper.getInt("key.need_bind", 1) == 1) {
            confirmDialog?.setTitle("绑定账号")
            confirmDialog!!.setMessage("当前为绑定账号是否绑定?")
            confirmDialog!!.setCancelButton(View.OnClickListener {
                confirmDialog!!.dismiss()
                // 不绑定则直接下单
                loadingDialog?.show()
                val param = ArrayList<UrlParam>()
                param.add(UrlParam(key = "package_id", value = selectedItem?.id))
                param.add(UrlParam(key = "pay_type_id", value = payType))
                HttpRequest(code = 1008, callback = object : RequestCallback {
                    override fun onFailure(code: Int, message: String?) {
                        if (message != null) {
                            Toast.makeText(this@PayListActivity, message, Toast.LENGTH_SHORT).show();
                        }
                        loadingDialog?.dismiss()
                    }

                    override fun onSuccess(code: Int, data: String?) {
                        loadingDialog?.dismiss()
                        // Example: with payType 6 the response is parsed as CreateOrder and its
                        // order_no and param.param go to payByOrder. Codes 25 and 26 take the same
                        // AllPayEngine route, and their result comes back in onActivityResult.
                        if (payType == 25) {
                            val order: CreateOrder = Gson().fromJson(data, CreateOrder::class.java);
                            AllPayEngine.pay(
                                this@PayListActivity,
                                order.data.param.param, true
                            )

                        } else if (payType == 26) {
                            val order: CreateOrder = Gson().fromJson(data, CreateOrder::class.java);
                            AllPayEngine.pay(
                                this@PayListActivity,
                                order.data.param.param, true
                            )
                        } else if (payType == 23) {
                            val order: CreateOrder = Gson().fromJson(data, CreateOrder::class.java);
                            WebViewActivity.startWithPayInfo(
                                this@PayListActivity,
                                "PayPal",
                                order.data.param.url, "${selectedItem?.name} \n $${selectedItem?.money}"
                            );

                        } else if (payType == 6) {
                            val order: CreateOrder = Gson().fromJson(data, CreateOrder::class.java);
                            payByOrder(order.data.order_no,order.data.param.param)
                        } else if (payType == 20) {
                            // Only code 20 parses the response as WXModel, because it needs the
                            // nested WxParam object instead of a string param.
                            val order: WXModel = Gson().fromJson(data, WXModel::class.java);
                            payWithWx(
                                order.data.param.param,
                                order.data.order_no
                            )
                        }
                    }

                }, paramList = param).start()
            }, "取消")
            confirmDialog!!.setConfirmButton(View.OnClickListener {
                confirmDialog!!.dismiss()
                Toast.makeText(this, "请绑定账号", Toast.LENGTH_SHORT).show()
                IntentHelper.startActivity(this, LoginActivity::class.java)
            }, "确定")
            confirmDialog!!.show()
        } else {
            loadingDialog?.show()
            val param = ArrayList<UrlParam>()
            param.add(UrlParam(key = "package_id", value = selectedItem?.id))
            param.add(UrlParam(key = "pay_type_id", value = payType))
            // Same request and dispatch as the cancel path of the bind prompt, used when the
            // account is already bound.
            HttpRequest(code = 1008, callback = object : RequestCallback {
                override fun onFailure(code: Int, message: String?) {
                    if (message != null) {
                        Toast.makeText(this@PayListActivity, message, Toast.LENGTH_SHORT).show();
                    }
                    loadingDialog?.dismiss()
                }

                override fun onSuccess(code: Int, data: String?) {
                    loadingDialog?.dismiss()
                    if (payType == 25) {
                        val order: CreateOrder = Gson().fromJson(data, CreateOrder::class.java);
                        AllPayEngine.pay(
                            this@PayListActivity,
                            order.data.param.param, true
                        )

                    } else if (payType == 26) {
                        val order: CreateOrder = Gson().fromJson(data, CreateOrder::class.java);
                        AllPayEngine.pay(
                            this@PayListActivity,
                            order.data.param.param, true
                        )
                    } else if (payType == 23) {
                        val order: CreateOrder = Gson().fromJson(data, CreateOrder::class.java);
                        WebViewActivity.startWithPayInfo(
                            this@PayListActivity,
                            "PayPal",
                            order.data.param.url, "${selectedItem?.name} \n $${selectedItem?.money}"
                        );

                    } else if (payType == 6) {
                        val order: CreateOrder = Gson().fromJson(data, CreateOrder::class.java);
                        payByOrder(order.data.order_no,order.data.param.param)
                    } else if (payType == 20) {
                        val order: WXModel = Gson().fromJson(data, WXModel::class.java);
                        payWithWx(
                            order.data.param.param,
                            order.data.order_no
                        )
                    }
                }

            }, paramList = param).start()
        }
    }

    /**
     * The value sent as order_no varies with the route it comes from: orderNum, the AllPay
     * "orderNum", the PayPal response id or the PayEngine callback orderNo. On success it finishes
     * this activity, so reporting twice within one screen cannot happen after a success.
     */
    fun reportPayResult(purchase: Any) {
        loadingDialog?.show()
        val param = ArrayList<UrlParam>()
        param.add(UrlParam(key = "order_no", value = purchase))
        HttpRequest(code = 1009, callback = object : RequestCallback {
            override fun onFailure(code: Int, message: String?) {
                if (message != null) {
                    Toast.makeText(this@PayListActivity, message, Toast.LENGTH_SHORT).show();
                }
                loadingDialog?.dismiss()
            }

            override fun onSuccess(code: Int, data: String?) {
                loadingDialog?.dismiss()
                IntentHelper.startActivity(
                    this@PayListActivity,
                    PaySuccessActivity::class.java,
                    arrayOf("pay_info" to "${selectedItem?.name} \n $${selectedItem?.money}")
                )
                finish()
            }
        }, paramList = param).start()
    }

    /**
     * The same list instance is reused across reloads; loadPayModes clears and refills it instead
     * of replacing it.
     */
    val dataList: MutableList<PayMode.Data>? = ArrayList()

    fun loadPayModes() {
        loadingDialog?.show()
        HttpRequest(code = 1007, callback = object : RequestCallback {
            override fun onFailure(code: Int, message: String?) {
                if (message != null) {
                    Toast.makeText(this@PayListActivity, message, Toast.LENGTH_SHORT).show();
                }
                loadingDialog?.dismiss()
            }

            // Replaces the list contents, then preselects the entry at selectedPosition (0 unless
            // changed) and marks it with selector. Example: three packages select the first one,
            // while an empty response leaves selectedItem unchanged.
            override fun onSuccess(code: Int, data: String?) {
                loadingDialog?.dismiss()

                val m: PayMode = Gson().fromJson(data, PayMode::class.java)
                dataList?.clear()
                dataList!!.addAll(m.data)
                if (dataList!!.size > selectedPosition) {
                    selectedItem = dataList!![selectedPosition]
                    dataList!![selectedPosition].selector = true
                }
                adapter!!.items = dataList
            }
        }, paramList = null).start()
    }

    /**
     * No loading dialog is shown here. A parse failure is printed and leaves payModel as it was,
     * which is null on first load.
     */
    fun loadPayInfo() {
        HttpRequest(code = 1011, callback = object : RequestCallback {
            override fun onFailure(code: Int, message: String?) {
                if (message != null) {
                    Toast.makeText(this@PayListActivity, message, Toast.LENGTH_SHORT).show();
                }
            }

            override fun onSuccess(code: Int, data: String?) {
                try {
                    val m: PayModel = Gson().fromJson(data, PayModel::class.java)
                    payModel = m
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }, paramList = null).start()
    }

    /**
     * A new popup is inflated on each call. While it is open the window is dimmed to half alpha,
     * and its dismiss listener restores full alpha. It expects payModel and its data.list to be
     * loaded, since the visibility checks below force-unwrap them.
     */
    fun showPayPopup() {
        val view: View = layoutInflater.inflate(R.layout.layout_bottom_paymenu, null)
        popupWindow = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popupWindow!!.setAnimationStyle(R.style.popwin_anim_style)
        val dw = ColorDrawable(Color.TRANSPARENT)
        popupWindow!!.setBackgroundDrawable(dw)
        popupWindow!!.showAtLocation(binding.root, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
        setWindowAlpha(0.5f)
        popupWindow!!.setOnDismissListener {
            setWindowAlpha(1f);
        }
        view.setOnTouchListener { v, event -> false }

        val btAlipayYuansheng: Button = view.findViewById(R.id.bt_alipay_yuansheng)
        val btAlipay: Button = view.findViewById(R.id.bt_alipay)
        val btYl: Button = view.findViewById(R.id.bt_yl)
        val btPaypal: Button = view.findViewById(R.id.bt_paypal)
        val btWxpay: Button = view.findViewById(R.id.bt_wxpay)
        val btWxpayguonei: Button = view.findViewById(R.id.bt_wxpayguonei)


        // Each button dismisses the popup first, so the window alpha is restored before
        // onPayButtonClick may show its own dialogs.
        btAlipay.setOnClickListener {
            popupWindow!!.dismiss()
            payType = 25;
            onPayButtonClick();
        }

        btPaypal.setOnClickListener {
            popupWindow!!.dismiss()
            payType = 23;
            onPayButtonClick();
        }
        btYl.setOnClickListener {
            popupWindow!!.dismiss()
            payType = 26;
            onPayButtonClick();
        }


        btAlipayYuansheng.setOnClickListener {
            popupWindow!!.dismiss()
            payType = 6;
            onPayButtonClick();
        }


        btWxpay.setOnClickListener {
            popupWindow!!.dismiss()
            payType = 22;
            onPayButtonClick();
        }

        btWxpayguonei.setOnClickListener {
            popupWindow!!.dismiss()
            payType = 20;
            onPayButtonClick();
        }

        //显示列表
        btAlipayYuansheng.visibility = if (payModel?.data!!.list!!.contains("6")) {
            View.VISIBLE
        } else {
            View.GONE
        }

        btAlipay.visibility = if (payModel?.data!!.list!!.contains("25")) {
            View.VISIBLE
        } else {
            View.GONE
        }
        btYl.visibility = if (payModel?.data!!.list!!.contains("26")) {
            View.VISIBLE
        } else {
            View.GONE
        }
        btPaypal.visibility = if (payModel?.data!!.list!!.contains("23")) {
            View.VISIBLE
        } else {
            View.GONE
        }

        btWxpay.visibility = if (payModel?.data!!.list!!.contains("22")) {
            View.VISIBLE
        } else {
            View.GONE
        }
        btWxpayguonei.visibility = if (payModel?.data!!.list!!.contains("20")) {
            View.VISIBLE
        } else {
            View.GONE
        }


    }


    /**
     * The modified attributes are assigned back to the window, because changing the returned
     * LayoutParams object alone does not update the window.
     */
    fun setWindowAlpha(alpha: Float) {
        val wl: WindowManager.LayoutParams = window.attributes
        wl.alpha = alpha
        window.attributes = wl
    }

}
