/*
 * Immutable reply holding a status code, message, duration and a list of strings.
 */
package com.pellato.haofei.cn.mode

data class PayModel(
    val code: Int,
    val `data`: Data,
    val duration: Double,
    val message: String
) {
    data class Data(
        val list: List<String>
    )
}
