/*
 * Shows the user's invite link and code fetched through HelpLogic.invite, and lets the user copy
 * either one or share the link through a system chooser. Every button listener is attached inside
 * the invite callback, so the buttons have no click handlers until that callback has delivered
 * link and code.
 */
package com.github.kr328.main

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.github.kr328.main.base.BaseActivity
import com.github.kr328.main.databinding.AcInviteBinding
import com.github.kr328.main.utils.toast

class InviteAc : BaseActivity() {
    lateinit var binding: AcInviteBinding
    lateinit var logic: HelpLogic
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AcInviteBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.toolbar.setNavigationOnClickListener {
            finish()
        }
        logic = HelpLogic(this)
        logic.invite { link, code ->
            binding.link.setText(link)
            binding.code.setText(code)
            binding.copyLink.setOnClickListener {
                copyToClipboard(link)
                toast("已复制", this)
            }
            binding.copyCode.setOnClickListener {
                copyToClipboard(code)
                toast("已复制", this)
            }
            binding.share.setOnClickListener {
                val shareIntent = Intent(Intent.ACTION_SEND).apply {
                    type = "text/plain"
                    putExtra(Intent.EXTRA_TEXT, link)
                }
                val sharedIntent = Intent.createChooser(shareIntent, "分享")
                // Checks that some activity handles a plain-text ACTION_SEND before launching the
                // chooser, so startActivity is not called without a target.
                if (shareIntent.resolveActivity(packageManager) != null) {
                    startActivity(sharedIntent)
                } else {
                    toast("No app available to handle this action", this)
                }
            }
        }
    }

    fun copyToClipboard(text: String) {
        // The type check covers a null or unexpected service, in which case nothing is copied.
        getSystemService(Context.CLIPBOARD_SERVICE).let {
            if (it is ClipboardManager) {
                it.setPrimaryClip(ClipData.newPlainText("text", text))
            }
        }
    }
}
