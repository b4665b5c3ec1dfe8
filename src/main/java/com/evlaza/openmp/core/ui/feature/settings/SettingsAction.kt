/*
 * Sealed hierarchy of settings commands, where each subclass carries the one new value for a
 * single setting, so a when over SettingsAction can list every case and skip the else branch.
 */
package com.evlaza.openmp.core.ui.feature.settings

sealed class SettingsAction {
    data class SetNickname(val nickname: String) : SettingsAction()
    data class SetFullScreen(val enabled: Boolean) : SettingsAction()
    data class SetVoiceChatEnabled(val enabled: Boolean) : SettingsAction()
    data class SetShowFps(val enabled: Boolean) : SettingsAction()
    data class SetFastConnect(val enabled: Boolean) : SettingsAction()
    data class SetNewInterface(val enabled: Boolean) : SettingsAction()
    data class SetSystemKeyboardEnabled(val enabled: Boolean) : SettingsAction()
    data class SetModifyFiles(val enabled: Boolean) : SettingsAction()
    data class SetModLoader(val enabled: Boolean) : SettingsAction()
    data class SetCleoScripts(val enabled: Boolean) : SettingsAction()
    data class SetJPatchFixes(val enabled: Boolean) : SettingsAction()
    data class SetAmlScripts(val enabled: Boolean) : SettingsAction()
    data class SetMonetScripts(val enabled: Boolean) : SettingsAction()
    /**
     * The mode is a plain Int and this class enforces no range on it.
     */
    data class SetAimlockMode(val mode: Int) : SettingsAction()
    /**
     * No bounds are checked here, so zero or negative sizes pass through unchanged.
     */
    data class SetChatFontSize(val fontSize: Int) : SettingsAction()
    data class SetMaxChatMessages(val maxMessages: Int) : SettingsAction()
    data class SetShowTimestampInChat(val enabled: Boolean) : SettingsAction()
    data class SetShowChatKill(val enabled: Boolean) : SettingsAction()
    /**
     * An object, since it carries no value, so every use shares one instance.
     */
    object ReinstallGame : SettingsAction()
}
