package app.util.keys;

/**
 * The gateway's time, decrypted from a GW.4410 answer.
 */
public class TimeResponse {
}
