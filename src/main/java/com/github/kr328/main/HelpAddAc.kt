/*
 * Form for opening a new help ticket. A LevelD dialog fills in the type field, and commit checks
 * that the theme and description are not empty. Commit then maps the type text to a numeric level
 * and hands all three values to HelpLogic.add.
 */
package com.github.kr328.main

import android.os.Bundle
import com.github.kr328.main.base.BaseActivity
import com.github.kr328.main.databinding.AcHelpAddBinding
import com.github.kr328.main.dialog.LevelD
import com.github.kr328.main.utils.toast

class HelpAddAc : BaseActivity() {
    lateinit var binding: AcHelpAddBinding
    lateinit var logic: HelpLogic
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        transparentStatus(true)
        binding = AcHelpAddBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.toolbar.setNavigationOnClickListener {
            finish()
        }
        logic = HelpLogic(this)
        binding.type.setOnClickListener {
            // A new dialog is made on each click. Its callback writes the chosen text into the
            // type field, which commit reads back later.
            val dialog = LevelD()
            dialog.call {
                binding.type.text = it
            }
            dialog.show(supportFragmentManager,"levelD")
        }
        binding.commit.setOnClickListener {
            val type = binding.type.text.toString()
            val theme = binding.theme.text.toString()
            // Theme is checked before description; the first empty one shows a toast and stops the
            // submit. Text is not trimmed, so whitespace-only input passes.
            if(theme.isEmpty()){
                toast("请输入主题", this)
                return@setOnClickListener
            }
            val des = binding.des.text.toString()
            if(des.isEmpty()){
                toast("请输入问题描述", this)
                return@setOnClickListener
            }
            // The two listed labels map to 2 and 3; any other text, including the field's
            // untouched default, maps to 1. The level is then sent as a string such as "2".
            val level = when(type){
                "中级"->{
                    2
                }
                "高级"->{
                   3
                }
                else->{
                    1
                }
            }
            logic.add(theme, des, level.toString())
        }
    }
}
