/*
 * Holds fixed web addresses for the project's community pages as compile-time string constants.
 */
package com.evlaza.openmp.core.ui.components

object ClSocialLinks {
    const val DISCORD = "https://discord.com/invite/exampleinvite"
    const val INSTAGRAM = "https://instagram.com/exampleproject"
    const val YOUTUBE = "https://www.youtube.com/@exampleproject/videos"
}
