// Stand-in for Clash for Android's core models (TunnelState, ConfigurationOverride, LogMessage, Provider, FetchStatus).
package com.github.kr328.clash.core.model

import java.util.Date

data class TunnelState(val mode: Mode) {
    enum class Mode { Direct, Global, Rule, Script }
}

/**
 * Holds only the mode here, while Clash for Android's ConfigurationOverride also overrides ports,
 * log level and DNS.
 */
data class ConfigurationOverride(var mode: TunnelState.Mode? = null)

data class LogMessage(val level: Level, val time: Date, val message: String) {
    enum class Level { Debug, Info, Warning, Error, Silent }
}

data class Provider(val name: String, val type: Type, val vehicleType: VehicleType, val updatedAt: Long) {
    enum class Type { Proxy, Rule }
    enum class VehicleType { HTTP, File, Compatible }
}

data class FetchStatus(val action: Action, val args: List<String>, val progress: Int, val max: Int) {
    enum class Action { FetchConfiguration, FetchProviders, Verifying }
}
