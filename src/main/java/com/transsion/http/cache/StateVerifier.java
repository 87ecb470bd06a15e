package com.transsion.http.cache;

/**
 * Tells whether a pooled object is in use; an object used after its release throws.
 */
public abstract class StateVerifier {

    public abstract void throwIfRecycled();

    public abstract void setRecycled(boolean isRecycled);

    public static class DefaultStateVerifier extends StateVerifier {
        private final String name;
        private volatile boolean isReleased;

        public DefaultStateVerifier(String name) {
            this.name = name;
        }

        @Override
        public void throwIfRecycled() {
            if (isReleased) {
                throw new IllegalStateException((name == null ? "Object" : name) + " already released");
            }
        }

        @Override
        public void setRecycled(boolean isRecycled) {
            this.isReleased = isRecycled;
        }
    }
}
