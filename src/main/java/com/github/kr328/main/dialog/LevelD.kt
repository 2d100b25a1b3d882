/*
 * A bottom sheet with three options. Tapping one passes that option's displayed text to the
 * callback set through call, if there is one, and then closes the sheet.
 */
package com.github.kr328.main.dialog

import android.os.Bundle
import android.view.View
import com.github.kr328.main.databinding.DBLanguageListBinding

class LevelD : BaseBottomFg<DBLanguageListBinding>() {
    var block: ((String) -> Unit)? = null
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.d1.setOnClickListener {
            block?.invoke(binding.d1.text.toString())
            dismiss()
        }
        binding.d2.setOnClickListener {
            block?.invoke(binding.d2.text.toString())
            dismiss()
        }
        binding.d3.setOnClickListener {
            block?.invoke(binding.d3.text.toString())

            dismiss()
        }
    }

    /**
     * Replaces any earlier callback; calling with no argument clears it.
     */
    fun call(block: ((String) -> Unit)? = null) {
        this.block = block
    }

}
