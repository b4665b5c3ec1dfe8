// Stand-in (Robolectric shadows, tests only) for the parts of Android's APK signature reading that
// Robolectric lacks, so that getPackageArchiveInfo with signing flags reports a downloaded APK's
// signers as a device does:
// - MemoryMappedFileDataSource wraps its mapping in a java.nio.DirectByteBuffer, which the JDK does
//   not let it build: the same bytes are read with a plain file read and handed to the same digester;
// - Robolectric's ShadowSigningInfo ignores the signing details a SigningInfo is built from: they are
//   copied into it.
package stubs.android

import android.content.pm.SigningDetails
import android.content.pm.SigningInfo
import java.io.FileDescriptor
import java.io.FileInputStream
import java.nio.ByteBuffer
import org.robolectric.annotation.ClassName
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowSigningInfo
import org.robolectric.util.ReflectionHelpers

@Implements(className = "android.util.apk.MemoryMappedFileDataSource", isInAndroidSdk = false)
class ShadowMemoryMappedFileDataSource {
    @RealObject private lateinit var real: Any

    @Implementation
    protected fun feedIntoDataDigester(@ClassName("android.util.apk.DataDigester") digester: Any, offset: Long, size: Int) {
        val channel = FileInputStream(ReflectionHelpers.getField<FileDescriptor>(real, "mFd")).channel
        val start = ReflectionHelpers.getField<Long>(real, "mFilePosition") + offset
        val buffer = ByteBuffer.allocate(size)
        while (buffer.hasRemaining() && channel.read(buffer, start + buffer.position()) >= 0) Unit
        buffer.flip()
        digester.javaClass.getMethod("consume", ByteBuffer::class.java).apply { isAccessible = true }.invoke(digester, buffer)
    }
}

@Implements(SigningInfo::class)
class ShadowSigningInfoOfDetails : ShadowSigningInfo() {
    @Implementation
    protected fun __constructor__(details: SigningDetails) {
        setSignatures(details.signatures)
        setPastSigningCertificates(details.pastSigningCertificates)
    }
}
