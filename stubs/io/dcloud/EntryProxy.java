// Stand-in for the uni-app SDK (not served here): the runtime's entry. init readies the core at once for the host's
// listener (onCoreReady, then onCoreInitEnd); destroy stops it (onCoreStop).
package io.dcloud;

import android.app.Activity;

import io.dcloud.common.DHInterface.ICore;

public class EntryProxy {
    private final ICore.ICoreStatusListener listener;

    private EntryProxy(ICore.ICoreStatusListener listener) {
        this.listener = listener;
    }

    public static EntryProxy init(Activity activity, ICore.ICoreStatusListener listener) {
        ICore core = activity::getApplicationContext;
        listener.onCoreReady(core);
        listener.onCoreInitEnd(core);
        return new EntryProxy(listener);
    }

    public void destroy(Activity activity) {
        listener.onCoreStop();
    }
}
