/*
 * Lets the user pick a connection line from a list. On create it fetches the line list (request
 * type 1003) and stores the raw "data" string under "key.line", then builds the list through
 * LineSelector.loadLines() whether the fetch worked or failed. The line whose id matches the saved
 * "key.xianluid" is marked selected, its title is shown, and its IPs are pinged on a worker
 * thread. The smallest time returns to the main thread through handler, which picks a delay icon.
 * Tapping a row saves that line, returns result 101 and closes.
 */
package com.pellato.haofei.cn

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import app.listener.OnItemClickListener
import app.network.HttpRequest
import app.network.RequestCallback
import app.vpn.LineSelector
import app.vpn.PrefsHelper
import com.pellato.haofei.cn.adapter.LineAdapter
import com.pellato.haofei.cn.base.BaseActivity
import com.pellato.haofei.cn.databinding.ActivityLineBinding
import com.pellato.haofei.cn.mode.XianLu
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.Random
import org.json.JSONObject

class LineActivity : BaseActivity() {

    private lateinit var binding: ActivityLineBinding
    /**
     * Set only when a row is tapped, just before the activity finishes.
     */
    var selectedLine: XianLu? = null
    private var adapter: LineAdapter? = null
    /**
     * Counts entries that were skipped or gave a time; an entry whose ping throws is not counted,
     * so pingCount then stays below totalPings.
     */
    var pingCount = 0
    var totalPings = 0
    /**
     * Loaded only when a saved line id exists; the handler cancels it once a real time arrives.
     */
    private var animation: Animation? = null
    /**
     * Id read from "key.xianluid"; empty means no line has been chosen yet.
     */
    private var selectedId: String = ""

