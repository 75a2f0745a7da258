/*
 * Shows a popup list of saved servers just under a target view, a little wider than that view.
 * initViews sets the width from the target and attaches an empty CustomAdapter whose rows come
 * from setView. initValues keeps the context used to inflate rows. showAtTopLeftWithTargetView
 * fills the adapter and places the popup. Row taps and delete-icon taps go to the
 * ServerListClickListener, and only a row tap closes the popup.
 */
package com.drabefen.fastmeetingcloud.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.base.BasePopWindow;
import com.drabefen.fastmeetingcloud.model.login.ServerParam;
import com.drabefen.manager.adapter.CustomAdapter;

import java.util.ArrayList;
import java.util.List;

public class ServerListPopWindow extends BasePopWindow implements CustomAdapter.LayoutView {

    private View targetView;

    private View rootView;

    private Context context;

    private ServerListClickListener listener;

    private CustomAdapter<ServerParam> adapter;

    @BindView(R.id.list_view_container)
    CardView listViewContainer;

    @BindView(R.id.server_address_list_view)
    ListView serverAddressListView;

    public ServerListPopWindow(Context app, View targetView) {
        this.rootView = LayoutInflater.from(app).inflate(R.layout.pop_window_server_list, null);
        this.setContentView(rootView);
        ButterKnife.bind(this, rootView);

        // initViews runs before initValues sets context. This works because the adapter starts
        // empty, so setView is not called before rows are laid out.
        initViews(targetView);
        initValues(app);
        initListeners();
    }

    @Override
    protected void initViews(Object... params) {
        this.targetView = (View) params[0];
        // The width is the target width plus the elevation on each side plus 6, so a 300 px target
        // with elevation 4 gives 314. getWidth returns 0 for a view not yet laid out, which would
        // leave only the 14 px margin.
        initWindow((int) (targetView.getWidth() + 2 * listViewContainer.getCardElevation() + 6), LayoutParams.WRAP_CONTENT, 0);

        adapter = new CustomAdapter<>(new ArrayList<>());
        adapter.setLayoutView(this);
        serverAddressListView.setAdapter(adapter);
    }

    @Override
    protected void initValues(Object... params) {
        context = (Context) params[0];
    }

    @Override
    protected void initListeners(Object... params) {
        serverAddressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View listView, int pos, long l) {
                if (listener != null) {
                    ServerParam item = adapter.getItem(pos);
                    listener.onServerListItemClick(item.serverAddress, item.serverPort);
                }
                dismiss();
            }
        });
    }

    @Override
    public <T> View setView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_server_address, parent, false);
            holder = new ViewHolder(convertView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.serverAddressTextView.setText(adapter.getItem(position).serverAddress);
        // The listener is replaced on every call so a recycled row reports its current item. A
        // delete tap leaves the list and the popup as they are.
        holder.deleteImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onDeleteButtonClick(adapter.getItem(position));
                }
            }
        });

        return convertView;
    }

    public void showAtTopLeftWithTargetView(List<ServerParam> addressList) {
        if (targetView == null) {
            return;
        }

        // While showing, the list is updated with a change notification so the visible rows
        // refresh. Otherwise the data is only replaced, because showing lays the list out anew.
        if (isShowing()) {
            adapter.updateDataAndNotifyDataChanged(addressList);
        } else {
            adapter.updateData(addressList);

            int[] xy = new int[2];
            targetView.getLocationOnScreen(xy);

            // x sits elevation + 3 left of the target, half the extra width, so the card overhangs
            // both sides equally. A target at 100 with elevation 4 gives 93, and the right edge
            // lands at 407 against the target's 400. y is the target's bottom edge.
            int x = (int) (xy[0] - listViewContainer.getCardElevation() - 3);
            int y = xy[1] + targetView.getMeasuredHeight();
            showAtLocation(targetView, Gravity.NO_GRAVITY, x, y);
        }
    }

    public void setServerListItemClickListener(ServerListClickListener listener) {
        this.listener = listener;
    }

    static class ViewHolder {

        @BindView(R.id.server_address_text_view)
        TextView serverAddressTextView;

        @BindView(R.id.delete_image_view)
        ImageView deleteImageView;

        ViewHolder(View convertView) {
            ButterKnife.bind(this, convertView);
        }
    }


    public interface ServerListClickListener {
        void onDeleteButtonClick(ServerParam addressInfo);

        void onServerListItemClick(String ip, String port);
    }
}
