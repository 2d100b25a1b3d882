// Stand-in for Clash for Android's design model ProfileProvider (not served by a registry): a way to create a profile.
package com.github.kr328.clash.design.model

import android.graphics.drawable.Drawable

class ProfileProvider(val name: String, val summary: String, val icon: Drawable?)
