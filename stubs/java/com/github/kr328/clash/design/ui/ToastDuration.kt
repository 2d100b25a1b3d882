// Stand-in for Clash for Android's design ToastDuration (not served by a registry).
package com.github.kr328.clash.design.ui

enum class ToastDuration {
    Short, Long, Indefinite
}
