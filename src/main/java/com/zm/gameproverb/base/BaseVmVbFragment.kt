/*
 * Fragment base: the subclass supplies bindingInflater, and onViewCreated gets the fragment-scoped
 * ViewModel by reflection and runs the setup hooks each time a view is made. Visibility callbacks
 * come from both hide/show transactions and resumes.
 */
package com.zm.gameproverb.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

/** The class of the subclass's type argument at [index] (VM or VB). */
@Suppress("UNCHECKED_CAST")
internal fun <T> Any.typeArgument(index: Int) =
    (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[index] as Class<T>

/**
 * A page with its ViewModel (VM) and view binding (VB): once the view is made, initView,
 * initClicks, initObservers, then loadData; onHidden/onVisible when it is hidden or shown again.
 */
abstract class BaseVmVbFragment<VM : ViewModel, VB : ViewBinding> : Fragment() {
    lateinit var binding: VB
    lateinit var mViewModel: VM

    abstract val bindingInflater: (LayoutInflater, ViewGroup?) -> VB

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = bindingInflater(inflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mViewModel = ViewModelProvider(this).get(typeArgument<VM>(0))
        initView()
        initClicks()
        initObservers()
        loadData()
    }

    abstract fun initView()

    abstract fun initClicks()

    abstract fun initObservers()

    abstract fun loadData()

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) onHidden() else onVisible()
    }

    override fun onResume() {
        super.onResume()
        // Every resume while shown calls onVisible again, so a visible page gets it after each
        // return to the activity as well as after hide then show.
        if (!isHidden) onVisible()
    }

    open fun onHidden() {}

    open fun onVisible() {}
}
