// Stand-in for the device's dex file (host only): Robolectric runs from class files, so ARouter's
// scan of the APK's dex is answered with ARouter's own route index; the app adds its groups itself.
package stubs

import dalvik.system.DexFile
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.util.Collections
import java.util.Enumeration

@Implements(DexFile::class)
class ShadowDexFile {
    @Implementation
    protected fun __constructor__(fileName: String) {}

    /**
     * Unlike the real DexFile, this opens no file and lists these two fixed class names whatever
     * file was named.
     */
    @Implementation
    protected fun entries(): Enumeration<String> = Collections.enumeration(listOf(
        "com.alibaba.android.arouter.routes.ARouter\$\$Root\$\$arouterapi",
        "com.alibaba.android.arouter.routes.ARouter\$\$Providers\$\$arouterapi"))

    @Implementation
    protected fun close() {}
}
