/*
 * Tells the router that routes in the group "settings", such as /settings/main, are listed by the
 * ARouter$$Group$$settings class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$settings implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("settings", ARouter$$Group$$settings.class);
  }
}
