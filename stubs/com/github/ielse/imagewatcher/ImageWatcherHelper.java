// Stand-in for ImageWatcher (not served here): shows images full-screen in a dialog, loaded through the Loader; a tap closes it.
package com.github.ielse.imagewatcher;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;

import java.util.List;

public class ImageWatcherHelper {
    private final Activity activity;
    private final ImageWatcher.Loader loader;

    private ImageWatcherHelper(Activity activity, ImageWatcher.Loader loader) {
        this.activity = activity;
        this.loader = loader;
    }

    public static ImageWatcherHelper with(Activity activity, ImageWatcher.Loader loader) {
        return new ImageWatcherHelper(activity, loader);
    }

    public void show(List<Uri> urls, int position) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageWatcher watcher = new ImageWatcher(activity);
        watcher.setLoader(loader);
        watcher.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(watcher);
        watcher.show(urls, position);
        dialog.show();
    }
}
