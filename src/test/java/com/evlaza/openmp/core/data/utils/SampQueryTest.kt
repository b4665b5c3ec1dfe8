package com.evlaza.openmp.core.data.utils

import android.app.Application
import com.evlaza.openmp.core.data.model.AddressDto
import java.net.DatagramSocket
import java.net.InetAddress
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.StandInSampServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SampQueryTest {
    @Test
    fun infoAndPingAreAnswered() {
        StandInSampServer(12, 100, "Cidade Alta | Roleplay", "RP", "Português").use { server ->
            val info = SampQuery(AddressDto("127.0.0.1", server.port)).getInfo()
            assertArrayEquals(arrayOf("0", "12", "100", "Cidade Alta | Roleplay", "RP", "Português"), info)

            val query = JnSampQuery("127.0.0.1", server.port)
            query.send('p')
            val reply = query.receive()
            assertEquals('p', reply[10].toInt().toChar())
            assertEquals(server.port, (reply[8].toInt() and 0xFF) or ((reply[9].toInt() and 0xFF) shl 8))
        }
    }

    @Test
    fun unansweredInfoIsNullNotBlank() {
        DatagramSocket(0, InetAddress.getByName("127.0.0.1")).use { silent ->
            assertNull(SampQuery(AddressDto("127.0.0.1", silent.localPort)).getInfo())
        }
    }
}
