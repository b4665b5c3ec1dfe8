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
    public static final String LAUNCHER_API_URL = "https://launcher.example";
    public static final String CRASH_REPORT_URL = "https://reports.example/app/crash-report.php";
    public static final String FALLBACK_SERVER_HOST = "203.0.113.10";
    public static final int FALLBACK_SERVER_PORT = 7777;

    // The settings above as the app reads them: a JVM system property of the same name overrides
    // the built-in value, so that runs point the app at stand-ins on 127.0.0.1.
    public static boolean showLanServers() {
        return Boolean.parseBoolean(System.getProperty("SHOW_LAN_SERVERS", String.valueOf(SHOW_LAN_SERVERS)));
    }

    public static String updateManifestUrl() {
        return System.getProperty("UPDATE_MANIFEST_URL", UPDATE_MANIFEST_URL);
    }

    public static String launcherApiUrl() {
        return System.getProperty("LAUNCHER_API_URL", LAUNCHER_API_URL);
    }

    public static String crashReportUrl() {
        return System.getProperty("CRASH_REPORT_URL", CRASH_REPORT_URL);
    }

    public static String fallbackServerHost() {
        return System.getProperty("FALLBACK_SERVER_HOST", FALLBACK_SERVER_HOST);
    }

    public static int fallbackServerPort() {
        return Integer.getInteger("FALLBACK_SERVER_PORT", FALLBACK_SERVER_PORT);
    }
}
