/*
 * Sorts the device GPU into a texture-format family by reading the OpenGL ES renderer and vendor
 * strings through a temporary GLSurfaceView and GpuInfoRenderer. getGpuType queues the
 * classification on the GL thread, stores the result in volatile fields and passes it to the
 * callback. Later calls reuse the cache and answer synchronously on the caller's thread.
 */
package com.evlaza.openmp.core.data.utils

import android.content.Context
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

object GPUUtils {

    /**
     * ext is compared with GameFile.gpu in GameFileUtils to decide compatibility.
     */
    enum class GpuType(val ext: String) {
        POWER_VR("pvr"),
        ADRENO("etc"),
        NVIDIA("dxt")
    }

    @Volatile
    private var cachedGpuType: GpuType? = null

    /**
     * A separate flag is needed because null is a valid resolved type, so cachedGpuType alone
     * cannot mark completion.
     */
    @Volatile
    private var cachedResolved: Boolean = false

    @Suppress("MemberVisibilityCanBePrivate")
    fun getGpuType(context: Context, callback: ((gpuType: GpuType?) -> Unit)) {
        if (cachedResolved) {
            callback(cachedGpuType)
            return
        }
        val glSurfaceView = GLSurfaceView(context)
        val gpuInfoRenderer = GpuInfoRenderer()
        glSurfaceView.setEGLContextClientVersion(2)
        glSurfaceView.setRenderer(gpuInfoRenderer)
        glSurfaceView.queueEvent {
            // If onSurfaceCreated has not filled these fields yet, both fall back to Unknown and
            // the result is null.
            val gpuRenderer = gpuInfoRenderer.gpuInfo ?: "Unknown"
            val gpuVendor = gpuInfoRenderer.vendorInfo ?: "Unknown"
            val gpuType = when {
                gpuVendor.contains("PowerVR", true) || gpuRenderer.contains("PowerVR", true) -> {
                    GpuType.POWER_VR
                }

                gpuVendor.contains("Adreno", true) || gpuRenderer.contains("Mali", true) -> {
                    GpuType.ADRENO
                }

                gpuVendor.contains("NVIDIA", true) || gpuRenderer.contains("GeForce", true) -> {
                    GpuType.NVIDIA
                }

                else -> {
                    null
                }
            }
            // The type is written before the flag, so a thread that sees cachedResolved as true
            // also sees the type.
            cachedGpuType = gpuType
            cachedResolved = true
            callback(gpuType)
        }
    }

    class GpuInfoRenderer : GLSurfaceView.Renderer {
        var gpuInfo: String? = null
        var vendorInfo: String? = null

        override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
            gpuInfo = GLES20.glGetString(GLES20.GL_RENDERER)
            vendorInfo = GLES20.glGetString(GLES20.GL_VENDOR)
        }

        override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {

        }

        override fun onDrawFrame(gl: GL10?) {

        }
    }
}
