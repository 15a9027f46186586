/*
 * Empties the app's internal cache directory and, when one exists, its external one, keeping the
 * directories themselves.
 */
package kit.extra.android.app.cache

import android.content.Context

object CacheManager {
    /** Deletes everything in the app's cache folders. */
    fun clearAllCache(context: Context) {
        listOfNotNull(context.cacheDir, context.externalCacheDir).forEach { dir ->
            dir.listFiles()?.forEach { it.deleteRecursively() }
        }
    }
}
