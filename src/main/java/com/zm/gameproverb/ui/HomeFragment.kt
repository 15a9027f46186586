/*
 * Runs a home screen with four collectible coin views, a coin balance and a menu, and turns each
 * coin pickup into a reward dialog. loadData asks HomeViewModel for random coins and tasks and
 * refreshes CoinInfoLiveData. The observers set up in initObservers bind the results to the views,
 * send each addCoinResult to either the exchange or the doubling dialog, and queue a newcomer
 * dialog for task 16. Dialogs are queued with a priority in the DialogPoolManager pool named
 * "main" rather than shown directly, and onActivityCreated starts that pool. One ExchangeDialog
 * and one NewcomerDialog are kept and reused; if one is already added, it is dismissed before
 * being set up again.
 */
package com.zm.gameproverb.ui

import ad.AdPoolFactory
import ad.AdViewFactory
import ad.repository.AdConfigManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.edit
import anim.AnimUtils
import app.MyApplication
import com.alibaba.android.arouter.facade.annotation.Route
import com.gl.module.walk.kingdialog.KingDialogManager
import com.jeremyliao.liveeventbus.LiveEventBus
import com.zm.common.Kue
import com.zm.common.util.DialogPool
import com.zm.common.util.DialogPoolManager
import com.zm.common.util.ToastUtils
import com.zm.gameproverb.base.BaseVmVbFragment
import com.zm.gameproverb.data.RandomCoin
import com.zm.gameproverb.data.TaskEntity
import com.zm.gameproverb.databinding.FragmentGameproverbBinding
import com.zm.gameproverb.utils.AudioPlayManager
import com.zm.gameproverb.utils.DialogUtils
import com.zm.gameproverb.viewmodel.HomeViewModel
import com.zm.gameproverb.worker.SysNotifyWorkerManager
import component.ExchangeDialog
import component.NewcomerDialog
import configs.getSp
import events.RefreshEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import livedata.CoinInfoLiveData
import stats.EventReporter
import utils.RingUtils
import widget.popup.menu.base.MenuPopup

@Route(path = "/module_game/index")
class HomeFragment : BaseVmVbFragment<HomeViewModel, FragmentGameproverbBinding>() {
    /**
     * Created on the first tap of ivMore and reused for later taps.
     */
    private var popupWindow: MenuPopup? = null

    /**
     * True between onResume and onPause; onVisible reads it.
     */
    private var resumed = false
    /**
     * Reports a statistics sub event when one is given.
     */
    private fun sendEvent(subEn:String? = null) {
        if (subEn != null) {
            EventReporter.reportSub(subEn)
        }
    }

    /**
     * The getter builds a new listener on each access; only tvCoin3 uses it. The view is hidden
     * before the ad loads and becomes visible again only when randomCoins rebinds an entry whose
     * is_get is not 1.
     */
    private val videoCoinClickListener: View.OnClickListener
        get() {
            return View.OnClickListener { view ->
                if (AdConfigManager.hasBlackConfig()){
                    return@OnClickListener
                }
                ToastUtils.toast("正在加载视频")
                view.visibility = View.INVISIBLE
                val entrance = "in_qipao_video2"
                val adInfo = AdViewFactory.requestAd(entrance)

                // Observed with the fragment as lifecycle owner; the ad is loaded into clHomeAd
                // only for a non-null result with success set.
                adInfo?.observe(this) {
                    if (it != null &&  it.success) {
                        AdPoolFactory.loadAd(
                            it,binding.clHomeAd
                        )?.onReward(
                            {
                                // The view tag must hold the coin index as integer text, such as
                                // "2" for tvCoin3, or toInt throws.
                                val index = view.tag.toString().toInt()
                                val random =
                                    mViewModel.randomCoins().value
                                // Falls back to 0 when the list is null, too short, or the entry
                                // or its coin is null; for example, index 2 with a two-item list
                                // gives 0.
                                val coin =
                                    if (index < random?.size ?: 0 && random != null) {
                                        random[index]?.coin ?: 0
                                    } else 0
                                mViewModel.receiveCoin(index, coin)
                            }
                        )
                    }
                }

            }

        }

    /**
     * Gives clickArea a listener so that taps on it are taken without any action.
     */
    private val defaultClickListener = View.OnClickListener { }

    /**
     * A coin with is_random 1 shows "?" instead of its amount, and a coin with is_get 1 is removed
     * with GONE. The show event is reported for every untaken coin, so each rebind reports it
     * again.
     */
    private fun bindCoinView(coin: RandomCoin, textView: AppCompatTextView, subEn: String?) {
        textView.text = if (coin.is_random == 1) "?" else coin.coin.toString()
        textView.visibility = if (coin.is_get == 1) View.GONE else View.VISIBLE
        if (coin.is_get != 1) {
            sendEvent(subEn)
        }
    }

