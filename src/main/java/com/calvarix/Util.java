/*
 * Static helpers for byte-range checks and comparison, plus a way to throw checked exceptions
 * without declaring them.
 */
package com.calvarix;

import java.nio.charset.Charset;

public final class Util {

    public static final Charset UTF_8 = Charset.forName("UTF-8");


    /**
     * Throws when offset or byteCount is negative (OR-ing them keeps a sign bit if either has
     * one), or the range runs past size; comparing size minus offset avoids overflow, e.g. size
     * 10, offset 4, byteCount 7 fails because 6 < 7.
     */
    public static void checkOffsetAndCount(long size, long offset, long byteCount) {
        if ((offset | byteCount) < 0L || offset > size || size - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException(String.format("size=%s offset=%s byteCount=%s", size, offset, byteCount));
        }
    }

    /**
     * Lets callers rethrow any Throwable, checked or not, without a throws clause.
     */
    public static void rethrow(Throwable cause) {
        throwUnchecked(cause);
    }

    public static boolean rangeEquals(byte[] a, int aOffset, byte[] b, int bOffset, int byteCount) {
        for (int i = 0; i < byteCount; ++i) {
            if (a[i + aOffset] != b[i + bOffset]) {
                return false;
            }
        }

        return true;
    }

    /**
     * Throws {@code throwable} without the caller having to declare it.
     */
    @SuppressWarnings("unchecked") // Pretend the thrown exception is runtime.
    public static <T extends Throwable> void throwUnchecked(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
