/*
 * Checks that JPatchConfig.aplicar merges a base configuration with the player's own ini file. The
 * turned-on fixes are read as a comma list from the samp_settings key jpatch_ligados. A listed fix
 * ends at 1 and an unlisted one at 0, while the player's unknown line and own section are kept. A
 * second run with nothing changed must leave the file's modification time unchanged.
 */
package com.evlaza.openmp.game.mods

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class JPatchConfigTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun mergesBaseWithPlayerFileAndSwitches() {
        // The ini sits under configs/ in the parent of the external files directory.
        val ini = File(context.getExternalFilesDir(null)!!.parentFile, "configs/net.rusjj.jpatch.ini")
        ini.parentFile!!.mkdirs()
        ini.writeText("[Fixes]\nFixColorPicker=0\nUnstuckHeliCamera=1\nMine=x\n[Own]\nk=v\n")
        context.getSharedPreferences("samp_settings", Context.MODE_PRIVATE).edit()
            .putString("jpatch_ligados", "FixColorPicker, ,Foo").commit()

        JPatchConfig.aplicar(context)

        val lines = ini.readLines()
        assertEquals("FixColorPicker=1", lines.single { it.startsWith("FixColorPicker=") })
        assertEquals("UnstuckHeliCamera=0", lines.single { it.startsWith("UnstuckHeliCamera=") })
        // The player's unknown key is kept, landing at index 12 of the merged lines.
        assertEquals(12, lines.indexOf("Mine=x"))
        assertEquals(listOf("[Own]", "k=v", ""), lines.takeLast(3).map { it })

        // An unchanged result is not written again.
        ini.setLastModified(1_000L)
        JPatchConfig.aplicar(context)
        assertEquals(1_000L, ini.lastModified())
    }
}
