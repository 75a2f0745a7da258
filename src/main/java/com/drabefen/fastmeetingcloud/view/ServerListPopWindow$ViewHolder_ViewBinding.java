package com.drabefen.fastmeetingcloud.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabefen.fastmeetingcloud.R;

/**
 * Wires the two views of one server list row to ServerListPopWindow.ViewHolder. ButterKnife finds
 * this class by the holder's binary name. unbind may be called only once.
 */
public class ServerListPopWindow$ViewHolder_ViewBinding implements Unbinder {

    private ServerListPopWindow.ViewHolder target;

    public ServerListPopWindow$ViewHolder_ViewBinding(ServerListPopWindow.ViewHolder target, View source) {
        this.target = target;

        // The delete icon's listener is set on every bind in ServerListPopWindow.setView.
        target.serverAddressTextView = Utils.findRequiredViewAsType(source, R.id.server_address_text_view,
                "field 'serverAddressTextView'", TextView.class);
        target.deleteImageView = Utils.findRequiredViewAsType(source, R.id.delete_image_view,
                "field 'deleteImageView'", ImageView.class);
    }

    @Override
    public void unbind() {
        ServerListPopWindow.ViewHolder target = this.target;
        // A second unbind throws instead of doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.serverAddressTextView = null;
        target.deleteImageView = null;
    }
}
