// Stand-in for org.kodein.emoji:emoji-kt (see org/kodein/emoji/Emoji.kt): the one emoji of this
// subgroup that the project names.
package org.kodein.emoji.activities.game

import org.kodein.emoji.Emoji

val Emoji.Companion.wand: Emoji get() = Emoji(0x1FA84)
