/*
 * Little-endian read helpers and text decoding shared by both query classes: strings are tried as
 * strict UTF-8 and fall back to a single-byte charset.
 */
@file:JvmName("JnSampQueryKt")

package com.evlaza.openmp.core.data.utils

import java.nio.ByteBuffer
import java.nio.charset.CharacterCodingException
import java.nio.charset.Charset
import java.nio.charset.CodingErrorAction

/**
 * Falls back to ISO-8859-1 when the runtime lacks windows-1252.
 */
private val WINDOWS_1252: Charset =
    runCatching { Charset.forName("windows-1252") }.getOrDefault(Charsets.ISO_8859_1)

/**
 * Masking keeps the value unsigned: bytes FF FF FF FF give 4294967295, not -1.
 */
fun ByteBuffer.readU32(): Long = int.toLong() and 0xffffffffL
fun ByteBuffer.readU16(): Int = short.toInt() and 0xffff
fun ByteBuffer.readU32ToInt(): Int = readU32().toInt()

fun ByteBuffer.readExact(len: Int): ByteArray {
    val out = ByteArray(len)
    get(out)
    return out
}

fun decodeSampBytes(buf: ByteArray): String {
    val utf8 = Charsets.UTF_8.newDecoder()
        .onMalformedInput(CodingErrorAction.REPORT)
        .onUnmappableCharacter(CodingErrorAction.REPORT)

    // One malformed UTF-8 byte makes the whole array decode single-byte, e.g. a lone 0xE9 becomes
    // é.
    return try {
        utf8.decode(ByteBuffer.wrap(buf)).toString()
    } catch (e: CharacterCodingException) {
        // fallback para windows-1252/ISO-8859-1
        String(buf, WINDOWS_1252)
    }
}

fun decodeBuffer(buf: ByteArray): Pair<String, Int> =
    decodeSampBytes(buf) to buf.size

/**
 * Conveniência: lê exatamente N bytes do buffer e já decodifica para String.
 */
fun ByteBuffer.readExactAndDecode(len: Int): String {
    val bytes = readExact(len)
    val (text, _) = decodeBuffer(bytes)
    return text
}
