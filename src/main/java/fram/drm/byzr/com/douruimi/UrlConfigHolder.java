/*
 * Exposes one shared UrlConfig, a DefaultUrlConfig created when this class is first loaded.
 */
package fram.drm.byzr.com.douruimi;

import fram.drm.byzr.com.douruimi.config.UrlConfig;
import fram.drm.byzr.com.douruimi.config.impl.DefaultUrlConfig;

public final class UrlConfigHolder {
    public final static UrlConfig urlConfig =new DefaultUrlConfig();
}
