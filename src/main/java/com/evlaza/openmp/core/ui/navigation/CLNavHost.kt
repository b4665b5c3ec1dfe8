/*
 * Builds the app's navigation graph. It decides where the splash screen leads and routes each
 * screen's callbacks to one shared controller. When the splash finishes, a coroutine reads the
 * stored settings once and checks whether the game is installed. Unless file modification is
 * allowed, it also runs the integrity checker before leaving the splash. Home pushes Settings or
 * Servers, which pop back. Settings can open the downloader, and the downloader replaces itself
 * with Home when done.
 */
package com.evlaza.openmp.core.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController

import com.evlaza.openmp.core.data.service.GameIntegrityChecker
import com.evlaza.openmp.core.data.utils.GameFileUtils
import com.evlaza.openmp.core.domain.repository.UserPreferenceStore
import com.evlaza.openmp.core.ui.feature.game_download.GameDownloadRoute
import com.evlaza.openmp.core.ui.feature.home.HomeRoute
import com.evlaza.openmp.core.ui.feature.servers.ServersRoute
import com.evlaza.openmp.core.ui.feature.settings.SettingsRoute
import com.evlaza.openmp.core.ui.feature.splash.SplashRoute

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

import org.koin.compose.koinInject

/**
 * The controller defaults to one remembered here, so callers pass their own only when they need to
 * share or drive it.
 */
@Composable
fun CLNavHost(
    onCheckForUpdates: () -> Unit,
    controller: NavHostController = rememberNavController()
) {
    val context = LocalContext.current
    // This scope is tied to the composition, so work launched from the splash callback is
    // cancelled if the host leaves composition.
    val scope = rememberCoroutineScope()
    val integrityChecker = koinInject<GameIntegrityChecker>()
    val store = koinInject<UserPreferenceStore>()

    NavHost(navController = controller, startDestination = Routes.Splash) {
        composable<Routes.Splash> {
            SplashRoute(
                onFinished = {
                    scope.launch {
                        // first() takes a single snapshot of the settings instead of collecting
                        // later changes.
                        val prefs = store.getSettings().first()
                        // Missing game files or failed integrity check sends the user to the downloader
                        val destination = when {
                            !GameFileUtils.isGameInstalled(context) -> Routes.GameDownload
                            // When modification is allowed, the integrity check is skipped, so
                            // altered files do not send the user to the downloader.
                            prefs.allowModifyFiles -> Routes.Home
                            else -> {
                                val corrupted = integrityChecker.check(
                                    context.getExternalFilesDir(null)!!
                                )
                                // A null or empty result counts as intact, and any listed entry
                                // routes to the downloader.
                                if (!corrupted.isNullOrEmpty()) Routes.GameDownload else Routes.Home
                            }
                        }

                        // Popping the splash inclusively means Back from the destination leaves
                        // the graph instead of returning to the splash.
                        controller.navigate(destination) {
                            popUpTo(Routes.Splash) { inclusive = true }
                            launchSingleTop = true
                        }
                    }
                }
            )
        }
        composable<Routes.Home> {
            HomeRoute(
                onOptionsNavigate = {
                    controller.navigate(Routes.Settings)
                },
                onServersNavigate = {
                    controller.navigate(Routes.Servers)
                })
        }
        composable<Routes.GameDownload> {
            GameDownloadRoute(onNavigateToHome = {
                controller.navigate(Routes.Home) {
                    // Removing the download screen keeps Back from Home from returning to a
                    // finished download.
                    popUpTo(Routes.GameDownload) {
                        inclusive = true
                    }
                    launchSingleTop = true
                }
            })
        }
        composable<Routes.Servers> {
            ServersRoute(onBackClick = {
                controller.popBackStack()
            })
        }
        composable<Routes.Settings> {
            SettingsRoute(
                onBackClick = {
                    controller.popBackStack()
                },
                onCheckForUpdate = onCheckForUpdates,
                onOpenGameFilesDownloader = {
                    controller.navigate(Routes.GameDownload)
                }
            )
        }
    }
}
