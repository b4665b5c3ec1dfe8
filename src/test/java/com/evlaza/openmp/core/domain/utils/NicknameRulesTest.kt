/*
 * Tests NicknameRules. erro returns null for an accepted nickname, or a Portuguese message for a
 * rejected one. valido gives a yes or no answer, and the tests cover allowed characters, length
 * limits and the order of the messages.
 */
package com.evlaza.openmp.core.domain.utils

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class NicknameRulesTest {
    @Test
    fun acceptsServerSafeNamesOnly() {
        assertNull(NicknameRules.erro("Player_One"))
        // Brackets, dots, dollar signs, at signs, equals signs and parentheses are all allowed.
        assertNull(NicknameRules.erro("[CL]Jo.ao\$@=(1)"))
        // The limit is inclusive: 24 characters pass and 25 fail.
        assertTrue(NicknameRules.valido("a".repeat(24)))
        assertFalse(NicknameRules.valido("a".repeat(25)))
        assertFalse(NicknameRules.valido("ab"))
        // Spaces and accented letters are both rejected.
        assertFalse(NicknameRules.valido("João Silva"))
    }

    @Test
    fun blankIsReportedBeforeLength() {
        // A blank name gets the empty-name message, not the too-short one, so the blank check runs
        // first.
        assertEquals("Digite um nome para o seu personagem.", NicknameRules.erro("   "))
        assertEquals("O nome precisa ter pelo menos 3 caracteres.", NicknameRules.erro("ab"))
    }
}
