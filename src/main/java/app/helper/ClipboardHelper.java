package app.helper;

import android.content.Context;

public final class ClipboardHelper {

    public static final Companion Companion = new Companion();

    public static final class Companion {

        /**
         * The text that the page's copy link puts on the clipboard: the app's own store link.
         */
        public final String getContent(Context context) {
            return "https://play.google.com/store/apps/details?id=" + context.getPackageName();
        }
    }
}
