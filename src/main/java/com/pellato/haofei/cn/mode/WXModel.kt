/*
 * Immutable nested reply for an order: amount, currency, order number and username, with the
 * signed payment parameters reached through data.param.param.
 */
package com.pellato.haofei.cn.mode

data class WXModel(
    val code: Int,
    val `data`: Data,
    val duration: Double,
    val message: String
) {
    data class Data(
        val currency: String,
        val money: String,
        val order_no: String,
        val `package`: String,
        val param: Param,
        val username: String
    ) {
        data class Param(
            val param: WxParam
        ) {
            data class WxParam(
                val appId: String,
                val nonceStr: String,
                val packageValue: String,
                val partnerId: String,
                val prepayId: String,
                val sign: String,
                val timeStamp: String
            ) {
                /**
                 * Replaces the data-class default, which would print WxParam(...), so the output
                 * is labelled Param(...); all seven fields, sign included, still appear in it.
                 */
                override fun toString(): String =
                    "Param(appId=$appId, nonceStr=$nonceStr, packageValue=$packageValue, partnerId=$partnerId, prepayId=$prepayId, sign=$sign, timeStamp=$timeStamp)"
            }
        }
    }
}
