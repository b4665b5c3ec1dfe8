/*
 * Abstract base activity whose creation sets a themed Compose tree that shows the HUD inside a
 * full-screen transparent scaffold. Subclasses inherit this content unless they replace it.
 */
package com.evlaza.openmp.game.activity

import android.os.Bundle
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.evlaza.openmp.game.ui.hud.Hud
import com.evlaza.openmp.game.ui.theme.CLRolePlayTheme
import com.jn.compose.launcher.JnComposeActivity
import com.jn.compose.launcher.utils.setContent

abstract class JnActivity : JnComposeActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // The parent's onCreate must run before content is set so the activity is initialized
        // first.
        super.onCreate(savedInstanceState)
        setContent {
            // Both flags are passed positionally; their meaning is defined by CLRolePlayTheme.
            CLRolePlayTheme(true, false) {
                Scaffold(
                    modifier = Modifier.fillMaxSize(),
                    containerColor = Color.Transparent
                ) { innerPadding ->
                    Hud(Modifier.padding(innerPadding))
                }
            }
        }
    }
}
