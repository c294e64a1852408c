/*
 * Displays the string extra named key in tvValue, using the binding that getBindView inflates and
 * stores.
 */
package com.pellato.haofei.cn

import android.os.Bundle
import com.pellato.haofei.cn.base.BaseActivity
import com.pellato.haofei.cn.databinding.ActivityTestBinding

class TestActivity: BaseActivity() {
    private lateinit var binding: ActivityTestBinding
    override fun getBindView() = ActivityTestBinding.inflate(layoutInflater).apply { this@TestActivity.binding = this }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra yields null, which leaves the text empty.
        val value = intent.getStringExtra("key")
        binding.tvValue.text = value
    }

}
