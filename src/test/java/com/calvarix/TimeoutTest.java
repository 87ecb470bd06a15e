/*
 * Checks Timeout's deadline test on both sides by setting its fields directly instead of waiting
 * for real time to pass.
 */
package com.calvarix;

import static org.junit.Assert.assertThrows;

import java.io.InterruptedIOException;

import org.junit.Test;

public class TimeoutTest {
    @Test
    public void throwIfReachedThrowsOnlyPastTheDeadline() throws Exception {
        Timeout timeout = new Timeout();
        timeout.hasDeadline = true;
        // 60_000_000_000 ns is 60 s ahead, far enough that the call below cannot reach the
        // deadline during the test.
        timeout.deadlineNanos = System.nanoTime() + 60_000_000_000L;
        timeout.throwIfReached();
        // One nanosecond in the past is already past the deadline, so the next call must throw.
        timeout.deadlineNanos = System.nanoTime() - 1;
        assertThrows(InterruptedIOException.class, timeout::throwIfReached);
    }
}
