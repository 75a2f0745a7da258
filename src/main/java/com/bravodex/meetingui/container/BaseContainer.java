/*
 * Base for containers that create a popup content view in their constructor and store it in view;
 * getView hands it out to be shown, and recycle forwards to the view's own recycle.
 */
package com.bravodex.meetingui.container;

import android.content.Context;

import com.bravodex.meetingui.widget.BasePopupWindowContentView;

/**
 * 容器：持有一个弹窗内容视图，处理它的事件并连接会议模型
 */
public abstract class BaseContainer<V extends BasePopupWindowContentView> {
    protected Context context;
    /**
     * Subclasses must assign this in their constructor, since getView and recycle use it directly.
     */
    protected V view;

    public BaseContainer(Context context) {
        this.context = context;
    }

    public V getView() {
        return view;
    }

    /**
     * 回收当前资源
     */
    public void recycle() {
        view.recycle();
    }
}
