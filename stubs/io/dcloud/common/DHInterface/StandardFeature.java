// Stand-in for the uni-app SDK (not served here): base of a JS bridge feature; the host calls its public (IWebview, JSONArray) methods.
package io.dcloud.common.DHInterface;

public class StandardFeature {
}
