/*
 * Stand-in for a pay platform (Alipay, WeChat Pay): a billing service, not rebuilt here.
 * pay() takes an order the way a platform's pay call would and answers at once that it was
 * submitted; the order stays unpaid. Only a test's own markPaid() marks an order paid (e.g. from
 * a SubmitListener it sets), and the stand-in server (StandInServer) asks isPaid() when an
 * order's status is checked.
 */
package standin;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

public class Billing {

    /**
     * Answer of pay(): ok true means the platform took the order (it is not paid by that).
     */
    public interface Callback {
        void onResult(boolean ok, String message);
    }

    /** Platforms this stand-in accepts, compared ignoring case ("alipay" as the SDK lower-cases it). */
    private static final String[] PLATFORMS = {"Alipay", "WeChat"};

    /**
     * Test-only: told of each order pay() takes, at the point where a user would now pay on the
     * platform's page (e.g. a test marks it paid there).
     */
    public interface SubmitListener {
        void onSubmitted(String orderId);
    }

    private static final Object LOCK = new Object();
    private static final Set<String> paid = new HashSet<>();
    private static SubmitListener submitListener;

    /**
     * Submits an order to the platform. Answers cb.onResult(true, "submitted") for a known platform;
     * the order stays unpaid. An unknown platform answers cb.onResult(false, message). The activity
     * is where a real platform would show its page.
     */
    public static void pay(Activity a, String platform, String orderId, String amount, Callback cb) {
        // The amount is never read and orderId is never checked, so any amount, even empty or
        // negative, and a reused order id are all taken; a real platform charges the amount on its
        // own page.
        for (String p : PLATFORMS) {
            if (p.equalsIgnoreCase(platform)) {
                SubmitListener listener;
                synchronized (LOCK) {
                    listener = submitListener;
                }
                if (listener != null) {
                    listener.onSubmitted(orderId);
                }
                cb.onResult(true, "submitted");
                return;
            }
        }
        cb.onResult(false, "不支持的支付方式: " + platform);
    }

    /**
     * Marks an order paid, as the platform's payment notice would. Only tests call it.
     */
    public static void markPaid(String orderId) {
        synchronized (LOCK) {
            paid.add(orderId);
        }
    }

    /** Test-only: sets (or with null clears) the listener told of each submitted order. */
    public static void setSubmitListener(SubmitListener listener) {
        synchronized (LOCK) {
            submitListener = listener;
        }
    }

    public static boolean isPaid(String orderId) {
        synchronized (LOCK) {
            return paid.contains(orderId);
        }
    }

    public static void reset() {
        synchronized (LOCK) {
            paid.clear();
            submitListener = null;
        }
    }
}
