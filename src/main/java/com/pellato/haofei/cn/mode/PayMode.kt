/*
 * Holds a list of payment options with a code and message, where each option has a mutable
 * selector flag that defaults to false.
 */
package com.pellato.haofei.cn.mode

data class PayMode(
    val code: Int,
    val `data`: List<Data>,
    val message: String
) {
    data class Data(
        val id: String,
        val money: String,
        val name: String,
        val package_id: String,
        var selector:Boolean = false
    )
}
