// Stand-in for the uni-app SDK (not served here): told of web view states (-1 created, 0 loading, 1 loaded).
package io.dcloud.common.DHInterface;

public interface IWebviewStateListener {
    Object onCallBack(int pType, Object pArgs);
}
