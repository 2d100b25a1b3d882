/*
 * Collects an email and password, prefilled from shared preferences, checks them, and passes them
 * to LogInLogic.logIn. It also opens registration and waits for its result. GuideActivity is
 * launched on top while the guide flag is still true, which is its default. When any started
 * activity returns, the stored credentials are reloaded into the fields, and a successful
 * registration result finishes this screen too.
 */
package com.github.kr328.main

import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import com.github.kr328.main.base.BaseActivity
import com.github.kr328.main.databinding.ActivityLogInBinding
import com.github.kr328.main.utils.Contans
import com.github.kr328.main.utils.appName
import com.github.kr328.main.utils.toast

//登录
class LogInActivity : BaseActivity() {
    var baseUrl: String? = null
    lateinit var binding: ActivityLogInBinding
    lateinit var logic: LogInLogic
    private var logoData: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        transparentStatus(true)
        binding = ActivityLogInBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
        // initView runs before logic is assigned. That order works because logic is only used
        // inside the login click listener, which cannot fire before onCreate returns.
        logic = LogInLogic(this)
        logic.onCreate()
    }

    private fun initView() {
        binding.title.text = appName(this)
        val sp = getSharedPreferences()
        if (sp != null) {
            if(sp.getBoolean("guide", true)) {
                startActivity(Intent(this, GuideActivity::class.java))
            }
            binding.logEmail.setText(sp.getString("email", null))
            binding.logPwd.setText(sp.getString("pwd", null))
        }
        binding.logPwdChange.setOnClickListener {
            // The button's tag tracks visibility: null means hidden. The first click shows plain
            // text, and the next click restores the password variation.
            if (it.tag == null) {
                it.tag = ""
                binding.logPwd.inputType = InputType.TYPE_CLASS_TEXT
            } else {
                it.tag = null
                binding.logPwd.inputType =
                    InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
            }
        }
        binding.logLog.setOnClickListener {
            val email = binding.logEmail.text.toString()
            val pwd = binding.logPwd.text.toString()
            if (TextUtils.isEmpty(email)) toast("请输入邮箱", this)
            else if (TextUtils.isEmpty(pwd)) toast("请输入密码", this)
            else if (TextUtils.isEmpty(Contans.BASE())) toast("授权未成功", this)
            else logic.logIn(email, pwd, true)
        }
        binding.logReg.setOnClickListener {
            startActivityForResult(
                Intent(this, RegisterActivity::class.java)
                    .putExtra("enable_email_verify", "${binding.logReg.tag}")
                    .putExtra("data", logoData),
                18,
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reloads the stored credentials after any returning activity, whatever its request or
        // result code.
        getSharedPreferences().let {
            if (it != null) {
                binding.logEmail.setText(it.getString("email", null))
                binding.logPwd.setText(it.getString("pwd", null))
            }
        }
        if (requestCode == 18 && resultCode == RESULT_OK) {
            finish()
        }
    }
}
