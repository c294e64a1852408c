/*
 * Lists payment packs (PayMode.Data) as single-choice rows, each showing a name and a price after
 * a dollar sign. Tapping a row clears every item's selector, marks that row's bean, redraws all
 * rows and reports the position to the listener if one is set.
 */
package com.pellato.haofei.cn.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.pellato.haofei.cn.R
import com.pellato.haofei.cn.databinding.ItemPackBinding
import com.pellato.haofei.cn.mode.PayMode

class PayAdapter : CommonRvAdapter<PayMode.Data, ItemPackBinding>() {

    override fun bindItem(holder: CommonRvHolder<ItemPackBinding>, position: Int, binding: ItemPackBinding, bean: PayMode.Data) {

        // The selector flag alone picks the check icon and the background, so a redraw shows the
        // current choice.
        if (bean.selector) {
            binding.ivChack.setImageResource(R.mipmap.chack)
            binding.rlItemPack.background =
                binding.rlItemPack.context.getDrawable(R.drawable.btn_bac_s);
        } else {
            binding.ivChack.setImageResource(R.mipmap.nochack)
            binding.rlItemPack.background =
                binding.rlItemPack.context.getDrawable(R.drawable.btn_bac);
        }
        binding.tvTop.text = bean.name
        // A money value of 4.99 is shown as "$ 4.99".
        binding.tvRight.text = "$ ${bean.money}"

        holder.itemView.setOnClickListener {
            items.forEach { it.selector = false }
            // This marks the bean captured at bind time rather than looking it up by position.
            bean.selector = true
            notifyDataSetChanged()
            // With no listener set, the tap still changes the selection and nothing is reported.
            itemClickListener?.onItemClick(position)
        }
    }


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CommonRvHolder<ItemPackBinding> {
        val binding = ItemPackBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return CommonRvHolder(binding)
    }
}
