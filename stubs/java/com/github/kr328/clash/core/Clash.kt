// Stand-in for Clash for Android's core entry point: only the override slots the app names.
package com.github.kr328.clash.core

object Clash {
    enum class OverrideSlot { Persist, Session }
}
