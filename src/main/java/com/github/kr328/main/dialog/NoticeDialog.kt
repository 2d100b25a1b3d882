/*
 * A simple confirmation dialog built from a message plus an optional header and optional button
 * labels. After it is shown, showAtCenter is called with 0.8. Tapping a button reports true for OK
 * or false for cancel to the OnSelect listener, then dismisses the dialog.
 */
package com.github.kr328.main.dialog

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import com.github.kr328.main.R
import com.github.kr328.main.databinding.DialogNoticeBinding

/**
 * 简单提示弹窗
 */
class NoticeDialog(
    context: Context,
    private val title: CharSequence,
    private val head:String = "提示",
    private val ok:String = "确定",
    private val cancel:String = "取消"
) : BaseDialog(context, R.style.TransParentDialogStyle) {
    private lateinit var binding: DialogNoticeBinding
    /**
     * Optional; if no listener is set, both buttons still dismiss the dialog.
     */
    private var onSelect: OnSelect?=null


    fun setOnSelect(onSelect: OnSelect?) {
        this.onSelect = onSelect
    }

    fun interface OnSelect{
        fun onSelect(ok:Boolean)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogNoticeBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        binding.tvOk.setOnClickListener {
            onSelect?.onSelect(true)
            dismiss()
        }

        binding.tvCancel.setOnClickListener {
            onSelect?.onSelect(false)
            dismiss()
        }

        // An empty head or title leaves the layout's own text in place.
        if(TextUtils.isEmpty(head).not()){
            binding.tvHead.text = head
        }
        if(TextUtils.isEmpty(title).not()){
            binding.tvTitle.text = title
        }

        // An empty label hides its button rather than showing a blank one, so passing an empty
        // cancel gives a dialog with only one button.
        if(TextUtils.isEmpty(ok).not()){
            binding.tvOk.text = ok
            binding.tvOk.visibility = View.VISIBLE
        }else{
            binding.tvOk.visibility = View.GONE
        }

        if(TextUtils.isEmpty(cancel).not()){
            binding.tvCancel.text = cancel
            binding.tvCancel.visibility = View.VISIBLE
        }else{
            binding.tvCancel.visibility = View.GONE
        }

        // The divider is shown only when both buttons are visible.
        if (binding.tvOk.visibility == View.GONE || binding.tvCancel.visibility == View.GONE){
            binding.line.visibility = View.GONE
        }else{
            binding.line.visibility = View.VISIBLE
        }
    }

    override fun show() {
        super.show()
        showAtCenter(0.8)
    }

}
