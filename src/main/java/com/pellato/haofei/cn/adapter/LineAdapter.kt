/*
 * Shows network lines (XianLu) as single-choice rows with a free badge and a latency icon, and
 * probes their servers in the background. pingAll submits one PingTask per line to a thread pool.
 * Each task tries a TCP ping/pong exchange with every server of the line and marks the line
 * enabled on a pong reply. It then runs the system ping on each server and stores the lowest time
 * as the line's latency. bindItem picks the icon from that stored latency, and the task redraws
 * the list once a latency is stored.
 */
package com.pellato.haofei.cn.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import com.pellato.haofei.cn.R
import com.pellato.haofei.cn.VpnApp
import com.pellato.haofei.cn.databinding.ItemLineBinding
import com.pellato.haofei.cn.mode.XianLu
import java.io.BufferedReader
import java.io.DataInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.net.Socket
import java.util.Random
import java.util.concurrent.Callable
import java.util.concurrent.Executors

class LineAdapter : CommonRvAdapter<XianLu, ItemLineBinding>() {

    override fun bindItem(holder: CommonRvHolder<ItemLineBinding>, position: Int, binding: ItemLineBinding, bean:XianLu) {
        binding.tvName.text = bean.title
        // The handler keeps the position from bind time. It clears selector on every item and sets
        // it on the tapped one, leaving only that row selected, then redraws all rows and reports
        // the position.
        holder.itemView.setOnClickListener {
            items.forEach { it.selector = false }
            items[position].apply {
                selector = true
            }
            notifyDataSetChanged()
            // A listener must be set before any row is tapped, because !! throws when it is null.
            itemClickListener!!.onItemClick(position)
        }
        if (bean.selector) {
            binding.ivSelect.setImageResource(R.mipmap.select)
            binding.selectBac.setBackgroundResource(R.drawable.item_bac_s)
        }else{
            binding.ivSelect.setImageResource(R.mipmap.noselect)
            binding.selectBac.setBackgroundResource(R.drawable.item_bac);
        }
        // Only an is_free of 1 shows the badge; INVISIBLE still keeps the badge's space in the
        // layout.
        when (bean.is_free) {
            1 -> binding.ivFree.visibility = View.VISIBLE
            else -> binding.ivFree.visibility = View.INVISIBLE
        }
        // The spin starts on every bind. Only the -1 branch below leaves it running, and the other
        // branches stop it.
        val mLoadingAnimation = AnimationUtils.loadAnimation(VpnApp.appContext, R.anim.loading_animation)
        mLoadingAnimation.interpolator = LinearInterpolator()
        binding.ivRight.startAnimation(mLoadingAnimation)
        val latency = bean.latency
        // latency is in milliseconds. Up to 150, between 150 and 250, and 250 or more
        // each choose their own icon.
        when {
            // A latency of exactly -1 shows the first icon and keeps it spinning.
            latency == -1.0f -> {
                binding.ivRight.setImageResource(R.mipmap.net1)
            }

            latency <= 150.0f && latency != -1.0f -> {
                binding.ivRight.setImageResource(R.mipmap.net2)
                binding.ivRight.clearAnimation()
                mLoadingAnimation.cancel()
            }

            latency > 150.0f && latency < 250.0f -> {
                binding.ivRight.setImageResource(R.mipmap.net3)
                mLoadingAnimation.cancel()
                binding.ivRight.clearAnimation()
            }

            latency >= 250.0f -> {
                binding.ivRight.setImageResource(R.mipmap.net4)
                mLoadingAnimation.cancel()
                binding.ivRight.clearAnimation()
            }
        }
    }

