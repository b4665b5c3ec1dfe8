// Stand-in for a game server's UDP query port (the SA-MP query protocol that SampQuery and
// JnSampQuery speak), since no game server is rebuilt here. On 127.0.0.1 it answers the info
// packet ('i': password flag, players, max players, name, mode, language) with the values it is
// given and the ping packet ('p') by echoing its four bytes; other packets go unanswered.
package stubs.server

import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.concurrent.thread

class StandInSampServer(
    private val players: Int,
    private val maxPlayers: Int,
    private val name: String,
    private val mode: String,
    private val language: String,
) : AutoCloseable {

    private val socket = DatagramSocket(0, InetAddress.getByName("127.0.0.1"))

    val port: Int get() = socket.localPort

    init {
        thread(isDaemon = true) {
            val buffer = ByteArray(512)
            while (!socket.isClosed) {
                val request = DatagramPacket(buffer, buffer.size)
                runCatching { socket.receive(request) }.onFailure { return@thread }
                if (request.length < 11 || String(buffer, 0, 4) != "SAMP") continue
                val answer = when (buffer[10].toInt().toChar()) {
                    'i' -> buffer.copyOf(11) + info()
                    'p' -> buffer.copyOf(minOf(request.length, 15))
                    else -> continue
                }
                socket.send(DatagramPacket(answer, answer.size, request.socketAddress))
            }
        }
    }

    private fun info(): ByteArray {
        val texts = listOf(name, mode, language).map { it.toByteArray(Charsets.UTF_8) }
        val out = ByteBuffer.allocate(5 + texts.sumOf { 4 + it.size }).order(ByteOrder.LITTLE_ENDIAN)
        out.put(0).putShort(players.toShort()).putShort(maxPlayers.toShort())
        texts.forEach { out.putInt(it.size).put(it) }
        return out.array()
    }

    override fun close() = socket.close()
}
