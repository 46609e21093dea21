/* Stand-in for the Google User Messaging Platform (UMP) SDK: consent is never required here (status NOT_REQUIRED, no form available, ads may be requested). */
package com.google.android.ump;

/**
 * Unlike the real class, it has no getters.
 */
public class FormError {
    private final int errorCode;
    private final String message;

    FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }
}
