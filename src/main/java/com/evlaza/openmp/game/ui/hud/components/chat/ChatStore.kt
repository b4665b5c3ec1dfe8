/*
 * Holds the chat HUD's single ChatUiState in a StateFlow and replaces it through copy-based
 * updates for display settings, incoming messages, the on-screen key layout and the input line.
 * The input history keeps the last ten non-blank trimmed entries. A historyIndex of -1 means no
 * entry is being browsed: previousInputText walks backward from the newest entry, and
 * nextInputText walks forward until it runs past the end and clears the input. The key list is
 * derived from the key type, and for Binds it is rebuilt from the commands whenever updateCommands
 * runs.
 */
package com.evlaza.openmp.game.ui.hud.components.chat

import com.evlaza.openmp.game.core.domain.model.Command
import com.evlaza.openmp.game.core.domain.model.Command.Companion.toCommandKeys
import com.evlaza.openmp.game.core.domain.model.CommandShortcut
import com.evlaza.openmp.game.ui.hud.components.settings.ChatStyle
import com.jn.compose.launcher.data.KeysDataSource
import com.jn.compose.launcher.models.Key
import com.jn.compose.launcher.models.KeyType
import com.jn.compose.launcher.models.UtilityKey
import com.jn.compose.launcher.models.emojis
import com.jn.compose.launcher.utils.decodeUnicodeToText
import com.jn.compose.launcher.utils.replace
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class ChatStore {
  private val _state = MutableStateFlow(ChatUiState())
  val state: StateFlow<ChatUiState> = _state.asStateFlow()

  fun setFontSize(fontSize: Int) {
    _state.update { it.copy(fontSize = fontSize) }
  }

  fun setMaxLines(maxLines: Int) {
    _state.update { it.copy(chatMaxLines = maxLines) }
  }

  fun setStyle(style: ChatStyle) {
    _state.update { it.copy(style = style) }
  }

  fun addMessage(message: Message) {
    // Text is decoded with decodeUnicodeToText before storage, and the message list grows without
    // a limit here.
    val newMessage = message.copy(text = message.text.decodeUnicodeToText())
    _state.update { it.copy(messages = (it.messages + newMessage).toPersistentList()) }
  }

  fun onChangeKeyType(type: KeyType) {
    val keys = when (type) {
      KeyType.Numeric -> numericKeys
      KeyType.SpecialCharacters -> specialCharactersKeys
      KeyType.Normal -> normalKeys
      is KeyType.Emoji -> type.group.emojis()
      // Binds keys are built from the commands held at this moment; updateCommands refreshes them
      // later only while Binds stays selected.
      KeyType.Binds -> _state.value.commands.toCommandKeys()
    }
    _state.update { it.copy(keyType = type, keys = keys.toPersistentList()) }
  }

  fun setDateAndTimeInChat(enabled: Boolean) {
    _state.update { it.copy(dateAndTimeInChat = enabled) }
  }

  fun updateInputText(text: String) {
    _state.update { it.copy(inputText = text) }
  }

  fun onSendMessage(text: String) {
    // Order matters: history is saved from the current inputText before it is cleared, and the
    // index resets so the next previousInputText starts at the newest entry.
    saveInputText()
    updateInputText("")
    _state.update { it.copy(historyIndex = -1) }
  }

  fun saveInputText() {
    _state.update {
      val text = it.inputText.trim()
      if (text.isEmpty()) {
        it
      } else {
        // Duplicates are kept; with ten entries, adding an eleventh drops the oldest through
        // takeLast(10).
        it.copy(inputHistory = (it.inputHistory + text).takeLast(10).toPersistentList())
      }
    }
  }

  fun nextInputText() {
    _state.update {
      val nextIndex = it.historyIndex + 1
      // From -1 this moves to index 0, the oldest entry; past lastIndex it clears the input and
      // leaves browsing.
      if (nextIndex in it.inputHistory.indices) {
        it.copy(
          inputText = it.inputHistory[nextIndex],
          historyIndex = nextIndex
        )
      } else {
        it.copy(inputText = "", historyIndex = -1)
      }
    }
  }

  fun previousInputText() {
    _state.update {
      // From -1 this jumps to lastIndex, the newest entry; from index 0 it gives -1, which is
      // outside indices, so the state stays unchanged, as it does when the history is empty.
      val index = if (it.historyIndex == -1) it.inputHistory.lastIndex else it.historyIndex - 1
      if (index in it.inputHistory.indices) {
        it.copy(
          inputText = it.inputHistory[index],
          historyIndex = index
        )
      } else {
        it
      }
    }
  }

  fun updateCommandsShortcuts(shortcuts: List<CommandShortcut>) {
    _state.update { it.copy(commandShortcuts = shortcuts.toPersistentList()) }
  }

  fun updateCommands(commands: List<Command>) {
    _state.update { it.copy(commands = commands.toPersistentList()) }
    // keyType is read after the first update, so keys follow the new commands only while Binds is
    // shown; because these are two separate updates, a collector can briefly see the new commands
    // with the old keys.
    if (_state.value.keyType == KeyType.Binds) {
      _state.update { it.copy(keys = commands.toCommandKeys()) }
    }
  }

  companion object{
    /**
     * These layouts are built once from KeysDataSource through replace with ActionArrow and Send,
     * then shared as preset key lists and as ChatUiState's default keys.
     */
    val normalKeys = replace(
      KeysDataSource.normalKeys,
      UtilityKey.ActionArrow,
      UtilityKey.Send
    ).toPersistentList()

    val numericKeys = replace(
      KeysDataSource.numericKeys,
      UtilityKey.ActionArrow,
      UtilityKey.Send
    ).toPersistentList()

    val specialCharactersKeys = replace(
      KeysDataSource.specialCharactersKeys,
      UtilityKey.ActionArrow,
      UtilityKey.Send
    ).toPersistentList()
  }
}
