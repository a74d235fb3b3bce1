/*
 * Registers the single route of the settings group with ARouter's table. On loadInto, the path
 * /settings/main maps to MainSettingsActivity as an activity route in group settings.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.fenrorex.settings.activity.MainSettingsActivity;

import java.util.Map;

public class ARouter$$Group$$settings implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The path is given both as the map key and inside the RouteMeta, so the two must match.
    // Putting the same key again would replace this entry.
    atlas.put("/settings/main", RouteMeta.build(RouteType.ACTIVITY, MainSettingsActivity.class, "/settings/main", "settings", null, -1, -2147483648));
  }
}
