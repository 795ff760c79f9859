// Stand-in for the uni-app SDK (not served here): base of a JS bridge feature; the runtime (SDK) creates the class that
// assets/data/dcloud_properties.xml registers and calls its public (IWebview, JSONArray) methods for a page.
package io.dcloud.common.DHInterface;

public class StandardFeature {
}
