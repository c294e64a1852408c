/*
 * Mutable entry with id, title, an address list, status flags and a latency that starts at -1.
 */
package com.pellato.haofei.cn.mode

class XianLu {
    var id: String? = null
    var title: String? = null
    var ip_list: ArrayList<IpModel>? = null
    
    var is_free: Int = 0
    var usable: Int = 0
    var selector = false
    var isEnabled = false
    var latency = -1f

    /**
     * Being inner, each instance is bound to an outer XianLu.
     */
    inner class IpModel {
        var ip: String? = null
        var canuse: Int = 0
        var port: Int = 0
    }
}
