/*
 * Registers two web view screens with ARouter under the "webview" group. Calling loadInto fills
 * the route map it is given, so each path resolves to its activity class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.drabefen.webview.WebDialogStyleActivity;
import com.drabefen.webview.WebViewActivity;

import java.util.Map;

public class ARouter$$Group$$webview implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The map key keeps mixed case, but the path stored in the RouteMeta is lowercase, and both
    // entries share the "webview" group name.
    atlas.put("/webview/webDialogActivity", RouteMeta.build(RouteType.ACTIVITY, WebDialogStyleActivity.class, "/webview/webdialogactivity", "webview", null, -1, -2147483648));
    atlas.put("/webview/webviewActivity", RouteMeta.build(RouteType.ACTIVITY, WebViewActivity.class, "/webview/webviewactivity", "webview", null, -1, -2147483648));
  }
}
