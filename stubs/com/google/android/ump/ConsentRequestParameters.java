/* Stand-in for the Google User Messaging Platform (UMP) SDK: consent is never required here (status NOT_REQUIRED, no form available, ads may be requested). */
package com.google.android.ump;

public class ConsentRequestParameters {
    ConsentRequestParameters() {
    }

    public static class Builder {
        /**
         * Ignores the flag, which the real builder keeps.
         */
        public Builder setTagForUnderAgeOfConsent(boolean tagForUnderAgeOfConsent) {
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
