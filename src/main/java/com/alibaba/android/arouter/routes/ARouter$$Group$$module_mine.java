/*
 * Route group module_mine: /module_mine/index/about starts AboutActivity; the group name must
 * match the path's first segment, which ARouter uses to pick this group.
 */
package com.alibaba.android.arouter.routes;

import app.AboutActivity;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

public class ARouter$$Group$$module_mine implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/module_mine/index/about", RouteMeta.build(RouteType.ACTIVITY, AboutActivity.class, "/module_mine/index/about", "module_mine", null, -1, Integer.MIN_VALUE));
  }
}
