/*
 * Decrypts a Base64 string with AES-GCM. It splits off a 12-byte nonce, picks one of two embedded
 * key strings by a feature flag, and returns the authenticated plaintext as a String.
 */
package app.net.callback;

import android.util.Base64;

import app.util.keys.FeatureFlags;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesDecryptor {
    public static String decrypt(String encryptedData) throws NoSuchPaddingException, NoSuchAlgorithmException,
            InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        // Input layout: 12-byte GCM nonce followed by the ciphertext and tag
        byte[] cipherWithNonce = Base64.decode(encryptedData, Base64.NO_WRAP);
        byte[] iv = new byte[12];
        // Decoded input shorter than 12 bytes makes this length negative and throws
        // NegativeArraySizeException before any decryption.
        byte[] cipherText = new byte[cipherWithNonce.length - 12];

        System.arraycopy(cipherWithNonce, 0, iv, 0, iv.length);
        System.arraycopy(cipherWithNonce, iv.length, cipherText, 0, cipherText.length);

        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        String keyValue = FeatureFlags.useAltKey ? "Xqn2nnO41/L92o1iuXhSLHTbXvY4Z5ZZ62m8mSLA" :
                "76iRl07s0xSN9jqmEWAt79EBJZulIQIsV64FZr2O";
        // Only the first 16 characters are used; here they encode to 16 UTF-8 bytes, which gives
        // an AES-128 key.
        String keyString = keyValue.substring(0, 16);
        SecretKeySpec keySpec = new SecretKeySpec(keyString.getBytes(StandardCharsets.UTF_8), "AES");
        // With a 128-bit tag length, doFinal checks the tag and throws AEADBadTagException, a
        // BadPaddingException, if the data or key does not match.
        cipher.init(Cipher.DECRYPT_MODE, keySpec, new GCMParameterSpec(128, iv));
        byte[] plaintext = cipher.doFinal(cipherText);

        // Uses the platform default charset, which is UTF-8 on Android.
        return new String(plaintext);
    }
}
