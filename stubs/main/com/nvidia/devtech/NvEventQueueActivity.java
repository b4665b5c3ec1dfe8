// Stand-in for the engine's Java activity layer (com.nvidia.devtech.NvEventQueueActivity): the
// engine is not rebuilt here. It keeps the running instance for getInstance() and the size of the
// game's SurfaceView once that view is laid out; it renders nothing.
package com.nvidia.devtech;

import android.os.Bundle;
import android.view.SurfaceView;

import com.evlaza.openmp.game.activity.JnActivity;

public class NvEventQueueActivity extends JnActivity {
    private static NvEventQueueActivity instance;

    public int surfaceWidth;
    public int surfaceHeight;

    public static NvEventQueueActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        instance = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onGameViewUpdate(SurfaceView surfaceView) {
        surfaceView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            surfaceWidth = right - left;
            surfaceHeight = bottom - top;
        });
    }
}
