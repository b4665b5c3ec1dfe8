/*
 * Immutable snapshot of the chat HUD that ChatStore publishes; each change produces a new copy,
 * and the lists are immutable, so no holder can alter them in place.
 */
package com.evlaza.openmp.game.ui.hud.components.chat

import com.evlaza.openmp.game.core.domain.model.Command
import com.evlaza.openmp.game.core.domain.model.CommandShortcut
import com.evlaza.openmp.game.ui.hud.components.settings.ChatStyle
import com.evlaza.openmp.game.ui.hud.components.settings.DEFAULT_CHAT_FONT_SIZE
import com.evlaza.openmp.game.ui.hud.components.settings.DEFAULT_CHAT_MAX_LINES
import com.jn.compose.launcher.models.Key
import com.jn.compose.launcher.models.KeyType
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

/**
 * Defaults are the Normal key type paired with ChatStore.normalKeys, the MODERN style, an empty
 * history and a historyIndex of -1. historyIndex is either -1 or an index into inputHistory, and
 * ChatStore keeps keys matched to keyType.
 */
data class ChatUiState(
  val messages: ImmutableList<Message> = persistentListOf(),
  val fontSize: Int = DEFAULT_CHAT_FONT_SIZE,
  val dateAndTimeInChat: Boolean = false,
  val chatMaxLines: Int = DEFAULT_CHAT_MAX_LINES,
  val style: ChatStyle = ChatStyle.MODERN,
  val keyType: KeyType = KeyType.Normal,
  val keys: ImmutableList<Key> = ChatStore.normalKeys,
  val commands: ImmutableList<Command> = persistentListOf(),
  val commandShortcuts: ImmutableList<CommandShortcut> = persistentListOf(),
  val inputText: String = "",
  val oldInputText: String = "",
  val inputHistory: ImmutableList<String> = persistentListOf(),
  val historyIndex: Int = -1
)
