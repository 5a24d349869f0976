package com.obteren.resource.httprequest;

import com.obteren.resource.manager.AppInfoSPManager;

/**
 * Where the API lives. The address is the stored API domain (SplashActivity stores the one the
 * remote config gives); until one is stored it is http.Config's domain.
 */
public class Config {

    public static String getHttpDomain() {
        return AppInfoSPManager.getInstance().getApiDomain();
    }
}
