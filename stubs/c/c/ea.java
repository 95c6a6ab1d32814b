/*
 * Stand-in for the push-notification SDK, known here only by its shrunk name c.c.ea. It keeps what
 * the app sets on its builder and reaches no service.
 */
package c.c;

import android.content.Context;

public class ea {

    private static a_2 current;

    /** Starts a builder for the app. */
    public static a_2 e(Context context) {
        current = new a_2(context);
        return current;
    }

    /** The current builder. */
    public static a_2 i() {
        return current;
    }

    /** How a notification shows while the app is open. */
    public enum i {
        Notification
    }

    /** Callback of the SDK; it asks nothing of its implementers. */
    public interface e_2 {
    }

    public static class a_2 {

        public final Context context;
        public i i_2;
        public boolean f_2;
        public boolean h;
        public boolean initialized;

        a_2(Context context) {
            this.context = context;
        }

        /** Init: the SDK takes the options set so far. */
        public void a() {
            initialized = true;
        }
    }
}
