// Stand-in for the uni-app SDK (not served here): the engine core and its status listener.
package io.dcloud.common.DHInterface;

public interface ICore {
    interface ICoreStatusListener {
        void onCoreInitEnd(ICore coreHandler);

        void onCoreReady(ICore coreHandler);

        boolean onCoreStop();
    }
}
