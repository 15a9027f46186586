/*
 * The ViewModel class comes from typeArgument, which reads the generic superclass. A screen must
 * therefore extend this class directly with concrete types, as in class X : BaseVmDbActivity<M,
 * B>(); a subclass of X fails the cast.
 */
package com.zm.gameproverb.base

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.zm.common.BaseActivity

/** A screen with its ViewModel (VM) and view binding (VB): initView, initClicks, createObserver, then getData. */
abstract class BaseVmDbActivity<VM : ViewModel, VB : ViewBinding> : BaseActivity() {
    lateinit var mViewBinding: VB
    lateinit var mViewModel: VM

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Binding and content are set before the ViewModel and hooks, so initView finds its views
        // ready.
        mViewBinding = getViewBinding()
        setContentView(mViewBinding.root)
        mViewModel = ViewModelProvider(this).get(typeArgument<VM>(0))
        initView()
        initClicks()
        createObserver()
        getData()
    }

    abstract fun getViewBinding(): VB

    abstract fun initView()

    abstract fun initClicks()

    abstract fun createObserver()

    abstract fun getData()
}
