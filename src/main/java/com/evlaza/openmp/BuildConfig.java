package com.evlaza.openmp;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.evlaza.openmp";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 10018000;
    public static final String VERSION_NAME = "1.0.18";
    public static final long BASE_VERSION_CODE = 10018000L;
    public static final boolean UPDATE_CHECK_ENABLED = true;
    public static final boolean SHOW_LAN_SERVERS = false;
    public static final String UPDATE_MANIFEST_URL = "https://updates.example/game-app/api/update.json";
}
