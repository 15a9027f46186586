/*
 * Route group module_king: its one fragment route, /module_king/mine, makes navigation() return an
 * HwMineFragment, the third tab of MainActivity.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zm.king.HwMineFragment;

import java.util.Map;

public class ARouter$$Group$$module_king implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/module_king/mine", RouteMeta.build(RouteType.FRAGMENT, HwMineFragment.class, "/module_king/mine", "module_king", null, -1, Integer.MIN_VALUE));
  }
}
