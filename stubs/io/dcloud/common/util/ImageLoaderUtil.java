// Stand-in for the uni-app SDK (not served here): the SDK's own image loader; nothing here loads through it, so init keeps the context only.
package io.dcloud.common.util;

import android.content.Context;

public class ImageLoaderUtil {
    private static Context context;

    public static void initImageLoaderL(Context c) {
        context = c.getApplicationContext();
    }
}