    /**
     * Each call makes a new cached pool and submits one task per current item, so lines are probed
     * in parallel. Results come back through each task's redraw, not through the returned futures.
     */
    fun pingAll() {
        val servers = items

        val executor = Executors.newCachedThreadPool()

        servers.forEach {
            if (!executor.isShutdown) {
                executor.submit(PingTask(it))
            } else {
                executor.shutdown()
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CommonRvHolder<ItemLineBinding> {
        val binding = ItemLineBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return CommonRvHolder(binding)
    }


    // Checks each server of a line with a "ping"/"pong" exchange over TCP,
    // then measures the lowest ICMP latency of the line.
    inner class PingTask(private val line: XianLu) : Callable<XianLu> {

        private var ipCount = 0
        private var processedCount = 0

        override fun call(): XianLu {

            return pingHosts(line)
        }

        fun pingHosts(line: XianLu): XianLu {
            // ip_list must not be null. The !! throws otherwise, and the exception leaves call.
            val ipModels = line.ip_list!!
            processedCount = 0
            ipCount = ipModels.size

            for (ipModel in ipModels) {
                try {
                    // Connecting may block or throw. Failures are caught per server, so the loop
                    // goes on to the next one.
                    val socket = Socket(ipModel.ip, ipModel.port)

                    // A read waits at most 2000 ms; a timeout throws and is caught below.
                    socket.soTimeout = 2000
                    if (socket.isConnected) {

                        val outputStream = socket.getOutputStream()

                        val message = "ping" + System.currentTimeMillis() + "1"

                        outputStream.write(message.toByteArray(Charsets.UTF_8))

                        outputStream.flush()

                        val inputStream = socket.getInputStream()

                        val buffer = ByteArray(1024)

                        // There is a single read of up to 1024 bytes, and the reply must be
                        // exactly "pong" within it. At end of stream, read returns -1, and the
                        // String constructor then throws into the catch.
                        val len = DataInputStream(inputStream).read(buffer)

                        val reply = String(buffer, 0, len, Charsets.UTF_8)

                        if (reply == "pong") {

                            outputStream.close()
                            socket.close()

                            // One server answering pong enables the whole line; this method never
                            // sets it back to false.
                            line.isEnabled = true
                        } else {
                            outputStream.close()
                            socket.close()
                        }
                    }
                    processedCount++
                } catch (e: Exception) {
                    e.printStackTrace()
                    processedCount++
                }
            }
            // Each server adds one to processedCount whether it answered or threw, so latency is
            // measured after every server has been tried.
            if (processedCount == ipCount) {
                measureLatency(line, ipModels)
            }
            return line
        }

        fun measureLatency(lu: XianLu, list: ArrayList<XianLu.IpModel>) {
            try {
                // With no servers the method returns at once and latency keeps its old value.
                if (list.size <= 0) {
                    return
                }
                var count = 0
                var minimum = -1f
                val size = list.size
                list.indices.forEach { i ->
                    try {
                        val host = list[i].ip
                        // Because forEach is inline, this return leaves measureLatency entirely.
                        // An empty host therefore skips the remaining servers, and no latency is
                        // stored.
                        if (TextUtils.isEmpty(host)) return
                        // The flags send one packet (-c 1), give up after 4 seconds (-w 4) and use
                        // a 24-byte payload (-s 24).
                        val p = Runtime.getRuntime()
                            .exec(arrayOf("/system/bin/ping", "-c", "1", "-w", "4", "-s", "24", "$host"))
                        val reader =
                            BufferedReader(InputStreamReader(p.inputStream))
                        var str: String?
                        val buffer = StringBuffer()

                        while (reader.readLine().also {
                                str = it
                            } != null) {
                            // Keeps only the first output line that contains "ms" after its first
                            // character, then stops reading.
                            if (str!!.indexOf("ms") > 0) {
                                buffer.append(str)
                                break
                            }
                        }
                        p.destroy()

                        val bufferStr = buffer.toString()
                        // For "time=23.4 ms", the text after the last "=" is "23.4 ms", and
                        // removing " ms" leaves "23.4". Without any "=", a value from 200 to 279
                        // is used instead.
                        val delayStr = if (bufferStr.contains("=")) {
                            var value = bufferStr.substring(bufferStr.lastIndexOf("=") + 1)
                            value = value.replace(" ms", "")
                            value
                        } else {
                            "${Random().nextInt(80) + 200}"
                        }

                        // Text that is not a number throws here. The catch then skips that server,
                        // so count falls short.
                        val delayConvert = delayStr.toFloat()
                        count++
                        if (minimum < 0 || minimum > delayConvert) {
                            // Starting at -1 lets the first value through. For example, times of
                            // 40, 25 and 60 leave minimum at 25.
                            minimum = delayConvert
                        }
                        // Stores a value only when every server produced one. A server that throws
                        // leaves count short, and latency stays unchanged.
                        if (count == size) {
                            lu.latency = minimum

                            // The redraw is posted through VpnApp.applicationHandler rather than
                            // called on this pool thread.
                            VpnApp.applicationHandler.post {
                                notifyDataSetChanged()
                            }
                        }
                    } catch (ignore: Exception) {
                        ignore.printStackTrace()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

}
