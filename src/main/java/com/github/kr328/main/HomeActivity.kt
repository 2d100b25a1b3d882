/*
 * Runs the home screen of a Clash-based proxy client. It shows the connection state, a running
 * timer, traffic rates, the chosen node and the rule/global mode, and it wires the side drawer's
 * entries. HomeLogic is attached as a lifecycle observer and is asked to reload data; this screen
 * exposes proxies, showButtons and kefuUpdate for that data. Remote broadcast events and DataRoad
 * events are forwarded into coroutine closures launched on the activity's own MainScope. The
 * loading flag links subscription refresh to the start button and to REFRESH_SUB handling, and the
 * chosen node name lives in shared preferences under "currentProxy".
 */
package com.github.kr328.main

import android.Manifest
import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import coil.load
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.github.kr328.clash.MainActivity
import com.github.kr328.clash.NetworkSettingsActivity
import com.github.kr328.clash.common.compat.getColorCompat
import com.github.kr328.clash.core.model.TunnelState
import com.github.kr328.clash.remote.Broadcasts
import com.github.kr328.clash.remote.Remote
import com.github.kr328.clash.service.TunService
import com.github.kr328.clash.util.startClashService
import com.github.kr328.clash.util.stopClashService
import com.github.kr328.clash.util.withClash
import com.github.kr328.main.base.BaseActivity
import com.github.kr328.main.bean.Proxy
import com.github.kr328.main.data.DataRoad
import com.github.kr328.main.data.DataRoadReceiver
import com.github.kr328.main.databinding.ActivityHomeBinding
import com.github.kr328.main.model.ClashModel
import com.github.kr328.main.utils.Contans
import com.github.kr328.main.utils.HttpUtils
import com.github.kr328.main.utils.IconUtils
import com.github.kr328.main.utils.TestUtils
import com.github.kr328.main.utils.UpdateUtil
import com.github.kr328.main.utils.appName
import com.github.kr328.main.utils.fit2
import com.github.kr328.main.utils.showSnackException
import com.github.kr328.main.utils.toast
import com.google.zxing.client.android.CaptureActivity
import com.permissionx.guolindev.PermissionX
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Delegates CoroutineScope to MainScope, so every launch here runs on the main thread and is
 * cancelled by cancel() in onDestroy. DataRoadReceiver lets named events reach receive while the
 * activity is registered.
 */
class HomeActivity : BaseActivity(), CoroutineScope by MainScope(), DataRoadReceiver {

    lateinit var binding: ActivityHomeBinding
    /**
     * Tracks whether the UI currently shows the running state. onResume uses it to catch up with a
     * TunService that started while no broadcast observer was attached.
     */
    private var isStart: Boolean = false
    /**
     * Set when refreshSub starts and cleared in ClashModel's callback. While it is true, the start
     * button and REFRESH_SUB both refuse to proceed.
     */
    private var loading: Boolean = false
    /**
     * Wall-clock time of the last finished subscription refresh. 0 means none has finished in this
     * instance, which turns off the hourly refresh check in onResume.
     */
    private var subTime: Long = 0
    private lateinit var logic: HomeLogic
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Copy of the node list last passed to proxies(). It feeds the selection screen and the name
     * lookup in onActivityResult; an empty list blocks opening the selector.
     */
    private val proxies = ArrayList<Proxy>()
    /**
     * Time of the previous long press on the title. A second long press within 2000 ms opens
     * MainActivity; any other press just records the time.
     */
    private var longClick: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        transparentStatus(true)
        this.binding = ActivityHomeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The token is read before initView and HomeLogic run, so HttpUtils requests made during
        // setup carry it. Missing preferences or a missing key give an empty string.
        var token = getSharedPreferences()?.getString("userToken", "") ?: ""
        HttpUtils.token = token
        initView()
        logic = HomeLogic(this)
        lifecycle.addObserver(logic)
        logic.onCreate()
        startService(Intent(this, RestartService::class.java))
        // Registration pairs with DataRoad.unRegister in onDestroy; receive only gets events
        // between the two.
        DataRoad.register(this)

