/*
 * Shows a notice dialog that cannot be cancelled. The title and content are stored by chained
 * setters and applied in onStart. Once the content text is laid out, the scroll container's height
 * is set to fit the text, kept between a minimum and a maximum.
 */
package com.github.kr328.main.dialog

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import com.github.kr328.main.R
import com.github.kr328.main.databinding.DialogHomeNoticeBinding
import com.github.kr328.main.utils.ScreenSizeUtils
import com.github.kr328.main.utils.getScreenHeight

/**
 * 通知dialog
 */
class HomeNoticeDialog(context: Context):BaseDialog(context, R.style.TransParentDialogStyle) {
    private lateinit var binding: DialogHomeNoticeBinding
    private var content: CharSequence?=null
    private var title: String?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogHomeNoticeBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)

        binding.close.setOnClickListener {
            dismiss()
        }
    }

    fun setTitle(title:String?): HomeNoticeDialog{
        this.title = title
        return this
    }

    fun setContent(content: CharSequence?): HomeNoticeDialog{
        this.content = content
        return this
    }

    override fun onStart() {
        super.onStart()
        // A null or empty title keeps whatever text the layout already has; the same applies to
        // the content below.
        if(TextUtils.isEmpty(title).not()){
            binding.tvTitle.text = title
        }

        if (TextUtils.isEmpty(content).not()){
            binding.tvContent.text = content
        }

        // Posted so that lineCount is read after layout, because before layout it can be 0.
        binding.tvContent.post {
            // The text height plus 20 scaled dp of padding, e.g. 3 lines of 40 px give 120 px plus
            // that padding.
            var lineHeight = binding.tvContent.lineHeight * binding.tvContent.lineCount + ScreenSizeUtils.scaledDp(context, 20f)
            // 最小高度
            var minHeight =  ScreenSizeUtils.scaledDp(context, 150f)
            // 最大高度
            var maxHeight = if(context is Activity){
                // 设置为总高度的70%
                (getScreenHeight(context as Activity)*0.7).toInt()
            }else{
                // 未知高度
                ScreenSizeUtils.scaledDp(context, 200f)
            }

            var params = binding.scroll.layoutParams
            // The height is first raised to at least minHeight and then capped at maxHeight, so
            // maxHeight wins if it is the smaller of the two.
            params.height = lineHeight.coerceAtLeast(minHeight).coerceAtMost(maxHeight)
            binding.scroll.layoutParams = params

            binding.tvContent.minimumHeight = params.height
            binding.tvContent.minHeight = params.height
        }
    }

    override fun show() {
        setCancelable(false)
        super.show()
        showAtCenter()
    }
}
