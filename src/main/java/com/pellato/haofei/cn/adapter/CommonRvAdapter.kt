/*
 * A base RecyclerView adapter that keeps a list of items and an optional click listener. It passes
 * each bind to the subclass's bindItem, together with the holder's view binding. Subclasses create
 * the holders and draw the rows. Assigning a new list redraws every row.
 */
package com.pellato.haofei.cn.adapter

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.listener.OnItemClickListener

abstract class CommonRvAdapter<E, V : ViewBinding> : RecyclerView.Adapter<CommonRvHolder<V>>() {
    /**
     * This can only be set through setOnItemClickListener, so subclasses read it but never replace
     * it.
     */
    var itemClickListener: OnItemClickListener? = null
        private set

    /**
     * Replacing the list redraws every row, as its size may differ from the old one.
     */
    open var items: MutableList<E> = mutableListOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    abstract fun bindItem(holder: CommonRvHolder<V>, position: Int, binding: V, item:E)

    override fun onBindViewHolder(holder: CommonRvHolder<V>, position: Int) {
        // The holder's adapterPosition is used both as the position passed on and as the index
        // into items, in place of the position argument.
        bindItem(
            holder,
            holder.adapterPosition,
            holder.binding,
            items[holder.adapterPosition]
        )
    }

    fun setOnItemClickListener(itemClickListener: OnItemClickListener) {
        this.itemClickListener = itemClickListener
    }

    override fun getItemCount() =items.size
}
