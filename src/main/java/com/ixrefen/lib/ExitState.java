package com.ixrefen.lib;

/** Set when the rate dialog asks the app to exit. */
public class ExitState {

    private static boolean exitRequested;

    public static boolean isExitRequested() {
        return exitRequested;
    }

    public static void setExitRequested(boolean requested) {
        exitRequested = requested;
    }
}
