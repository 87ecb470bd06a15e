package com.transsion.http.util;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public final class ByteBufferUtil {
    private ByteBufferUtil() {
    }

    /**
     * Writes the buffer's remaining bytes to the file; the buffer's position is left unchanged.
     */
    public static void toFile(ByteBuffer buffer, File file) throws IOException {
        ByteBuffer data = buffer.duplicate();
        RandomAccessFile raf = new RandomAccessFile(file, "rw");
        try {
            FileChannel channel = raf.getChannel();
            channel.truncate(0);
            while (data.hasRemaining()) {
                channel.write(data);
            }
            channel.force(false);
        } finally {
            raf.close();
        }
    }
}
