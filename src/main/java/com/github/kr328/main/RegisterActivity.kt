/*
 * Provides the registration form. It validates the fields locally and hands code sending and
 * submission to RegisterLogic. The "enable_email_verify" intent extra hides the code field and
 * skips its check when it is exactly "false". sendOk disables the send button and starts a
 * TimeTask countdown that shows the remaining seconds on the button. The countdown re-enables the
 * button when it ends, and onDestroy stops it.
 */
package com.github.kr328.main

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import com.github.kr328.main.base.BaseActivity
import com.github.kr328.main.databinding.ActivityRegisterV1Binding
import com.github.kr328.main.utils.Contans
import com.github.kr328.main.utils.TimeTask
import com.github.kr328.main.utils.appName
import com.github.kr328.main.utils.toast

class RegisterActivity:BaseActivity() {
    private lateinit var binding:ActivityRegisterV1Binding
    private val logic = RegisterLogic(this)
    /**
     * The callback receives the remaining seconds and skips updates once the screen is closing. A
     * value of 42 shows "42S", while 0 or less restores the label and re-enables the button.
     */
    private val timer = TimeTask {
        if (isFinishing || isDestroyed)return@TimeTask
        if (it>0L){
            binding.send.text = "${it}S"
        }else{
            binding.send.text = "发送验证码"
            binding.send.isEnabled = true
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        transparentStatus(true)
        binding = ActivityRegisterV1Binding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
    }
    private fun initView(){
        binding.title.text = appName(this)
        binding.back.setOnClickListener {
            finish()
        }
        binding.send.setOnClickListener {
            val email =  binding.logEmail.text.toString()
            if (TextUtils.isEmpty(email)){
                toast("请输入邮箱",this)
                return@setOnClickListener
            }
            logic.send(email)
        }
        // A missing extra is null, and any value other than "false" keeps verification on.
        val enableEmailVerify = intent.getStringExtra("enable_email_verify")
        if ("false"==enableEmailVerify){
            binding.logCodeTag.visibility = View.GONE
            binding.logCodeParent.visibility = View.GONE
        }
        binding.register.setOnClickListener {
            val email =  binding.logEmail.text.toString()
            val code =  binding.logCode.text.toString()
            val pwd =  binding.logPwd.text.toString()
            val pwd1 =  binding.logPwd1.text.toString()
            val invite =  binding.logInvite.text.toString()
            if (TextUtils.isEmpty(email)){
                toast("请输入邮箱",this)
                return@setOnClickListener
            }
            // With verification off, "code" is still sent, as an empty string.
            if ("false" != enableEmailVerify && TextUtils.isEmpty(code)){
                toast("请输入验证码",this)
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(pwd)){
                toast("请输入密码",this)
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(pwd1)){
                toast("请再次输入密码",this)
                return@setOnClickListener
            }
            if (pwd!=pwd1){
                toast("两次密码不一致",this)
                return@setOnClickListener
            }
            // This check runs only after all field checks pass, and it rejects submission when the
            // grant step did not store a base.
            if (TextUtils.isEmpty(Contans.BASE())){
                toast("授权未成功",this)
                return@setOnClickListener
            }
            val params = HashMap<String,String>()
            params["email"] = email
            params["code"] = code
            params["pwd"] = pwd
            params["pwd1"] = pwd1
            params["invite"] = invite
            logic.reg(params)
        }
        binding.login.setOnClickListener {
            finish()
        }
    }
    /**
     * Null or empty messages are dropped silently, so server msg fields can be passed without
     * checking.
     */
    fun toast(msg:String?){
        if (msg.isNullOrEmpty())return
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * Disabling the button first keeps the countdown from being restarted by further taps while it
     * runs.
     */
    fun sendOk() {
        binding.send.isEnabled = false
        timer.start()
    }

    override fun onDestroy() {
        // Stopped before super so that no tick touches the views during teardown.
        timer.stop()
        super.onDestroy()
    }
}
