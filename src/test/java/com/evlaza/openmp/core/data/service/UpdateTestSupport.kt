/*
 * Helpers shared by the update and crash tests. They give an HTTP client taken from the app's Koin
 * networkModule, the hex SHA-256 of a file, and TestSigner, which makes a new RSA key pair and
 * self-signed certificate and signs an APK with them. Each TestSigner holds its own key, so
 * separate instances sign as different signers.
 */
package com.evlaza.openmp.core.data.service

import com.android.apksig.ApkSigner
import com.evlaza.openmp.core.data.di.networkModule
import io.ktor.client.HttpClient
import java.io.File
import java.math.BigInteger
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.MessageDigest
import java.security.cert.X509Certificate
import java.util.Date
import javax.security.auth.x500.X500Principal
import org.bouncycastle.x509.X509V1CertificateGenerator
import org.koin.dsl.koinApplication

/** The app's one HTTP client, as NetworkModule builds it. */
fun testHttpClient(): HttpClient = koinApplication { modules(networkModule) }.koin.run { get<HttpClient>().also { close() } }

/**
 * The whole file is read into memory and written as two lower-case hex digits per byte.
 */
fun sha256Hex(file: File): String =
    MessageDigest.getInstance("SHA-256").digest(file.readBytes()).joinToString("") { "%02x".format(it) }

class TestSigner {
    /**
     * A new 2048-bit RSA pair is generated on each construction.
     */
    private val keys: KeyPair = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()

    @Suppress("DEPRECATION")
    val certificate: X509Certificate = X509V1CertificateGenerator().run {
        setSerialNumber(BigInteger.ONE)
        setIssuerDN(X500Principal("CN=test"))
        setSubjectDN(X500Principal("CN=test"))
        setNotBefore(Date(0))
        setNotAfter(Date(4_000_000_000_000))
        setPublicKey(keys.public)
        setSignatureAlgorithm("SHA256withRSA")
        generate(keys.private)
    }

    /** An APK of this app's package: aapt's target/resources.ap_ (manifest and resources), signed v1/v2/v3. */
    fun signedAppApk(dest: File): File {
        dest.parentFile?.mkdirs()
        // One signer config named test uses this key and certificate. The input path is relative
        // to the working directory, and minSdk 26 selects which signature schemes apply.
        ApkSigner.Builder(listOf(ApkSigner.SignerConfig.Builder("test", keys.private, listOf(certificate)).build()))
            .setInputApk(File("target/resources.ap_")).setOutputApk(dest).setMinSdkVersion(26).build().sign()
        return dest
    }
}
