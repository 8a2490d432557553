// Stand-in for uni-app's UTS runtime class, which no registry serves: hands back the running app's context.
package io.dcloud.uts

import android.app.ActivityThread
import android.content.Context

object UTSAndroid {
    fun getAppContext(): Context? = ActivityThread.currentApplication()
}
