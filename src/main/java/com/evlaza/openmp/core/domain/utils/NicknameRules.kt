package com.evlaza.openmp.core.domain.utils

/**
 * Regras de validação do nome do personagem. Puro, sem Android.
 *
 * Aceita apenas letras ASCII sem acento, números e os símbolos [ ] ( ) $ @ . _ =
 */
object NicknameRules {
    /** Tamanho máximo do nome. */
    const val MAX_LENGTH = 24
    /** Tamanho mínimo do nome. */
    const val MIN_LENGTH = 3

    // Só ASCII permitido.
    private val PERMITIDOS = Regex("^[0-9A-Za-z\\[\\]()$@._=]+$")

    /** Null = válido. String = mensagem de erro curta mostrada sob o campo. */
    fun erro(nickname: String): String? = when {
        // Blank is checked first, so "   " gets this message rather than a length error.
        nickname.isBlank() -> "Digite um nome para o seu personagem."
        // Length counts UTF-16 chars.
        nickname.length < MIN_LENGTH -> "O nome precisa ter pelo menos $MIN_LENGTH caracteres."
        nickname.length > MAX_LENGTH -> "O nome pode ter no máximo $MAX_LENGTH caracteres."
        // Reached only for 3 to 24 chars; spaces and accented letters fail here.
        !PERMITIDOS.matches(nickname) ->
            "O nome tem caracteres que o servidor não aceita. Use apenas letras sem acento, números e os símbolos [ ] ( ) \$ @ . _ ="
        else -> null
    }

    /**
     * Delegates so the rules live only in erro.
     */
    fun valido(nickname: String): Boolean = erro(nickname) == null
}
