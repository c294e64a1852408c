package app.vpn

import com.pellato.haofei.cn.mode.XianLu
import j0.a_2

class LineListType : a_2<ArrayList<XianLu>>()
