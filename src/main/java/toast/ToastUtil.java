/*
 * Wraps Toast.makeText under four names for message kinds. Each variant passes its arguments
 * through unchanged, so all four build the same standard toast and differ only in which one the
 * caller picks.
 */
package toast;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts for plain, info, warning and error messages. Each returns the Toast unshown, so
 * callers end with show().
 */
public class ToastUtil {

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }

    public static Toast infoToast(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }

    public static Toast makeWarningToast(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }

    public static Toast makeErrorToast(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
