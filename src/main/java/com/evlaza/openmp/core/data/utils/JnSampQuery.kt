/*
 * Sends SAMP-headed query datagrams to one server and parses its replies, all over one UDP socket
 * per instance. A caller calls send with an opcode, then the matching receive method; neither
 * receive method sends anything itself. receivePlayers accepts only reply opcode 'c' and
 * receiveExtraInfo only 'o', each checking the byte at index 10 and then parsing the rest
 * little-endian. Nothing else ties a reply to its request, and close releases the socket.
 */
package com.evlaza.openmp.core.data.utils

import java.io.Closeable
import java.io.IOException
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetSocketAddress
import java.nio.ByteBuffer
import java.nio.ByteOrder

class JnSampQuery(private val ip: String, private val port: Int) : Closeable {

    /**
     * A receive that waits longer than 10000 ms throws SocketTimeoutException instead of blocking.
     */
    private val socket = DatagramSocket().apply { soTimeout = 10000 }

    @Throws(IOException::class)
    fun send(command: Char) {
        // Expects a numeric dotted quad, since a host name makes toInt throw; octets above 127
        // keep their bit pattern, e.g. 200 becomes byte -56.
        val ipBytes = ip.split(".").map { it.toInt().toByte() }
        val buffer = mutableListOf<Byte>()

        // Header SAMP
        val header = "SAMP".toByteArray()
        buffer.addAll(header.toList())

        // IP
        buffer.addAll(ipBytes)

        // Porta (low/high)
        buffer.add((port and 0xFF).toByte())
        // 7777 (0x1E61) goes out as 0x61 then 0x1E, which leaves the opcode at index 10.
        buffer.add(((port shr 8) and 0xFF).toByte())

        // Opcode
        buffer.add(command.code.toByte())

        // Quatro bytes extras para o comando 'p'
        if (command == 'p') {
            buffer.add(0)
            buffer.add(0)
            buffer.add(0)
            buffer.add(0)
        }

        val finalBuffer = buffer.toByteArray()

        val address = InetSocketAddress(ip, port)

        val packet = DatagramPacket(finalBuffer, finalBuffer.size, address)
        socket.send(packet)
    }

    @Throws(IOException::class)
    fun receive(): ByteArray {
        val buf = ByteArray(1500)
        val packet = DatagramPacket(buf, buf.size)
        socket.receive(packet)
        // Trims to the datagram's real length, so callers see only the received bytes.
        return packet.data.copyOf(packet.length)
    }

    @Throws(Exception::class)
    fun receivePlayers(): List<Player> {
        val dataBuffer = receive()
        if (dataBuffer.size < 11) throw Exception("Pacote muito curto")

        val responseOpcode = dataBuffer[10].toInt().toChar()
        if (responseOpcode != 'c') {
            throw Exception("Tipo de resposta inesperado: $responseOpcode")
        }

        // Reading starts at index 11 and stops at the datagram's end; a truncated list throws
        // BufferUnderflowException.
        val payload = ByteBuffer.wrap(dataBuffer, 11, dataBuffer.size - 11)
            .order(ByteOrder.LITTLE_ENDIAN)

        val playerCount = payload.readU16()
        val players = mutableListOf<Player>()

        // Each entry is a one-byte unsigned name length, the name bytes, then a signed 32-bit
        // score.
        for (i in 0 until playerCount) {
            val nameLen = payload.get().toInt() and 0xFF
            val namebuf = ByteArray(nameLen)
            payload.get(namebuf)
            val name = decodeSampBytes(namebuf)
            val score = payload.int
            players.add(Player(name, score))
        }

        return players
    }

    @Throws(Exception::class)
    fun receiveExtraInfo(): ExtraInfo {
        val info = ExtraInfo()
        val dataBuffer = receive()
        if (dataBuffer.size < 11) throw Exception("Pacote muito curto")

        val responseOpcode = dataBuffer[10].toInt().toChar()
        if (responseOpcode != 'o') {
            throw Exception("Tipo de resposta inesperado: $responseOpcode")
        }

        val payload = ByteBuffer.wrap(dataBuffer, 11, dataBuffer.size - 11)
            .order(ByteOrder.LITTLE_ENDIAN)

        // Discord Link
        var len = payload.readU32ToInt()
        info.discordLink = payload.readExactAndDecode(len)

        // Banner Light URL
        len = payload.readU32ToInt()
        info.lightBannerUrl = payload.readExactAndDecode(len)

        // Banner Dark URL
        len = payload.readU32().toInt()
        info.darkBannerUrl = payload.readExactAndDecode(len)

        // Logo URL (opcional)
        if(payload.hasRemaining()){
            len = payload.readU32ToInt()
            info.logoUrl = payload.readExactAndDecode(len)
        }else{
            println("no has logo url")
        }

        return info
    }

    override fun close() {
        socket.close()
    }
}
