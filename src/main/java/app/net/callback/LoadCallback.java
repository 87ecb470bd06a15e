/*
 * Callback that reports a finished load or a failure with a code and message.
 */
package app.net.callback;

public interface LoadCallback {
    void onSuccess();

    void onFailure(int code, String message);
}
