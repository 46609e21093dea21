/* Stand-in for the Google User Messaging Platform (UMP) SDK: consent is never required here (status NOT_REQUIRED, no form available, ads may be requested). */
package com.google.android.ump;

import android.app.Activity;

/** Never instantiated here: no consent form is available. */
public interface ConsentForm {
    void show(Activity activity, OnConsentFormDismissedListener onConsentFormDismissedListener);

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