    // Shows the delay icon for the fastest ping result (-1 means no result)
    @SuppressLint("HandlerLeak")
    val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Only what == 1 is handled. Example thresholds: 120 gives delay_l, 200 gives delay_m
            // and 250 gives delay_h. The -1 branch changes the icon but leaves the animation
            // running.
            if (msg.what == 1) {
                val time = msg.obj as Float
                if (time == -1f) {
                    binding.ivRight.setImageResource(R.mipmap.delay_n)
                } else if (time <= 150 && time != -1f) {
                    binding.ivRight.setImageResource(R.mipmap.delay_l)
                    binding.ivRight.clearAnimation()
                    animation!!.cancel()
                } else if (time > 150 && time < 250) {
                    binding.ivRight.setImageResource(R.mipmap.delay_m)
                    animation!!.cancel()
                    binding.ivRight.clearAnimation()
                } else if (time >= 250) {
                    binding.ivRight.setImageResource(R.mipmap.delay_h)
                    animation!!.cancel()
                    binding.ivRight.clearAnimation()
                }
            }
        }
    }

    override fun getBindView(): ViewBinding {
        binding = ActivityLineBinding.inflate(layoutInflater)
        return binding
    }


    /**
     * Shows the loading dialog first; both callbacks dismiss it and call populateList, so the list
     * is still built from stored data when the request fails.
     */
    fun requestLineList() {
        loadingDialog!!.show()
        val request = HttpRequest(1003, object : RequestCallback {
            override fun onFailure(type: Int, errorMsg: String?) {
                if(errorMsg != null){
                    val toast = Toast.makeText(this@LineActivity, errorMsg, Toast.LENGTH_SHORT)
                    toast.show()
                }
                loadingDialog!!.dismiss()

                populateList()
            }

            override fun onSuccess(type: Int, data: String?) {
                val json = JSONObject(data)
                val s = json.getString("data")
                // Saved before populateList runs, so the list built next comes after this write.
                PrefsHelper.putString("key.line", s)

                loadingDialog!!.dismiss()

                populateList()
            }
        }, null)
        request.start()
    }

    /**
     * Runs on a worker thread started by populateList and pings each IP in turn, one packet with a
     * 4 second deadline, so a line with n unreachable IPs can block for about 4n seconds.
     */
    fun pingAllIps(line: XianLu) {
        try {
            val ipAddresses = line.ip_list!!

            if (ipAddresses.size > 0) {
                // -1 means no time yet, and the handler maps it to delay_n.
                var minimum = -1f
                pingCount = 0
                totalPings = line.ip_list!!.size

                for (model in line.ip_list!!) {
                    try {
                        if (TextUtils.isEmpty(model.ip)) {
                            pingCount++
                            continue
                        }
                        val ip = model.ip.toString().trim()
                        // Entries starting with "-" are counted as handled but never pinged.
                        if (ip.startsWith("-")) {
                            pingCount++
                            continue
                        }
                        val process = Runtime.getRuntime()
                            .exec(arrayOf("/system/bin/ping", "-c", "1", "-w", "4", "-s", "24", ip))
                        val inputStream = process.inputStream
                        val reader = BufferedReader(InputStreamReader(inputStream))
                        val buffer = StringBuffer()
                        // Keep the first output line that carries a time in ms
                        while (true) {
                            val s = reader.readLine() ?: break
                            if (s.indexOf("ms") > 0) {
                                buffer.append(s)
                                break
                            }
                        }
                        process.destroy()
                        val output = buffer.toString()
                        // Take the value after the last "=", or a random 200..279 when there is none
                        val resultStr: String = if (output.contains("=")) {
                            // Example: "64 bytes from ...: icmp_seq=1 ttl=57 time=12.3 ms" gives
                            // "12.3 ms" after the last "=", and then "12.3" once " ms" is removed.
                            output.substring(output.lastIndexOf("=") + 1, output.length).replace(" ms", "")
                        } else {
                            (Random().nextInt(80) + 200).toString()
                        }

                        // A non-numeric string throws here; the catch below skips the entry
                        // without incrementing pingCount.
                        val ptime = resultStr.toFloat()
                        pingCount++

                        if (minimum < 0 || minimum > ptime) {
                            minimum = ptime
                        }
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }

                // A message is sent only when every entry was counted, and it carries the minimum
                // to the main thread.
                if (pingCount == totalPings) {
                    val message = Message.obtain()
                    message.what = 1
                    message.obj = minimum
                    handler.sendMessage(message)
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    fun onBackClick(view: View) {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding.flBack.setOnClickListener { onBackClick(it) }
        // An empty id shows the "choose a line" prompt and skips loading the animation.
        selectedId = PrefsHelper.getStringWithDefault("key.xianluid","").toString()
        if(selectedId.isEmpty()){
            binding.tvCountryName.text = "请选择线路"
        }else{
            animation = AnimationUtils.loadAnimation(this, R.anim.anim_line)
            animation!!.setInterpolator(LinearInterpolator())
        }
        requestLineList()
    }

    fun populateList(){
        // The result must be non-null; an empty list leaves the RecyclerView without an adapter.
        val lines = LineSelector.loadLines()!!
        if (lines.size > 0) {

            binding.lineList.setLayoutManager(LinearLayoutManager(this))
            adapter = LineAdapter()
            binding.lineList.setAdapter(adapter)

            for (lu in lines) {
                // Every line whose id matches is marked and gets its own ping thread, started
                // before the adapter receives its items.
                if (lu.id.equals(selectedId)) {
                    binding.tvCountryName.setText(lu.title)
                    lu.selector = true
                    Thread { pingAllIps(lu) }.start()
                }
            }

            adapter!!.items = lines
            adapter!!.setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(position: Int) {
                    selectedLine = lines.get(position)
                    // Read back in onCreate on the next visit to mark this line as selected.
                    PrefsHelper.putString("key.xianluid", selectedLine!!.id.toString())
                    PrefsHelper.putInt("key.isfree", selectedLine!!.is_free)


                    // Result code 101 tells the caller that a line was chosen.
                    setResult(101)
                    finish()
                }
            })

            adapter!!.pingAll()
        }
    }

}
