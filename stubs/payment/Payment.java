// Stand-in for the Alipay and WeChat payment SDKs (not served here): a payment answers unpaid (cancelled) unless a
// test has called setPaid(true); every request (channel and order fields) is kept for tests (requests()).
package payment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Payment {
    public static final class Request {
        public final String channel;
        public final Map<String, String> order;

        Request(String channel, Map<String, String> order) {
            this.channel = channel;
            this.order = Collections.unmodifiableMap(new LinkedHashMap<>(order));
        }
    }

    private static final List<Request> requests = new ArrayList<>();
    private static boolean paid;

    private Payment() {
    }

    /** For tests only: the answer of the following payments. */
    public static synchronized void setPaid(boolean answer) {
        paid = answer;
    }

    public static synchronized List<Request> requests() {
        return new ArrayList<>(requests);
    }

    /** For tests only: forgets the requests and answers unpaid again. */
    public static synchronized void reset() {
        requests.clear();
        paid = false;
    }

    /** channel: "alipay" or "wxpay"; true when the order was paid. */
    public static synchronized boolean pay(String channel, Map<String, String> order) {
        requests.add(new Request(channel, order));
        // No payment is made; the answer is the setPaid flag, whatever the channel or order.
        return paid;
    }
}
