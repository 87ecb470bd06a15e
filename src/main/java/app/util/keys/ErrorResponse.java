package app.util.keys;

/**
 * Body of a refused gateway request. For GW.4410 (signature refused) transformResponseData holds
 * the AES-GCM encrypted TimeResponse.
 */
public class ErrorResponse {
    public String code;
    public String transformResponseData;
}
