package com.calvarix;

import java.io.InterruptedIOException;

/**
 * A deadline for a task. {@link #throwIfReached} fails once the deadline has
 * passed or the current thread has been interrupted.
 */
public class Timeout {
    // An instance whose throwIfReached() never fails; it is not kept anywhere.
    static {
        new Timeout() {
            @Override
            public void throwIfReached() {
            }
        };
    }

    public boolean hasDeadline;
    public long deadlineNanos;
    public long timeoutNanos;

    public Timeout() {
    }

    public long getDeadlineNanos() {
        if (!hasDeadline)
            throw new IllegalStateException("No deadline");
        return this.deadlineNanos;
    }

    public boolean getHasDeadline() {
        return this.hasDeadline;
    }

    /**
     * Throws {@link InterruptedIOException} if the deadline has been reached or if the current thread has been interrupted.
     * This method doesn't detect timeouts.
     */
    public void throwIfReached() throws InterruptedIOException {
        // Thread.interrupted() clears the interrupt flag, so it is set again before throwing; code
        // further up the stack still sees that the thread was interrupted.
        if (Thread.interrupted()) {
            Thread.currentThread().interrupt();
            throw new InterruptedIOException("interrupted");
        } else {
            // Compares the difference with zero instead of comparing the two values, so the check
            // stays correct if nanoTime wraps. A difference of exactly zero already counts as
            // reached.
            if (this.hasDeadline && this.deadlineNanos - System.nanoTime() <= 0L) {
                throw new InterruptedIOException("deadline reached");
            }
        }
    }

    public long getTimeoutNanos() {
        return this.timeoutNanos;
    }
}
