/*
 * The game activity loads its native libraries before the parent onCreate, then deletes MINFO.BIN
 * and CINFO.BIN from the external files directory. It fetches a GameStateManager from Koin and
 * hands it to the native initializeSAMP, together with the game directory and the offline flag
 * from "samp_settings". Optional script libraries load only when their preference switch is on,
 * and a failure while loading them is logged and swallowed. Each touch event is flattened into
 * fixed coordinates for pointer ids 0 to 3 and forwarded to the native multiTouchEvent4Ex before
 * the parent handles it.
 */
package com.evlaza.openmp.game.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;

import com.bytedance.shadowhook.ShadowHook;
import com.evlaza.openmp.game.manager.GameStateManager;
import com.evlaza.openmp.game.mods.JPatchConfig;
import com.rockstargames.gtasa.GTASA;

import java.io.File;
import java.util.Objects;

import org.koin.java.KoinJavaComponent;

/**
 * Activity principal do jogo: estende GTASA e carrega as bibliotecas nativas
 * (GTASA + clroleplay + scripts opcionais).
 */
public class SAMP extends GTASA {

    private static final String TAG = "SAMP";

    /**
     * Stays null until onCreate assigns it from Koin, and the same instance is passed to
     * initializeSAMP.
     */
    public GameStateManager gameStateManager;

    /** Inicializa o ShadowHook em modo UNIQUE. */
    private void initShadowHook() {
        ShadowHook.Config config = new ShadowHook.ConfigBuilder()
                .setMode(ShadowHook.Mode.UNIQUE)
                .setDebuggable(false)
                .build();
        // Runs from loadLibraries before any System.loadLibrary call, so ShadowHook is already
        // initialized when the native libraries load.
        ShadowHook.init(config);
    }

    /**
     * Ordem de carga: ImmEmulatorJ -> GTASA -> clroleplay -> scripts.
     */
    private void loadLibraries() {
        Log.i(TAG, "**** Loading libraries");

        initShadowHook();

        // Antes de carregar qualquer lib: ajusta o net.rusjj.jpatch.ini com os patches
        // que o jogador liga/desliga (SharedPreferences).
        JPatchConfig.aplicar(this);

        try {
            System.loadLibrary("ImmEmulatorJ");
        } catch (UnsatisfiedLinkError ignored) {
            // Opcional: a ausencia dela nao impede o jogo.
        }

        // Unlike ImmEmulatorJ, these two loads are not guarded, so an UnsatisfiedLinkError here
        // propagates out of onCreate; GTASA is loaded before clroleplay.
        System.loadLibrary("GTASA");
        System.loadLibrary("clroleplay");

        // Only monetloader passes false for funcionaTraduzido, so it is the only one skipped on
        // devices whose first ABI is x86.
        loadOptionalScriptLibrary("cleo_scripts", "CLEO", true);
        loadOptionalScriptLibrary("aml_scripts", "AML", true);
        loadOptionalScriptLibrary("monet_scripts", "monetloader", false);
    }

    /**
     * Verdadeiro quando a ABI principal é x86, ou seja, o código ARM roda traduzido.
     * Libs que não funcionam com ARM traduzido (MonetLoader) são puladas nesse caso.
     */
    private static boolean isArmTraduzido() {
        String[] abis = android.os.Build.SUPPORTED_ABIS;
        if (abis == null || abis.length == 0) return false;
        // Only the preferred ABI is checked, so {"x86_64", "arm64-v8a"} returns true even though
        // ARM is listed.
        return abis[0].startsWith("x86");
    }

    /**
     * Carrega um .so opcional só se o switch em SharedPreferences estiver ligado.
     * Uma falha aqui não pode derrubar o jogo — libs de script são
     * opcionais por definição.
     */
    private void loadOptionalScriptLibrary(String key, String libraryName, boolean funcionaTraduzido) {
        SharedPreferences prefs = getSharedPreferences("samp_settings", Context.MODE_PRIVATE);
        // A missing key reads as false, so on a fresh install none of the script libraries load.
        boolean enabled = prefs.getBoolean(key, false);

        if (!enabled) {
            return;
        }

        // The translation check runs only after the switch is confirmed on, so disabled libraries
        // never log the skip warning.
        if (!funcionaTraduzido && isArmTraduzido()) {
            Log.w(TAG, "Pulando " + libraryName + ": nao funciona com ARM traduzido (" + android.os.Build.SUPPORTED_ABIS[0] + ")");
            return;
        }

        try {
            System.loadLibrary(libraryName);
            Log.i(TAG, "**** Loaded optional library: " + libraryName);
        } catch (ExceptionInInitializerError | UnsatisfiedLinkError e) {
            Log.e(TAG, "Failed to load optional library " + libraryName + ": " + e.getMessage());
        }
    }

    @Override public boolean onGenericMotionEvent(MotionEvent e) {
        dbgLogMotion("generic", e);
        return super.onGenericMotionEvent(e);
    }

