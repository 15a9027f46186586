/*
 * Shows the signed-in user's avatar and name, with menu rows for customer service, the about page
 * and clearing the cache. On first visibility it asks the view model to fetch user info,
 * subscribes to the user and Wx bind-state live data, and wires the click handlers. Each user
 * refresh reads the online user from the local database on the IO dispatcher and applies it on the
 * main thread. The binding must be inflated in onCreateView before onFragmentFirstVisible touches
 * it.
 */
package com.zm.king

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.ys.module.mine.repository.UserDatabaseHelper
import com.ys.module.mine.viewmodel.UserInfoViewModel
import com.zm.common.BaseActivity
import com.zm.common.BaseFragment
import com.zm.common.extensions.dp2px
import com.zm.common.extensions.loadCircle
import com.zm.king.databinding.FragmentHwMineBinding
import configs.Constants
import configs.load
import kit.extra.android.app.cache.CacheManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import livedata.UserLiveData
import livedata.WxBindStateLiveData

@Route(path = "/module_king/mine")
class HwMineFragment : BaseFragment() {
    private lateinit var binding: FragmentHwMineBinding
    private val viewModel: UserInfoViewModel by lazy { viewModel<UserInfoViewModel>() }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentHwMineBinding.inflate(layoutInflater, container,
            false
        )
        return binding.root
    }

    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        // The fetch is only started here; the screen changes when UserLiveData emits, not when
        // this call returns.
        viewModel.requestUserInfo()
        initUser()
        initView()
    }

    private fun initUser() {
        // The emitted value is ignored; every emission triggers a fresh read of the online user
        // from the database.
        UserLiveData.observe (this) {
            updateUserUI()
        }
        WxBindStateLiveData.observe(this) {
            // Updates that arrive while the fragment is started but not resumed are dropped, so
            // the avatar stays unchanged.
            if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                if (it.errorCode == 0) {
                    // Only a result with errorCode 0 replaces the avatar; any other code leaves
                    // the current image.
                    binding.ivUserHead.load(it.head_img, null, null, 45f.dp2px)
                }
            }
        }

        // Runs once right away so stored data appears before any UserLiveData emission.
        updateUserUI()
    }

    private fun initView() {

        binding.itemCustomerService.setOnClickListener {
            router.push(
                "/module_task/index",
                mapOf("url" to "https://ykf-webchat.7moor.com/wapchat.html?accessId=YOUR_ACCESS_ID&fromUrl=&urlTitle=&language=ZHCN")
            )
        }

        //关于我们
        binding.itemAbout.setOnClickListener {
            router.push(
                "/module_mine/index/about",)
        }
        binding.itemClearCache.setOnClickListener {
            // The dialog is built on BaseActivity.activity, not on the fragment's own context.
            val builder: AlertDialog.Builder = AlertDialog.Builder(BaseActivity.activity)
            builder.setPositiveButton("确认") { dialogInterface, _ ->
                binding.progressbarLoading.visibility = View.VISIBLE
                // Clearing runs on the default background dispatcher, then switches to Main to
                // hide the spinner and show the toast.
                GlobalScope.launch {
                    CacheManager.clearAllCache(BaseActivity.activity)
                    GlobalScope.launch(Dispatchers.Main) {
                        binding.progressbarLoading.visibility = View.GONE
                        toast("缓存清理完成")
                    }
                }
            }
            builder.setNegativeButton("取消", null)
            builder.setTitle("确定要删除所有缓存？")
            builder.show()
        }

    }

    private fun updateUserUI() {
        // lifecycleScope cancels this coroutine when the fragment is destroyed.
        lifecycleScope.launch(Dispatchers.Main) {
            val entity  = withContext(Dispatchers.IO){
                UserDatabaseHelper.getInstance().getUserDatabase().userInfoDao().getOnlineUser()
            }
            // If there is no online user, nothing changes and the previous avatar and name stay.
            entity?.apply {
                if (head_img.isNullOrEmpty()){
                    // An empty avatar falls back to a placeholder: SEX 1 gives the man image, any
                    // other value gives the woman image.
                    if (Constants.SEX == 1) binding.ivUserHead.loadCircle(R.drawable.img_head_man)
                    else binding.ivUserHead.loadCircle(R.drawable.img_head_woman)
                } else {
                    binding.ivUserHead.loadCircle(head_img,)
                }

                binding.tvUserName.text = user_name
            }

        }

    }
}
