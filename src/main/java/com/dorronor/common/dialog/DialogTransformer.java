/*
 * Turns a Flowable into one that shows a ProgressDialog from subscription until it ends; each
 * apply call creates its own dialog.
 */
package com.dorronor.common.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import org.reactivestreams.Publisher;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;

/** Shows a loading dialog over the activity while the request runs (compose after observeOn(main)). */
public class DialogTransformer<T> implements FlowableTransformer<T, T> {
    private final Context context;
    private final boolean showLoading;

    public DialogTransformer(Context context, boolean showLoading) {
        this.context = context;
        this.showLoading = showLoading;
    }

    @Override
    public Publisher<T> apply(Flowable<T> upstream) {
        // A dialog needs an activity window, so other contexts, or showLoading false, get the
        // stream unchanged.
        if (!showLoading || !(context instanceof Activity)) return upstream;
        ProgressDialog dialog = new ProgressDialog(context);
        // doFinally also runs on error and cancel, so the dialog is closed however the request
        // ends.
        return upstream.doOnSubscribe(s -> dialog.show()).doFinally(() -> {
            if (dialog.isShowing()) dialog.dismiss();
        });
    }
}
