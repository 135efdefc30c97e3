// Stand-in for FragNav (no registry here serves it): how tab switches are animated.
package com.ncapdevi.fragnav;

public final class FragNavTransactionOptions {
    final int transition;

    private FragNavTransactionOptions(Builder builder) {
        transition = builder.transition;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private int transition;

        public Builder transition(int transition) {
            this.transition = transition;
            return this;
        }

        public FragNavTransactionOptions build() {
            return new FragNavTransactionOptions(this);
        }
    }
}
