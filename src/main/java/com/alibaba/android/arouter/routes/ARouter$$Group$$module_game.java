/*
 * Route group module_game: loadInto puts three paths into ARouter's table, each RouteMeta carrying
 * its type, target class, path, group name, no parameter types and priority -1. ARouter picks a
 * group by the first path segment, so every path here must begin with /module_game.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zm.gameproverb.ui.HomeFragment;
import com.zm.gameproverb.ui.game.GameActivity;
import com.zm.gameproverb.ui.game.GameRewardActivity;

import java.util.Map;

public class ARouter$$Group$$module_game implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // A FRAGMENT route makes navigation() return a new HomeFragment, the page MainActivity casts
    // and shows first.
    atlas.put("/module_game/index", RouteMeta.build(RouteType.FRAGMENT, HomeFragment.class, "/module_game/index", "module_game", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_game/main", RouteMeta.build(RouteType.ACTIVITY, GameActivity.class, "/module_game/main", "module_game", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_game/reward", RouteMeta.build(RouteType.ACTIVITY, GameRewardActivity.class, "/module_game/reward", "module_game", null, -1, Integer.MIN_VALUE));
  }
}
