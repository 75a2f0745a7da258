package com.drabefen.fastmeetingcloud.view;

import android.view.View;
import android.widget.ListView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabefen.fastmeetingcloud.R;

/**
 * Wires the card and the list of ServerListPopWindow. unbind may be called only once.
 */
public class ServerListPopWindow_ViewBinding implements Unbinder {

    private ServerListPopWindow target;

    public ServerListPopWindow_ViewBinding(ServerListPopWindow target, View source) {
        this.target = target;

        // Item and delete clicks are set by ServerListPopWindow itself, so no listeners here.
        target.listViewContainer = Utils.findRequiredViewAsType(source, R.id.list_view_container,
                "field 'listViewContainer'", CardView.class);
        target.serverAddressListView = Utils.findRequiredViewAsType(source, R.id.server_address_list_view,
                "field 'serverAddressListView'", ListView.class);
    }

    @Override
    public void unbind() {
        ServerListPopWindow target = this.target;
        // A second unbind throws instead of doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.listViewContainer = null;
        target.serverAddressListView = null;
    }
}
