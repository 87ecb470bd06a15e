/*
 * Writes the ByteBuffer passed as data to the file through ByteBufferUtil.toFile and returns false
 * instead of throwing when an IOException occurs.
 */
package com.transsion.http.cache;

import com.transsion.http.util.ByteBufferUtil;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

public class ByteBufferEncoder {

    public boolean write(Object data, File file, long size) {
        // Any type other than ByteBuffer throws ClassCastException here, outside the try.
        ByteBuffer toEncode = (ByteBuffer)data;
        boolean success = false;
        try {
            ByteBufferUtil.toFile(toEncode, file);
            success = true;
        } catch (IOException e) {
        }
        return success;
    }
}
