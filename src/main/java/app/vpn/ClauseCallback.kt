/*
 * Two no-argument callbacks, one for each answer the user can give.
 */
package app.vpn

/**
 * 用户协议弹窗的选择结果
 */
interface ClauseCallback {
    fun onReject()
    fun onAccept()
}