    /**
     * A null list does nothing and null entries are dropped; only task 16 with receive_coin_status
     * 0 leads to the newcomer dialog.
     */
    private fun handleTasks(tasks: List<TaskEntity>?) {
        tasks?.filterNotNull()?.forEach { task ->
            if (task.task_id == 16 && task.receive_coin_status == 0) {
                GlobalScope.launch(Dispatchers.Main) {
                    if (newcomerDialog.isAdded) {
                        newcomerDialog.dismissAllowingStateLoss()
                    }
                    // A null task coin gives an empty string, and only a non-empty amount is saved
                    // under NEWCOMER_COIN.
                    newcomerDialog.coin = task.coin?.toString() ?: ""
                    if (newcomerDialog.coin.isNotEmpty()) {
                        Kue.kue.getSp().apply {
                            edit { putString("NEWCOMER_COIN", newcomerDialog.coin) }
                        }
                    }

                    // When fragmentManager is null, the dialog is not queued; the newcomer dialog
                    // uses priority 1.
                    fragmentManager?.also {
                        newcomerDialog.taskid = "motion"
                        DialogPoolManager.create("main").put(
                            DialogPool.PriorityDialog(
                                newcomerDialog, "newcomer", it, 1
                            )
                        )
                    }

                }

            }
        }
    }

    private fun initCoinAnimations() {
        AnimUtils.apply {
            start(binding.tvCoin1)
            start(binding.tvCoin2)
            start(binding.tvCoin3)
            start(binding.tvCoin4)
        }
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?) -> FragmentGameproverbBinding
        get() = { inflater, parent -> FragmentGameproverbBinding.inflate(inflater, parent, false) }

    /**
     * Reports the page-show event before starting the coin animations.
     */
    override fun initView() {
        EventReporter.report("dtsy", "sy_s")
        initCoinAnimations()
    }

    /**
     * tvCoin1, tvCoin2 and tvCoin4 share coinClickListener, while tvCoin3 uses the video listener.
     */
    override fun initClicks() {
        binding.ivMore.setOnClickListener(
            View.OnClickListener {
                AudioPlayManager.getInstance().playClickSound()
                if (popupWindow == null) {
                    popupWindow = DialogUtils.createMenuPopup(context)
                }
                popupWindow?.showAtAnchor(binding.ivMore, 0, 10)
            }
        )
        binding.tvCoin1.setOnClickListener(coinClickListener)
        binding.tvCoin2.setOnClickListener(coinClickListener)
        binding.tvCoin3.setOnClickListener(videoCoinClickListener)
        binding.tvCoin4.setOnClickListener(coinClickListener)
        binding.clickArea.setOnClickListener(defaultClickListener)
    }

    override fun initObservers() {
        RefreshEvent.observe(
            this,
            {
                // On each refresh event the KingDialogManager dialog is shown, and then coins,
                // tasks and the balance are reloaded.
                KingDialogManager.getInstance().show(this)
                loadData()
            }
        )

        // Sticky: a change posted before this fragment subscribed is still delivered when it
        // subscribes.
        LiveEventBus.get("key_myapplication_qid_change", Boolean::class.java).observeSticky(
            this, {
                KingDialogManager.getInstance().show(this)
            }
        )
        CoinInfoLiveData.observe(
            this,
            {
                binding.tvCoinNumb.text = it.coin.toString()
            }
        )
        // Binds entries by position to the four views; a shorter list leaves the remaining views
        // untouched, so a two-item list updates only tvCoin1 and tvCoin2.
        mViewModel.randomCoins().observe(
            this,
            { list ->
                if (list.isNotEmpty()) {
                    bindCoinView(list[0], binding.tvCoin1, "ls_s")
                }
                if (list.size >= 2) {
                    bindCoinView(list[1], binding.tvCoin2, "rs_s")
                }
                if (list.size >= 3) {
                    bindCoinView(list[2], binding.tvCoin3, "lx_s")
                }
                if (list.size >= 4) {
                    bindCoinView(list[3], binding.tvCoin4, "rx_s")
                }
            }
        )
        mViewModel.addCoinResult().observe(
            this,
            {
                // Position 2 (the video coin) or an already doubled result goes straight to the
                // exchange dialog; any other result gets a doubling offer. For example, position 0
                // with isDouble 0 rings, queues the doubling dialog and reports "ls_p_s".
                if (it.isDouble == 1 || it.position == 2) {
                    showExchangeDialog(it.coin)
                    when (it.position) {
                        0 -> sendEvent( "ls_d_s")
                        1 -> sendEvent( "rs_d_s")
                        2 -> sendEvent( "lx_p_s")
                        3 -> sendEvent( "rx_d_s")
                    }
                } else {
                    RingUtils.startRing(  )
                    showDoubleDialog(it.position, it.coin)
                    // Position 2 has no case here because the condition above always sends it to
                    // the first branch.
                    when (it.position) {
                        0 -> sendEvent( "ls_p_s")
                        1 -> sendEvent( "rs_p_s")
                        3 -> sendEvent( "rx_p_s")
                    }
                }
            }
        )
        mViewModel.taskList().observe(
            this
        ) { tasks -> handleTasks(tasks) }
    }

