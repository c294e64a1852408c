/*
 * Draws a horizontal row of dots in which every third dot is larger, and paints the first share of
 * them in the active color in proportion to progress, which is read as 0–100. Colors, radii and
 * spacing come from the IndicatorView styled attributes. Dot positions are computed once on the
 * first draw, cached in radiusAll, and converted to pixels on every draw. Setting progress
 * requests a redraw from any thread.
 */
package com.pellato.haofei.cn.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.pellato.haofei.cn.R
import com.pellato.haofei.cn.VpnApp
import kotlin.math.min

class ProgressView @JvmOverloads constructor(
    mContext: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : View(mContext, attributeSet, defStyle) {

    companion object {
        /**
         * Rounds to the nearest pixel, so 10 dp at density 2.75 gives 27.5 + 0.5, which truncates
         * to 28. This requires VpnApp.appContext to be set before any view draws.
         */
        fun dpToPx(dp: Float): Int {
            val scale = VpnApp.appContext.resources.displayMetrics.density
            return (dp * scale + 0.5f).toInt()
        }
    }

    //每个点的坐标
    lateinit var radiusAll: Array<IntArray>
    var spacWidth: Int = 60 //空格宽度
    var largeRadius: Int = 15 //大点宽度
    var smallRadius: Int = 10 //小点宽度
    private val context: Context
    var progress: Int = 0
        set(value) {
            field = value
            synchronized(this.lock) {
                // invalidate must run on the thread that created the view, so other threads use
                // postInvalidate.
                if (Thread.currentThread() != this.uiThread) {
                    postInvalidate()
                } else {
                    invalidate()
                }
            }
        }

    var TAG: String = "ProgressView"
    private val lock: Any = Any()
    private var needsInit: Boolean = true
    private var height: Int = 0
    private val paint: Paint = Paint()
    /**
     * Captured at construction, so this is the thread that inflated or built the view.
     */
    private val uiThread: Thread = Thread.currentThread()

    // 这里我们获取自定义的属性
    private val inactiveColor: Int
    private val activeColor: Int

    init {
        val a = mContext.theme.obtainStyledAttributes(
            attributeSet,
            R.styleable.IndicatorView,
            defStyle,
            0
        )
        this.context = mContext
        this.inactiveColor = a.getColor(R.styleable.IndicatorView_inactiveColor, Color.GRAY)
        this.activeColor = a.getColor(R.styleable.IndicatorView_activeColor, Color.RED)
        //设置大点小圆点的半径
        this.largeRadius = a.getInt(R.styleable.IndicatorView_largeRadius, 15)
        this.smallRadius = a.getInt(R.styleable.IndicatorView_smallRadius, 10)
        this.spacWidth = a.getInt(R.styleable.IndicatorView_spacWidth, 60)
        a.recycle()
    }

    /**
     * 计算每个点【的坐标】分布情况
     */
    fun drawCircles(canvas: Canvas) {
        // The dot count and positions are computed once on the first draw and reused on every
        // later draw.
        if (needsInit) {
            //从最左侧开始计算起，
            //除去一个大点/和一个空格的宽度，并且平均分成几个点
            val x: Int = ((width / dpToPx((largeRadius * 2 + spacWidth).toFloat())))
            radiusAll = Array(x) { IntArray(2) }
            height = getHeight()
            for (i: Int in radiusAll.indices) {
                // This reduces to spacWidth*i + largeRadius*(2i+2). With the defaults it gives 30,
                // 120, 210 and so on, a step of 90 dp.
                radiusAll[i][0] = (spacWidth * i + largeRadius + largeRadius * ((i * 2) + 1))
                // Indexes 2, 5, 8 and so on get the large radius.
                if (((i % 3) == 2)) {
                    radiusAll[i][1] = largeRadius //大点
                } else {
                    radiusAll[i][1] = smallRadius //小点
                }
            }
            needsInit = false
        }
        val num: Int = radiusAll.size
        // Integer division rounds down: with 6 dots, progress 50 activates 3, and progress 40
        // activates 240/100 = 2.
        val activeNum = (num * progress / 100)
        for (i: Int in radiusAll.indices) {
            if (i < activeNum) {
                paint.color = activeColor
            } else {
                paint.color = inactiveColor
            }
            val x: Int = dpToPx(radiusAll[i][0].toFloat())
            // Centers the dots vertically using the height cached at the first draw.
            val y: Int = height / 2
            val radius: Int = dpToPx(radiusAll[i][1].toFloat())
            canvas.drawCircle(x.toFloat(), y.toFloat(), radius.toFloat(), paint)
        }
    }

    /**
     * An exact spec wins, an at-most spec caps the default, and an unspecified spec keeps the
     * default.
     */
    fun measureSize(defaultSize: Int, measureSpec: Int): Int {
        var result: Int = defaultSize
        val specMode: Int = MeasureSpec.getMode(measureSpec)
        val specSize: Int = MeasureSpec.getSize(measureSpec)
        when (specMode) {
            MeasureSpec.UNSPECIFIED -> result = defaultSize
            MeasureSpec.AT_MOST -> result = min(defaultSize, specSize)
            MeasureSpec.EXACTLY -> result = specSize
        }
        return result
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        paint.isAntiAlias = true
        drawCircles(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The defaults of 100 by 20 are raw pixels and replace the size set by the super call.
        setMeasuredDimension(
            measureSize(100, widthMeasureSpec),
            measureSize(20, heightMeasureSpec)
        )
    }
}
