// Stand-in for the uni-app SDK (not served here): the engine core, with the host app's context, and its status listener.
package io.dcloud.common.DHInterface;

import android.content.Context;

public interface ICore {
    Context obtainContext();

    interface ICoreStatusListener {
        void onCoreInitEnd(ICore coreHandler);

        void onCoreReady(ICore coreHandler);

        boolean onCoreStop();
    }
}
