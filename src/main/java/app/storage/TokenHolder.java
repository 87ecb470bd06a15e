/*
 * Immutable holder for a single string; the constructor's boolean is not stored.
 */
package app.storage;

public final class TokenHolder {
    public final String value;

    public TokenHolder(String value, boolean unused) {
        this.value = value;
    }
}
