/*
 * A process-wide singleton, reached through getInstance, that records the most recently attached
 * activity. Each attach replaces the previous reference.
 */
package tracker

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * Keeps the activity attached last (weakly, so it is not leaked).
 */
class ActivityTracker private constructor() {

    private var current: WeakReference<Activity>? = null

    fun attach(activity: Activity) {
        current = WeakReference(activity)
    }

    companion object {
        private val instance = ActivityTracker()

        @JvmStatic
        fun getInstance() = instance
    }
}