    /**
     * The notify worker starts only while a context is attached. The three requests return their
     * results through the observers registered in initObservers.
     */
    override fun loadData() {
        context?.also {
            SysNotifyWorkerManager(it).start()
        }
        mViewModel.loadRandomCoins()
        mViewModel.loadTasks()
        CoinInfoLiveData.refresh()
    }

    /**
     * Starting the "main" pool lets queued dialogs be shown.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        KingDialogManager.getInstance().show(this)
        DialogPoolManager.create("main").start()
    }

    /**
     * Dismisses the newcomer dialog's inner dialog and then the dialog itself; any exception from
     * either step is ignored.
     */
    override fun onHidden() {
        super.onHidden()
        try {
            if (newcomerDialog.innerDialog().isAdded) {
                newcomerDialog.innerDialog().dismissAllowingStateLoss()
            }
            if (newcomerDialog.isAdded) {
                newcomerDialog.dismissAllowingStateLoss()
            }
        } catch (e: Exception) {
        }
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun onResume() {
        super.onResume()
        resumed = true
    }


    override fun onVisible() {
        super.onVisible()
        if (!MyApplication.isBackground() && resumed) {
            KingDialogManager.getInstance().show(this)
        }
    }

    /**
     * Created once with the fragment and reconfigured each time task 16 qualifies.
     */
    private val newcomerDialog: NewcomerDialog = NewcomerDialog.newInstance()
    /**
     * Returns early when there is no activity. Type defaults to 0, and the dialog is queued at
     * priority 3, whereas the doubling dialog uses priority 1.
     */
    private fun showExchangeDialog(coin: Int, type: Int = 0) {

        this.activity?.supportFragmentManager ?: return
        if (exchangeDialog.isAdded) {
            exchangeDialog.dismissAllowingStateLoss()
        }
        exchangeDialog.setType(type)
        exchangeDialog.setCoin(coin)
        exchangeDialog.isCancelable = false
        this.fragmentManager?.also {
            DialogPoolManager.create("main").put(
                DialogPool.PriorityDialog(
                    exchangeDialog, "exchange", it, 3
                )
            )
        }
    }
    /**
     * Sets up the shared exchangeDialog as a doubling offer. Its double-click callback sets status
     * 0 and reports a click event for positions 0, 1 and 3.
     */
    private fun showDoubleDialog(position: Int, coin: Int) {
        this.activity?.supportFragmentManager ?: return
        if (exchangeDialog.isAdded) {
            exchangeDialog.dismissAllowingStateLoss()
        }
        exchangeDialog.setCoin(coin)
        exchangeDialog.isCancelable = false
        exchangeDialog.setTitle("看视频金币翻倍")
        exchangeDialog.setOnDoubleClick {
            exchangeDialog.setStatus(0)
            when(position){
                0 ->sendEvent("ls_p_c")
                1 ->sendEvent("rs_p_c")
                3 ->sendEvent("rx_p_c")
            }
        }
        // After the reward, the dialog is dismissed and the doubled claim is sent with the same
        // position and coin and flag 1.
        exchangeDialog.setOnDoubleReward {
            if (exchangeDialog.isAdded) exchangeDialog.dismissAllowingStateLoss()
            mViewModel.receiveDoubleCoin(position, coin, 1)
        }
        this.fragmentManager?.also {
            DialogPoolManager.create("main").put(
                DialogPool.PriorityDialog(
                    exchangeDialog, "exchange", it, 1
                )
            )
        }
    }

    /**
     * Shared by showExchangeDialog and showDoubleDialog, so whichever runs last decides its coin,
     * title and callbacks.
     */
    private var exchangeDialog: ExchangeDialog = ExchangeDialog.newInstance()

    /**
     * The getter returns a new listener on each access. When the list has no entry at the tag
     * index, the tap is ignored and the view stays visible; otherwise the claim is sent and the
     * view is hidden.
     */
    private val coinClickListener: View.OnClickListener
        get() {
            return View.OnClickListener { view ->
                val index = view.tag.toString().toInt()
                val coin =
                    mViewModel.randomCoins().value?.getOrNull(index) ?: return@OnClickListener
                mViewModel.receiveCoin(index, coin.coin)
                view.visibility = View.INVISIBLE
                // Index 2 has no case here because tvCoin3 uses videoCoinClickListener.
                when(index){
                    0 ->sendEvent("ls_c")
                    1 ->sendEvent("rs_c")
                    3 ->sendEvent("rx_c")
                }

            }
        }
}
