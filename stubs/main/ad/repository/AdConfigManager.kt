// Stand-in for the ad SDK's configuration (not rebuilt): no user is blacklisted unless a test says so.
package ad.repository

object AdConfigManager {
    var blackConfig = false

    fun hasBlackConfig() = blackConfig
}
