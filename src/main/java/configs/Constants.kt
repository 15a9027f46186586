/*
 * Process-wide settings: two mutable flags, and SERVER, which is read afresh on each access and is
 * null while the property is unset.
 */
package configs

object Constants {
    /** The app-store review state: tips, the gift and the lucky bag are left out. */
    @JvmField
    var DYNAMIC_REVIEW_STATE = false

    /** The user's sex from the server: 1 male, else female. */
    @JvmField
    var SEX = 0

    /** The setting "kue.server" (a system property): the game server's base URL, when set. */
    val SERVER: String? get() = System.getProperty("kue.server")
}
