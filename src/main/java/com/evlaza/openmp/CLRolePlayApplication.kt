/*
 * Starts Koin when the process creates the Application, before any activity runs, so later
 * injections such as those in MainActivity can resolve from the registered modules.
 */
package com.evlaza.openmp

import android.app.Application
import com.evlaza.openmp.di.appModule
import com.evlaza.openmp.game.di.gameModule
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin

class CLRolePlayApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        startKoin {
            androidLogger()
            // Gives Koin the Application context, which outlives every activity.
            androidContext(this@CLRolePlayApplication)
            // Carrega os dois módulos: `appModule` e `gameModule`.
            modules(appModule, gameModule)
        }
    }
}
