package com.evlaza.openmp.game.ui.hud.components.settings

// Uma opção de escolha: id estável, label mostrado no chip, e uma descrição opcional
// (null pra não mostrar nada).
data class ChoiceOption(
    val id: String,
    val label: String,
    val description: String? = null
)
