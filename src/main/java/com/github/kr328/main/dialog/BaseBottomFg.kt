/*
 * Bottom-sheet fragment base that creates its binding in onCreateView. It calls, through
 * reflection, the static inflate(LayoutInflater, ViewGroup, boolean) of the binding class given as
 * the type argument, and returns that binding's root.
 */
package com.github.kr328.main.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.lang.reflect.ParameterizedType

abstract class BaseBottomFg<VB : ViewBinding> : BottomSheetDialogFragment() {
    lateinit var binding: VB

    @Suppress("UNCHECKED_CAST")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Only the type argument of the direct superclass is read, so an intermediate subclass
        // without its own type argument breaks this cast.
        val type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<VB>
        val inflate = type.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType)
        binding = inflate.invoke(null, inflater, container, false) as VB
        return binding.root
    }
}
