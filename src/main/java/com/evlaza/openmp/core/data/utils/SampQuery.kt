/*
 * Asks a server for its basic info with an 'i' packet over UDP and returns the reply as six
 * strings. The constructor resolves the address and opens a socket with a 2000 ms timeout. If
 * either step fails, hostAddress becomes null, so no packet can be built and getInfo returns null.
 * Every failure inside getInfo is logged and answered with null, and close releases the socket.
 */
package com.evlaza.openmp.core.data.utils

import android.util.Log
import com.evlaza.openmp.core.data.model.AddressDto
import io.ktor.utils.io.charsets.forName
import java.io.Closeable
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.SocketException
import java.net.UnknownHostException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.StringTokenizer

class SampQuery(private val addressDto: AddressDto) : Closeable {
    private var hostAddress: String? = ""
    private var ipAddress: InetAddress? = null

    private var socket: DatagramSocket? = null
    private var isValidAddress = true

    init {
        try {
            ipAddress = InetAddress.getByName(addressDto.ip)
            hostAddress = ipAddress?.hostAddress
        } catch (e: UnknownHostException) {
            Log.e("SampQuery", "Error getting host address", e)
            isValidAddress = false
            hostAddress = null
        }

        try {
            socket = DatagramSocket()
            socket?.soTimeout = 2000
        } catch (e: SocketException) {
            Log.e("SampQuery", "Error creating socket", e)
            isValidAddress = false
            hostAddress = null
        }
    }

    /**
     * Reply layout from index 11, little-endian: one password byte, player and max-player counts
     * as signed 16-bit values, then three strings each preceded by a 32-bit length.
     */
    fun getInfo(): Array<String?>? {
        val info = arrayOfNulls<String>(6)

        try {
            val packet = initPacket("i")
            // A null packet makes this throw, which the catch turns into null; send errors are
            // swallowed in sendPacket, so a lost send shows up only as a receive timeout.
            sendPacket(packet!!)
            val buff = ByteBuffer.wrap(receiveData())
            buff.order(ByteOrder.LITTLE_ENDIAN)
            buff.position(11)

            // Any byte other than 1 is reported as "0".
            info[0] = (if (buff.get().toInt() == 1) 1 else 0).toString() // Password
            info[1] = buff.getShort().toString() // Players
            info[2] = buff.getShort().toString() // Max Players
            info[3] = buff.getInt().let { len -> convert(buff, len) } // Hostname
            info[4] = buff.getInt().let { len -> convert(buff, len) } // Gamemode
            info[5] = buff.getInt().let { len -> convert(buff, len) } // Map name

            return info
        } catch (e: Exception) {
            Log.e("SampQuery", "Error getting server info", e)
            return null
        }
    }

    private fun sendPacket(datagramPacket: DatagramPacket) {
        try {
            socket?.send(datagramPacket)
        } catch (ignored: Exception) {
        }
    }

    private fun initPacket(type: String): DatagramPacket? {
        return try {
            // Yields 11 bytes: the 4-byte header, six characters that only reserve bytes 4 to 9,
            // and the type byte at index 10.
            val packetData = ("SAMP" + "zalupa" + type).toByteArray(Charsets.forName(WINDOWS_CHARSET_NAME))
            val port = addressDto.port
            // A null hostAddress, or fewer than four octets, throws here and yields a null packet.
            val st = StringTokenizer(hostAddress, ".")
            packetData[4] = st.nextToken().toInt().toByte()
            packetData[5] = st.nextToken().toInt().toByte()
            packetData[6] = st.nextToken().toInt().toByte()
            packetData[7] = st.nextToken().toInt().toByte()
            packetData[8] = (port and 0xFF).toByte()
            packetData[9] = (port shr 8 and 0xFF).toByte()

            DatagramPacket(packetData, packetData.size, ipAddress, port)
        } catch (e: Exception) {
            Log.e("SampQuery", "Error initializing packet", e)
            null
        }
    }

    private fun receiveData(): ByteArray {
        if (socket == null) {
            return ByteArray(3072)
        }
        val buff = ByteArray(3072)
        // A timeout throws to getInfo, which answers null, rather than handing on a zeroed buffer.
        val dp = DatagramPacket(buff, buff.size)
        socket!!.receive(dp)
        // The full 3072-byte array comes back untrimmed, with zeros past the datagram's end.
        return dp.getData()
    }

    private fun convert(buff: ByteBuffer, length: Int): String {
        // No more bytes than the reply holds, so a huge length field cannot exhaust memory.
        val bytes = ByteArray(length.coerceAtMost(buff.remaining()))
        var i = 0
        // bytes holds at most remaining() entries, so when length is larger the store past its end
        // throws and ends the loop, leaving only bytes the reply held.
        while (i < length) {
            try {
                bytes[i] = buff.get()
            } catch (ignored: Exception) {
                break
            }
            i++
        }
        return decodeSampBytes(bytes)
    }

    override fun close() {
        socket?.close()
    }

    companion object {
        const val WINDOWS_CHARSET_NAME = "windows-1251"
    }
}
