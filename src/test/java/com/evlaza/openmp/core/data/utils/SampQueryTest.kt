/*
 * Checks that SampQuery.getInfo returns null, not an empty info object, when the server never
 * answers.
 */
package com.evlaza.openmp.core.data.utils

import android.app.Application
import com.evlaza.openmp.core.data.model.AddressDto
import java.net.DatagramSocket
import java.net.InetAddress
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SampQueryTest {
    @Test
    fun unansweredInfoIsNullNotBlank() {
        // The socket is bound on loopback and never read or answered, which gives the query a real
        // port that stays silent; use closes it after.
        DatagramSocket(0, InetAddress.getByName("127.0.0.1")).use { silent ->
            assertNull(SampQuery(AddressDto("127.0.0.1", silent.localPort)).getInfo())
        }
    }
}
