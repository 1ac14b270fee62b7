package compat.build

import app.random.RandomJdk
import compat.base.RandomSourceFactoryBackportToAndroid
import random.platform.RandomSource

/**
 * Uses [RandomJdk] when the Android SDK level is unknown or at least 34,
 * otherwise falls back to the parent's random source.
 */
open class SdkGatedFactory : RandomSourceFactoryBackportToAndroid() {
    /**
     * A null SDK level compares the argument with itself, so unknown counts as new enough; with
     * sdkInt 33, isSdkAtLeast(34) is false.
     */
    private val RandomSourceFactoryBackportToAndroid.isSdkAtLeast: (Int) -> Boolean
        get() = { it <= (SdkIntHolder.sdkInt ?: it) }

    override fun defaultRandomSource(): RandomSource =
        if (isSdkAtLeast(34)) RandomJdk() else super.defaultRandomSource()

    /**
     * Reads android.os.Build.VERSION.SDK_INT reflectively; null when not available or not positive.
     */
    private object SdkIntHolder {
        @JvmField
        val sdkInt: Int? = try {
            // Reflection keeps this usable off Android, where the missing class yields null.
            Class.forName("android.os.Build\$VERSION")
                .getField("SDK_INT")
                .get(null) as? Int
        } catch (e: Throwable) {
            null
        }?.takeIf { it > 0 }
    }
}
