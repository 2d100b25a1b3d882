/*
 * Configures a snackbar by adding a Profiles action whose tap starts ProfilesActivity through the
 * activity held by this closure.
 */
package com.github.kr328.main.model

import com.github.kr328.clash.ProfilesActivity
import com.github.kr328.clash.common.util.intent
import com.github.kr328.main.R
import com.github.kr328.main.base.BaseActivity
import com.google.android.material.snackbar.Snackbar

internal class ClashModelStartClashSnackbarClosure(
    private val activity: BaseActivity,
) : (Snackbar) -> Unit {
    override fun invoke(snackbar: Snackbar) {
        snackbar.setAction(R.string.profiles) {
            activity.startActivity(ProfilesActivity::class.intent)
        }
    }
}
