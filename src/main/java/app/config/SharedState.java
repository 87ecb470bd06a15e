/*
 * Holds one shared instance and a static, mutable cached time-zone string.
 */
package app.config;

public final class SharedState {
    public static final SharedState instance = new SharedState();

    public static String cachedTimeZone = "";
}
