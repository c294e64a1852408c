/*
 * Keeps a row's view binding, whose root becomes the row view.
 */
package com.pellato.haofei.cn.adapter

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

open class CommonRvHolder<V : ViewBinding>(val binding: V) : RecyclerView.ViewHolder(binding.root)
