/*
 * Handles the HTTP result of a subscription download. On an IO error it retries one second later,
 * until the retry limit, and otherwise reports the error. On success it saves the text to a
 * timestamped .yml cache file and deletes every existing profile. It then creates one File
 * profile, copies the saved file into that profile's config.yaml, and patches, commits and
 * activates it. The finish callback runs on each failure path and is handed to the commit closure
 * when patching succeeds.
 */
package com.github.kr328.main.model

import android.net.Uri
import android.util.Log
import com.github.kr328.clash.remote.FilesClient
import com.github.kr328.clash.service.model.Profile
import com.github.kr328.clash.util.withProfile
import com.github.kr328.main.base.BaseActivity
import com.github.kr328.main.utils.AppUtils
import com.github.kr328.main.utils.Contans
import com.github.kr328.main.utils.HttpUtils
import com.github.kr328.main.utils.showExceptionToast
import com.github.kr328.main.utils.toast
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import okhttp3.Call
import java.io.File
import java.io.IOException

class ClashModelRefreshSubLocalCallback(private val current: Int, private val finish: (() -> Unit)?, private val activity: BaseActivity, private val url: String) : HttpUtils.HttpUtilsCallback {
    override fun onFailure(call: Call?, e: Exception?) {
        // With current 0, IO errors retry as attempts 1, 2 and so on until current reaches
        // Contans.RETRY_TIMES. Any other exception fails at once.
        if (e is IOException && current < Contans.RETRY_TIMES) {
            ClashModel.handler.postDelayed({ ClashModel.refreshSubLocal(activity, url, finish, current + 1) }, 1000)
        } else {
            ClashModel.launch(block = ClashModelRefreshSubLocalOnFailureClosure(activity, e))
            finish?.invoke()
        }
    }

    override fun onResponse(call: Call?, result: String?) {
        ClashModel.launch {
            val dir = activity.getExternalCacheDir()
            if (dir == null){
                toast("无法写入文件", activity)
                finish?.invoke()
            }else{
                if (!dir.exists())
                    dir.mkdirs()
                // Earlier .yml downloads are removed, so the cache directory keeps only the file
                // written next.
                dir.listFiles()?.forEach { if (it.name.endsWith(".yml")) it.delete() }
                val file = File(dir, "${System.currentTimeMillis()}.yml")
                file.writeText(result!!)

                // All existing profiles are queried first and deleted in the next block, so the
                // new profile is the only one left.
                val oldFiles = withProfile{
                    queryAll()
                }
                withProfile{
                    oldFiles.forEach { delete(it.uuid) }
                    val pt = Profile.Type.File
                    val newFileName = AppUtils.getAppName(activity)
                    val uuid = this.create(pt, newFileName)
                    val files = FilesClient(activity)
                    val profileFile =
                        files.list(uuid.toString())
                            .firstOrNull { f -> f.id.endsWith("config.yaml") }
                    // The created profile's files are searched for an id ending in config.yaml;
                    // without one, there is nothing to copy the download into.
                    if (profileFile == null) {
                        toast("读取配置文件失败", activity)
                        finish?.invoke()
                        return@withProfile
                    }
                    files.copyDocument(profileFile.id, Uri.fromFile(file))
                    val profile = Profile(uuid, AppUtils.getAppName(activity), pt, "", true, 0, System.currentTimeMillis(), true, true)
                    try{
                        patch(profile.uuid, profile.name, profile.source, profile.interval)
                        // On success, finish is handed over to this scope
                        coroutineScope(ClashModelCommitProfileClosure(this, profile, activity, finish))
                        // Activation happens only after patch and the commit closure return
                        // without throwing.
                        setActive(profile)
                    }catch (e: Exception){
                        Log.e("HTTP_CLASH", "${e::class.java.simpleName}:${e.message}")
                        // On any failure the stored refreshn key is cleared and the new profile is
                        // deleted before the error is shown.
                        activity.getSharedPreferences()!!.edit().remove("refreshn").apply()
                        delete(profile.uuid)
                        showExceptionToast(activity,e)
                        finish?.invoke()
                    }
                }
            }
        }
    }
}
