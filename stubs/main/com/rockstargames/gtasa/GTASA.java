// Stand-in for the engine's activity (com.rockstargames.gtasa.GTASA): the engine is not rebuilt
// here. SAMP extends it and reaches the Activity lifecycle, touch and window calls through it.
package com.rockstargames.gtasa;

import com.nvidia.devtech.NvEventQueueActivity;

public class GTASA extends NvEventQueueActivity {
}
