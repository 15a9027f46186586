/*
 * Route group module_task: /module_task/index starts WebPageActivity, which reads a url String
 * extra such as KueRouter.push passes with withString.
 */
package com.alibaba.android.arouter.routes;

import app.WebPageActivity;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

public class ARouter$$Group$$module_task implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/module_task/index", RouteMeta.build(RouteType.ACTIVITY, WebPageActivity.class, "/module_task/index", "module_task", null, -1, Integer.MIN_VALUE));
  }
}
