/*
 * Captures the generic type ArrayList<XianLu> so Gson can deserialize line lists.
 */
package app.vpn

import com.pellato.haofei.cn.mode.XianLu
import com.google.gson.reflect.TypeToken

class LineListType : TypeToken<ArrayList<XianLu>>()
