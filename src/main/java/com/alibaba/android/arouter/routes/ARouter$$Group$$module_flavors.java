/*
 * Puts two fragment route entries for the "module_flavors" group into the caller's map, each keyed
 * by the same path string it stores in its RouteMeta.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zm.king.HwHomeDetailFragment;
import com.zm.king.HwHomeFragment;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$module_flavors implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The home route passes null for its parameter map, so it declares no parameters; a second put
    // with the same path would replace this entry.
    atlas.put("/module_flavors/home", RouteMeta.build(RouteType.FRAGMENT, HwHomeFragment.class, "/module_flavors/home", "module_flavors", null, -1, Integer.MIN_VALUE));
    // The double-brace anonymous HashMap subclass fills the parameter map in its instance
    // initializer, declaring the single key "type" with value 3.
    atlas.put("/module_flavors/homedetail", RouteMeta.build(RouteType.FRAGMENT, HwHomeDetailFragment.class, "/module_flavors/homedetail", "module_flavors", new HashMap<String, Integer>() {{put("type", 3); }}, -1, Integer.MIN_VALUE));
  }
}