    @Override public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!hasFocus) return;
        try {
            // The listener is re-set on every focus gain and returns true, so captured pointer
            // events are consumed here.
            getWindow().getDecorView().setOnCapturedPointerListener((v, e) -> {
                dbgLogMotion("captured", e);
                return true;
            });
            Log.i(TAG, "DBGMOUSE janela com foco, listener de captura armado");
        } catch (Throwable t) {
            Log.e(TAG, "DBGMOUSE pointer capture falhou: " + t);
        }
    }

    /**
     * The body is empty, so every dbgLogMotion call in this class does nothing.
     */
    private static void dbgLogMotion(String origem, MotionEvent e) {
    }

    @Override public boolean onTouchEvent(MotionEvent e) {
        dbgLogMotion("touch", e);
        // Each pointer id absent from the event keeps (0, 0); with fingers holding ids 0 and 2,
        // touch1 and touch3 are sent as zeros.
        int touch0_x = 0, touch0_y = 0;
        int touch1_x = 0, touch1_y = 0;
        int touch2_x = 0, touch2_y = 0;
        int touch3_x = 0, touch3_y = 0;

        // Pointers with id 4 or higher match no branch and are not forwarded.
        for (int i = 0; i < e.getPointerCount(); ++i) {
            int id = e.getPointerId(i);
            if (id == 0) {
                touch0_x = (int) e.getX(i);
                touch0_y = (int) e.getY(i);
            } else if (id == 1) {
                touch1_x = (int) e.getX(i);
                touch1_y = (int) e.getY(i);
            } else if (id == 2) {
                touch2_x = (int) e.getX(i);
                touch2_y = (int) e.getY(i);
            } else if (id == 3) {
                touch3_x = (int) e.getX(i);
                touch3_y = (int) e.getY(i);
            }
        }

        // On ACTION_POINTER_DOWN or ACTION_POINTER_UP, getActionIndex points at the finger that
        // changed; for other actions it is 0.
        int touchId = e.getPointerId(e.getActionIndex());
        int touchType = e.getActionMasked();

        try {
            multiTouchEvent4Ex(touchType, touchId, touch0_x, touch0_y, touch1_x, touch1_y, touch2_x, touch2_y, touch3_x, touch3_y);
        } catch (UnsatisfiedLinkError error) {
            error.printStackTrace();
        }
        return super.onTouchEvent(e);
    }

    private native boolean multiTouchEvent4Ex(int type, int index, int x, int y, int x2, int y2, int x3, int y3, int x4, int y4);

    @Override public void onStart() { Log.i(TAG, "**** onStart");   super.onStart();   }
    @Override public void onRestart() { Log.i(TAG, "**** onRestart"); super.onRestart(); }
    @Override public void onResume() { Log.i(TAG, "**** onResume");  super.onResume();  }
    @Override public void onPause() { Log.i(TAG, "**** onPause");   super.onPause();   }
    @Override public void onStop() { Log.i(TAG, "**** onStop");    super.onStop();    }
    @Override public void onDestroy() { Log.i(TAG, "**** onDestroy"); super.onDestroy(); }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "**** onCreate");

        // The libraries must be loaded before super.onCreate, so the native code is present when
        // the GTASA setup runs.
        loadLibraries();
        super.onCreate(savedInstanceState);

        // Apaga MINFO.BIN e CINFO.BIN se existirem.
        File minfoFile = new File(getExternalFilesDir(null), "MINFO.BIN");
        File cinfoFile = new File(getExternalFilesDir(null), "CINFO.BIN");
        // The result of delete is ignored, so a file that cannot be deleted is simply left in
        // place.
        if (minfoFile.exists()) {
            Log.i(TAG, "Deleting MINFO.BIN");
            // noinspection ResultOfMethodCallIgnored
            minfoFile.delete();
        }
        if (cinfoFile.exists()) {
            Log.i(TAG, "Deleting CINFO.BIN");
            // noinspection ResultOfMethodCallIgnored
            cinfoFile.delete();
        }

        // The trailing '/' lets native code append file names directly.
        String gameDirectory = getExternalFilesDir(null).toString() + '/';
        Log.i(TAG, "Game directory: " + gameDirectory);

        // GameStateManager must already be registered in Koin, or get throws before initializeSAMP
        // runs.
        gameStateManager = KoinJavaComponent.get(GameStateManager.class);

        try {
            initializeSAMP(gameStateManager, gameDirectory,
                    getSharedPreferences("samp_settings", MODE_PRIVATE).getBoolean("offline_mode", false));
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, Objects.requireNonNull(e.getMessage()));
        }

        // Fullscreen defaults to true when the key is absent, unlike the script switches.
        SharedPreferences prefs = getSharedPreferences("samp_settings", MODE_PRIVATE);
        boolean fullscreen = prefs.getBoolean("fullscreen", true);

        if (fullscreen) {
            // API 30 and above use ALWAYS, API 28 and 29 use SHORT_EDGES, and older versions leave
            // the cutout mode untouched.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                getWindow().getAttributes().layoutInDisplayCutoutMode = android.view.WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS;
            } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                getWindow().getAttributes().layoutInDisplayCutoutMode = android.view.WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
        }
    }

    private native void initializeSAMP(GameStateManager gsm, String path, boolean offlinemode);
}
