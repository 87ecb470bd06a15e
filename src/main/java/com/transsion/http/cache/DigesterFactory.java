package com.transsion.http.cache;

import com.transsion.http.util.FactoryPools;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Creates the SHA-256 digesters that SafeKeyGenerator pools.
 */
class DigesterFactory implements FactoryPools.Factory<SafeKeyGenerator.Digester> {
    DigesterFactory(SafeKeyGenerator generator) {
    }

    @Override
    public SafeKeyGenerator.Digester create() {
        try {
            return new SafeKeyGenerator.Digester(MessageDigest.getInstance("SHA-256"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }
}
