/*
 * Holds a create-order response, with a code and message wrapping the amount, currency, order
 * number, package, username and a nested param and url pair.
 */
package com.pellato.haofei.cn.mode

data class CreateOrder(
    val code: Int,
    val `data`: Data,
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
            val param: String,
            val url: String
        )
    }
}
