/*
 * Stand-in for TapTap's AntiAddictionFunctionConfig (anti-addiction kit): which limits the kit
 * applies, set through its Builder.
 */
package com.tapsdk.antiaddiction.config;

/**
 * Both limits stay off unless the Builder turns them on, and AntiAddictionUIKit.init only logs
 * them without applying either.
 */
public class AntiAddictionFunctionConfig {
    public final boolean paymentLimit;
    public final boolean onLineTimeLimit;

    private AntiAddictionFunctionConfig(boolean paymentLimit, boolean onLineTimeLimit) {
        this.paymentLimit = paymentLimit;
        this.onLineTimeLimit = onLineTimeLimit;
    }

    public static class Builder {
        private boolean paymentLimit;
        private boolean onLineTimeLimit;

        public Builder enablePaymentLimit(boolean enable) {
            paymentLimit = enable;
            return this;
        }

        public Builder enableOnLineTimeLimit(boolean enable) {
            onLineTimeLimit = enable;
            return this;
        }

        public AntiAddictionFunctionConfig build() {
            return new AntiAddictionFunctionConfig(paymentLimit, onLineTimeLimit);
        }
    }
}
