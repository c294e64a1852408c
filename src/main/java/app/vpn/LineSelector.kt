/*
 * Reads the saved line list from preferences as JSON and probes one address of the selected line
 * on each call. The selected line is the one whose id equals key.xianluid. ipIndex is held in this
 * object, so successive checkPing calls step through that line's addresses.
 */
package app.vpn

import com.google.gson.Gson
import com.pellato.haofei.cn.mode.XianLu

object LineSelector {
    // 记录当前尝试联通的 ip 数组下标
    var ipIndex = 0

    // 获取本地线路
    fun loadLines(): ArrayList<XianLu>? {
        val linesJson = PrefsHelper.getStringWithDefault("key.line", "")!!
        return if (linesJson.isNotEmpty()) {
            val type = LineListType().type
            Gson().fromJson<ArrayList<XianLu>>(linesJson, type)
        } else {
            null
        }
    }

    // 加载本地线路, 检测当前下标的 ip, 不通则下标后移, 下次调用时检测下一个
    fun checkPing(pingCheckCallBack: PingCallback) {
        val xianluid = PrefsHelper.getStringWithDefault("key.xianluid", "")
        val lines = loadLines()
        if (lines == null) {
            return
        }
        val line = lines.firstOrNull { it.id == xianluid } ?: return
        // With three addresses, ipIndex 3 calls onFailure(null); an unreachable entry calls
        // neither callback.
        if (line.ip_list!!.size > 0 && line.ip_list!!.size > ipIndex) {
            if (IpChecker.isReachable(
                    line.ip_list!![ipIndex].ip,
                    line.ip_list!![ipIndex].port
                )
            ) {
                pingCheckCallBack.onSuccess(line.ip_list!![ipIndex])
            } else {
                ipIndex += 1
            }
        } else {
            pingCheckCallBack.onFailure(null)
        }
    }

    interface PingCallback {
        fun onSuccess(ipModel:XianLu.IpModel)
        fun onFailure(ipModel:XianLu.IpModel?)
    }
}