        // The traffic receiver is registered here, not in onStart, so rate updates keep reaching
        // the views while the screen is stopped, until onDestroy unregisters it.
        val filter = IntentFilter(Contans.TRAFFIC_BROADCAST)
        registerReceiver(trafficReceiver, filter)
        UpdateUtil.checkUpdate(this)
    }

    private val trafficReceiver = object : BroadcastReceiver() {
        @SuppressLint("SetTextI18n")
        override fun onReceive(context: Context?, intent: Intent?) {
            // Both extras arrive already formatted as strings; the receiver only appends "/s".
            val up = intent!!.getStringExtra("uploading")
            val down = intent.getStringExtra("downloading")
            binding.homeCenter.homeUp.text = "$up/s"
            binding.homeCenter.homeDown.text = "$down/s"
            Log.e("TRAFFIC", "$up - $down")
        }
    }

    override fun onResume() {
        // PAYED is a static flag. When set, it is consumed once here and HomeLogic.onCreate
        // reloads the screen data.
        if (PAYED) {
            PAYED = false
            this.logic.onCreate()
        }
        // Hourly refresh. If a refresh finished more than 3,600,000 ms ago (for example 61 minutes
        // after subTime), the service is stopped and the subscription is fetched again. The
        // running state is captured before stopping so the finish closure receives it.
        if (subTime != 0L && System.currentTimeMillis() - subTime > 60 * 60 * 1000) {
            val running = getClashRunning()
            stopClashService(this)
            toast("开始更新订阅", this)
            refreshSub(HomeActivityOnResumeClosure(running, this))
        }
        // Resyncs the UI when TunService is found running but isStart is still false.
        if (!isStart && isMyServiceRunning(this, TunService::class.java))
            this.onClashStarted()
        super.onResume()
    }

    /**
     * Matches running services by class name. getRunningServices is deprecated, and on recent
     * Android it only reports the caller's own services.
     */
    fun isMyServiceRunning(context: Context, serviceClass: Class<*>): Boolean {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (service in manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.name == service.service.className) {
                return true
            }
        }
        return false
    }

    override fun onStart() {
        super.onStart()
        // The observer is added on start and removed on stop, so Clash events are only handled
        // while the screen is visible.
        Remote.broadcasts.addObserver(receiverV2)
    }

    override fun onStop() {
        super.onStop()
        Remote.broadcasts.removeObserver(receiverV2)
    }

    override fun onDestroy() {
        DataRoad.unRegister(this)
        try {
            // unregisterReceiver throws if the receiver is not registered; that failure is
            // swallowed here.
            unregisterReceiver(trafficReceiver)
        } catch (e: Exception) {
        }
        // Cancels the MainScope before the activity is torn down, stopping any pending coroutines
        // launched from this screen.
        cancel()
        super.onDestroy()
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        val title = intent.getStringExtra("title")
        if (!TextUtils.isEmpty(title)) {
            this.binding.homeCenter.homeTitle.text = title
        } else
            this.binding.homeCenter.homeTitle.text = appName(this)
        this.binding.homeLeft.version.text = String.format(" V%s", "3.2.3")

        binding.homeCenter.homeTitle.setOnLongClickListener {
            if (System.currentTimeMillis() - longClick < 2000) {
                startActivity(
                    Intent(
                        this@HomeActivity,
                        MainActivity::class.java
                    )
                )
            } else {
                longClick = System.currentTimeMillis()
            }
            true
        }

        this.binding.homeLeft.homeLeftShop.setOnClickListener {
            startActivity(Intent(this@HomeActivity, ShopActivity::class.java))
            closeDrawerLater()
        }

        this.binding.homeLeft.homeLeftOfficial.setOnClickListener {
            startActivity(
                Intent(
                    this@HomeActivity,
                    WebActivity::class.java
                ).putExtra(
                    "url", Contans.BASE()
                )
            )
            closeDrawerLater()
        }

        this.binding.homeLeft.homeLeftInvite.setOnClickListener {
            startActivity(
                Intent(
                    this@HomeActivity,
                    InviteAc::class.java
                )
            )
            closeDrawerLater()
        }

        this.binding.homeLeft.homeLeftContact.setOnClickListener {
            startActivity(
                Intent(
                    this@HomeActivity,
                    WebActivity::class.java
                )
                    .putExtra("url", Contans.BASE() + "api/v1/support?token=" + HttpUtils.token)
            )
            closeDrawerLater()
        }

        this.binding.homeLeft.homeLeftSetting.setOnClickListener {
            startActivity(Intent(this@HomeActivity, NetworkSettingsActivity::class.java))
            closeDrawerLater()
        }
        // The logout confirmation stops Clash first, but only if it is running, then closes the
        // drawer and hands off to logic.logOut.
        this.binding.homeLeft.homeLeftLogout.setOnClickListener {
            AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("确定退出登录？")
                .setPositiveButton("确定") { dialog, which ->
                    if (getClashRunning())
                        stopClashService(this)
                    binding.homeDrawer.closeDrawer(Gravity.LEFT)
                    dialog?.dismiss()
                    logic.logOut()
                }
                .setNegativeButton("取消", { dialog, which ->
                    dialog?.dismiss()
                })
                .create()
                .show()
        }
        this.binding.homeCenter.homeMore.setOnClickListener {
            this.binding.homeDrawer.openDrawer(Gravity.LEFT)
        }

        // With no nodes, it shows a message and asks logic to reload instead of opening an empty
        // selector. Otherwise the list is serialized to JSON for SelectProxyActivity, and the
        // result is handled under REQUEST_CODE_SELECT.
        this.binding.homeCenter.homeProxyLayout.setOnClickListener {
            if (proxies.isEmpty()) {
                this.showSnackException("提示", "无可选节点")
                logic.proxies()
                return@setOnClickListener
            }
            startActivityForResult(
                Intent(this@HomeActivity, SelectProxyActivity::class.java)
                    .putExtra("data", JSON.toJSONString(proxies)),
                REQUEST_CODE_SELECT
            )
        }

        this.binding.homeCenter.homeStartButton.setOnClickListener {
            // A tap during a subscription download only shows a toast. Otherwise the button
            // toggles: it stops a running service or launches the start closure.
            if (loading) {
                Toast.makeText(this, "配置文件下载中，请稍等", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (getClashRunning()) {
                stopClashService(this)
            } else {
                launch(block = HomeActivityStartButtonClosure(this@HomeActivity))
            }
        }
        this.binding.homeCenter.planLayout.setOnClickListener {
            startActivity(Intent(this@HomeActivity, ShopActivity::class.java))
        }
        this.binding.homeLeft.shopBg.setOnClickListener {
            startActivity(Intent(this@HomeActivity, ShopActivity::class.java))
        }
        this.binding.homeLeft.homeLeftWorkOrder.setOnClickListener {
            startActivity(Intent(this@HomeActivity, HelpAc::class.java))
        }
        this.binding.homeCenter.swipe.setOnRefreshListener {
            logic.onCreate()
        }
        // Asks for the camera permission through PermissionX before opening the scanner. The scan
        // result comes back under request code 17.
        this.binding.homeLeft.homeLeftScan.setOnClickListener {
            PermissionX.init(this)
                .permissions(Manifest.permission.CAMERA)
                .request { allGranted, grantedList, deniedList ->
                    if (allGranted) {
                        startActivityForResult(
                            android.content.Intent(
                                this,
                                CaptureActivity::class.java
                            ), 17
                        )
                        closeDrawerLater()
                    } else {
                        toast("These permissions are denied: $deniedList", this)
                    }
                }
        }
        // Applies the saved rule/global mode and wires its two buttons.
        initRule()

        ClashModel.showUpdatedTips(this)
    }

    /**
     * Start and stop decisions read ClashModel.clashRunning, not isStart, which only reflects what
     * the UI shows.
     */
    public fun getClashRunning(): Boolean {
        return ClashModel.clashRunning
    }

    /**
     * 刷新订阅
     */
    fun refreshSub(finish: (() -> Unit)? = null) {
        // Uses the stored "subLink" and "token". If either is empty it returns at once without
        // calling finish.
        val defPrefs = getSharedPreferences()!!
        val subLink = defPrefs.getString("subLink", "")
        var token: String? = defPrefs.getString("token", "")
        if (TextUtils.isEmpty(subLink) || TextUtils.isEmpty(token)) return
        refreshSub(token!!, subLink, finish)
    }

    /**
     * Waits 1000 ms so the drawer closes after the newly started screen has appeared.
     */
    public fun closeDrawerLater() {
        handler.postDelayed({
            this.binding.homeDrawer.closeDrawer(Gravity.LEFT)
        }, 1000)
    }

    /**
     * Has a View parameter so it can be bound as a layout onClick handler.
     */
    public fun homeKefu(v: View) {
        startActivity(Intent(this@HomeActivity, KefuActivity::class.java))
    }

    private fun initRule() {
        // Mode preference 0 means rule mode and any other value means global. The highlighted
        // button gets the filled background and white text, and the other becomes transparent.
        if (getSharedPreferences()!!.getInt("mode", 0) == 0) {
            binding.homeCenter.rule.setBackgroundResource(R.drawable.bg_circle_login)
            binding.homeCenter.global.setBackgroundColor(Color.TRANSPARENT)
            binding.homeCenter.rule.setTextColor(
                getColorCompat(R.color.white)
            )
            binding.homeCenter.global.setTextColor(
                getColorCompat(R.color.nightSurface)
            )
        } else {
            binding.homeCenter.global.setBackgroundResource(R.drawable.bg_circle_login)
            binding.homeCenter.rule.setBackgroundColor(Color.TRANSPARENT)
            binding.homeCenter.global.setTextColor(
                getColorCompat(R.color.white)
            )
            binding.homeCenter.rule.setTextColor(
                getColorCompat(R.color.nightSurface)
            )
        }

        this.binding.homeCenter.rule.setOnClickListener {
            // The choice is saved before selectMode, so initRule restores it on the next launch
            // even if the Clash call fails.
            getSharedPreferences()!!.edit().putInt("mode", 0).apply()
            binding.homeCenter.rule.setBackgroundResource(R.drawable.bg_circle_login)
            binding.homeCenter.global.setBackgroundColor(Color.TRANSPARENT)
            binding.homeCenter.rule.setTextColor(
                getColorCompat(R.color.white)
            )
            binding.homeCenter.global.setTextColor(
                getColorCompat(R.color.nightSurface)
            )
            selectMode(TunnelState.Mode.Rule, HomeActivityRuleSelectedClosure(this))
        }
        binding.homeCenter.global.setOnClickListener {
            getSharedPreferences()!!.edit().putInt("mode", 1).apply()
            binding.homeCenter.global.setBackgroundResource(R.drawable.bg_circle_login)
            binding.homeCenter.rule.setBackgroundColor(Color.TRANSPARENT)
            binding.homeCenter.global.setTextColor(
                getColorCompat(R.color.white)
            )
            binding.homeCenter.rule.setTextColor(
                getColorCompat(R.color.nightSurface)
            )
            selectMode(TunnelState.Mode.Global, HomeActivityGlobalSelectedClosure(this))
        }
    }

    /**
     * Launches the mode switch on the main scope. run is an optional follow-up handed to the
     * closure.
     */
    private fun selectMode(mode: TunnelState.Mode, run: (() -> Unit)? = null) {
        launch(block = HomeActivitySelectModeClosure(mode, run))
    }

    private var timerStart = System.currentTimeMillis()
    /**
     * Recomputes the elapsed time from timerStart and reposts itself every 500 ms. For example,
     * 3725 s gives hours 1, min 2, sec 5, each passed through fit2.
     */
    private val timer = object : Runnable {
        override fun run() {
            // Stops the loop once the activity is finishing or destroyed, so no views are updated
            // after teardown.
            if (isFinishing || isDestroyed) return
            val now = System.currentTimeMillis()
            val duration = (now - timerStart) / 1000
            val sec = duration % 60
            val min = duration / 60 % 60
            val hours = duration / 60 / 60
            binding.homeCenter.homeStartStatus.text =
                String.format("%s:%s:%s", fit2(hours), fit2(min), fit2(sec))
            handler.postDelayed(this, 500)
        }
    }

    fun onClashStarted() {
        isStart = true
        Log.e("ClashLife", "onClashStarted")
        this.binding.homeCenter.homeStartIcon.setImageResource(R.mipmap.home_on)
        timerStart = System.currentTimeMillis()
        // Removing pending callbacks before posting keeps repeated start events from running two
        // timer loops.
        handler.removeCallbacks(timer)
        handler.post(timer)
    }

    fun onClashStopped(reason: String?) {
        isStart = false
        Log.e("ClashLife", "onClashStopped")
        // Resetting changed lets the next profile load reapply the saved node and mode.
        changed = false
        this.binding.homeCenter.homeStartIcon.setImageResource(R.mipmap.home_off)
        handler.removeCallbacks(timer)
        this.binding.homeCenter.homeStartStatus.text = "00:00:00"
        // The snackbar is shown only for a non-null reason that differs from the literal used for
        // a deliberate close.
        if (reason != null && "主动关闭" != reason)
            this.showSnackException(getString(R.string.clash_start_failure), reason)
    }

    private var changed: Boolean = false
    fun onClashProfileLoaded() {
        Log.e("ClashLife", "onClashProfileLoaded")
        // changed makes only the first profile load after a start run autoSelect and the mode
        // switch. The mode is applied 1000 ms later: Rule when Contans.RULE() is "rule", otherwise
        // Global.
        if (!changed) {
            changed = true
            autoSelect()
            handler.postDelayed({
                selectMode(if ("rule" == Contans.RULE()) {
                    TunnelState.Mode.Rule
                } else {
                    TunnelState.Mode.Global
                })
            }, 1000)
        }
    }

    /**
     * Does nothing when no node was saved. Otherwise it selects the saved name in the group named
     * by Contans.RULE().
     */
    internal fun autoSelect() {
        val defPrefs = getSharedPreferences()!!
        val item = defPrefs.getString("currentProxy", null)
        item?.let {
            launch {
                setSelector(
                    Contans.RULE(),
                    item
                )
            }
        }
    }

    fun refreshSub(token: String, subUrl: String?, finish: (() -> Unit)? = null) {
        // Uses an explicit subscription URL when one is given, otherwise builds the fetch URL from
        // Contans.BASE() and the token.
        val url = if (!TextUtils.isEmpty(subUrl))
            subUrl!!
        else
            Contans.BASE() + "api/v1/getclash?type=%E5%AE%89%E5%8D%93&token=" + token

        // loading is set before the request and cleared only in the completion callback, which
        // also stamps subTime and then calls finish.
        this.loading = true
        ClashModel.refreshSubLocal(this, url, {
            this.loading = false
            this.subTime = System.currentTimeMillis()
            finish?.invoke()
        })
    }

    /**
     * The about entry is always wired to baseUrl. button1's status decides whether the invite
     * entry is shown and, if so, sets its text and click handler, replacing the one set in
     * initView.
     */
    fun showButtons(baseUrl: String, leftButton: JSONObject) {
        val button1 = leftButton.getJSONObject("button1")
        leftButton.getJSONObject("button2")
        leftButton.getJSONObject("button3")

        this.binding.homeLeft.homeLeftAbout.setOnClickListener {
            startActivity(
                Intent(
                    this@HomeActivity,
                    WebActivity::class.java
                ).putExtra("url", baseUrl)
            )
            closeDrawerLater()
        }

        if (button1.getBooleanValue("status")) {
            binding.homeLeft.homeLeftInvite.visibility = View.VISIBLE
            binding.homeLeft.homeLeftInvite.text = button1.getString("text")
            binding.homeLeft.homeLeftInvite.setOnClickListener {
                startActivity(
                    Intent(
                        this@HomeActivity,
                        InviteAc::class.java
                    )
                )
                closeDrawerLater()
            }
        } else
            binding.homeLeft.homeLeftInvite.visibility = View.GONE
    }

    fun kefuUpdate(crispEnable: Boolean, crispLogo: String) {
        // The logo is loaded with coil whether or not the entry ends up visible.
        this.binding.kefu.load(crispLogo)
        if (crispEnable)
            binding.kefu.visibility = View.VISIBLE
        else
            binding.kefu.visibility = View.GONE
    }

    /**
     * 节点列表
     *
     * @param proxies
     */
    @SuppressLint("SetTextI18n")
    fun proxies(proxies: List<Proxy>) {
        // Kotlin list equality compares elements, so the copy is replaced only when the content
        // differs. The REFRESH_SUB_FINISH notice is sent in either case with the incoming list.
        if (proxies != this.proxies) {
            this.proxies.clear()
            this.proxies.addAll(proxies)
        }
        DataRoad.notice("REFRESH_SUB_FINISH", Intent().putExtra("data", JSON.toJSONString(proxies)))
        // Both indicators are made visible first; the empty case then hides the icon and shows a
        // placeholder label.
        this.binding.homeCenter.homePot.visibility = View.VISIBLE
        this.binding.homeCenter.homeProxyIcon.visibility = View.VISIBLE
        if (proxies.isEmpty()) {
            binding.homeCenter.homeProxyIcon.visibility = View.GONE
            binding.homeCenter.homeProxy.text = "无节点"
            return;
        }
        // If the saved node is still in the list, it is shown and applied through Clash, and the
        // method returns. Otherwise the first node is shown, pinged and saved, which replaces a
        // saved name that no longer exists.
        val currentProxy = getSharedPreferences()!!.getString("currentProxy", null)
        if (!TextUtils.isEmpty(currentProxy)) {
            val index = proxies.indexOfFirst { currentProxy == it.name }
            if (index != -1) {
                this.binding.homeCenter.homeProxyIcon.setImageResource(
                    IconUtils.getInstance().getIcon(
                        proxies[index].name
                    )
                )
                this.binding.homeCenter.homeProxy.text = proxies[index].name;
                launch {
                    withClash(block = HomeActivityProxiesSavedClosure(this@HomeActivity, proxies, index))
                }
                checkSpeed(proxies[index])
                return
            }
        }
        this.binding.homeCenter.homeProxyIcon.setImageResource(
            IconUtils.getInstance().getIcon(
                proxies[0].name
            )
        )
        this.binding.homeCenter.homeProxy.text = proxies[0].name;
        checkSpeed(proxies[0])
        getSharedPreferences()!!.edit().putString("currentProxy", proxies[0].name).apply();
        launch {
            withClash(block = HomeActivityProxiesFirstClosure(this@HomeActivity, proxies))
        }
    }

    private fun checkSpeed(proxy: Proxy) {
        // Nodes whose text marks them offline or under maintenance show that text instead of being
        // pinged. Other nodes are pinged on a background thread, and the result is posted back to
        // the main thread handler.
        if (proxy.text.contains("离线") || proxy.text.contains("维护")) {
            this.binding.homeCenter.homeSignal.setDelay(proxy.text)
        } else
            Thread {
                val delay = TestUtils.ping(proxy.node_ip)
                handler.post {
                    this.binding.homeCenter.homeSignal.setDelay(delay)
                }
            }.start()
    }

    /**
     * Suspends until withClash finishes running the selector closure.
     */
    internal suspend fun setSelector(group: String, name: String) {
        withClash(block = HomeActivitySetSelectorClosure(group, name))
    }

    /**
     * Each Clash event launches its closure on the main scope; onServiceRecreated is ignored.
     */
    private val receiverV2 = object : Broadcasts.Observer {
        override fun onStarted() {
            launch(block = HomeActivityReceiverOnStartedClosure(this@HomeActivity))
        }

        override fun onStopped(cause: String?) {
            launch(block = HomeActivityReceiverOnStoppedClosure(this@HomeActivity, cause))
        }

        override fun onProfileChanged() {
            launch(block = HomeActivityReceiverOnProfileChangedClosure())
        }

        override fun onProfileLoaded() {
            launch(block = HomeActivityReceiverOnProfileLoadedClosure(this@HomeActivity))
        }

        override fun onServiceRecreated() {
        }
    }

    override fun receive(name: String?, data: Intent?) {
        when (name) {
            REFRESH_SUB -> {
                // A refresh request is rejected while a subscription download is in progress.
                if (loading) {
                    Toast.makeText(this, "正在更新订阅，请稍后", Toast.LENGTH_SHORT).show()
                    return
                }
                // commit removes the mode preference synchronously, so initRule right after it
                // falls back to rule mode through getInt's default of 0.
                getSharedPreferences()?.edit()?.remove("mode")?.commit()

                val defPrefs = getSharedPreferences()
                var token: String? = defPrefs?.getString("token", null)

                initRule()
                // Only with a stored token does it stop the service and reload nodes. It then
                // waits 500 ms before running the follow-up closure on the main dispatcher.
                if (token != null) {
                    stopClashService(this)
                    logic.proxies()
                    launch {
                        delay(500)
                        launch(Dispatchers.Main, block = HomeActivityReceiveClosure(this@HomeActivity))
                    }
                }
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // A RESULT_OK under REQUEST_CODE starts the Clash service; any other result leaves it
            // stopped.
            REQUEST_CODE -> {
                if (resultCode == RESULT_OK)
                    startClashService(this)
                return
            }
            REQUEST_CODE_SELECT -> {
                // The chosen name is read back from preferences, not from the result Intent, and
                // matched against the current proxies list. A name that is no longer present
                // leaves the display unchanged.
                if (resultCode == RESULT_OK) {
                    val defPrefs = getSharedPreferences()!!
                    val currentProxy = defPrefs.getString("currentProxy", null)
                    if (!TextUtils.isEmpty(currentProxy)) {
                        val index =
                            proxies.indexOfFirst { currentProxy == it.name }//indexOfFirst第一个存在的条件
                        if (index != -1) {
                            this.binding.homeCenter.homeProxyIcon.setImageResource(
                                IconUtils.getInstance().getIcon(
                                    proxies[index].name
                                )
                            )
                            this.binding.homeCenter.homeProxy.text = proxies[index].name;
                            checkSpeed(proxies[index])
                        }
                    }
                }
                return
            }
            17 -> {
                if (resultCode == RESULT_OK) {
                    val stringExtra = data?.getStringExtra("code")
                    if (!stringExtra.isNullOrEmpty()) {
                        if (stringExtra.startsWith("bizer://")) {
                            logic.qrCodeLogin(stringExtra.replace("bizer://", ""))
                        }
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // Back closes an open drawer. Otherwise it moves the task to the background instead of
        // finishing, so the activity and its timer stay alive.
        if (this.binding.homeDrawer.isDrawerOpen(Gravity.LEFT)) {
            this.binding.homeDrawer.closeDrawer(Gravity.LEFT)
        } else
            moveTaskToBack(true)
    }

    companion object {
        const val REFRESH_SUB = "REFRESH_SUB"
        const val REQUEST_CODE = 40000
        private const val REQUEST_CODE_SELECT = 40001

        /**
         * Static flag checked and cleared in onResume to force a data reload.
         */
        var PAYED = false
    }
}
