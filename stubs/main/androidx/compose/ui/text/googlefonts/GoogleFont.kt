// Stand-in for androidx.compose.ui:ui-text-google-fonts (served at no version): the members that the
// Type.kt files call. Google's downloadable-font provider is a device service that is not here, so a
// GoogleFont loads no typeface and text falls back to the default font, as on a device without it.
package androidx.compose.ui.text.googlefonts

import android.content.Context
import android.graphics.Typeface
import androidx.annotation.ArrayRes
import androidx.compose.ui.text.font.AndroidFont
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontLoadingStrategy
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight

class GoogleFont(val name: String) {
    class Provider(
        val providerAuthority: String,
        val providerPackage: String,
        @ArrayRes val certificates: Int
    )
}

fun Font(googleFont: GoogleFont, fontProvider: GoogleFont.Provider): Font =
    object : AndroidFont(FontLoadingStrategy.OptionalLocal, NoProvider) {
        override val weight = FontWeight.W400
        override val style = FontStyle.Normal
    }

private object NoProvider : AndroidFont.TypefaceLoader {
    override fun loadBlocking(context: Context, font: AndroidFont): Typeface? = null
    override suspend fun awaitLoad(context: Context, font: AndroidFont): Typeface? = null
}
