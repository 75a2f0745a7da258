/*
 * BaseAdapter over a replaceable list: count and items come straight from the current list, and
 * each row view is built by the caller's LayoutView. That LayoutView must be set before the list
 * asks for views.
 */
package com.drabefen.manager.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用的列表适配器，数据由 list 提供，每一行的 View 交给 LayoutView 生成
 */
public class CustomAdapter<T> extends BaseAdapter {

    private List<T> dataList;

    private LayoutView layoutView;

    public CustomAdapter(List<T> dataList) {
        this.dataList = dataList;
    }

    public void setLayoutView(LayoutView layoutView) {
        this.layoutView = layoutView;
    }

    /**
     * 只替换数据，不通知列表刷新
     */
    public void updateData(List<T> dataList) {
        this.dataList = dataList;
    }

    /**
     * 替换数据并刷新列表
     */
    public void updateDataAndNotifyDataChanged(List<T> dataList) {
        updateData(dataList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item IDs are just positions, so an item's ID changes when rows before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is passed through unchanged, so reusing recycled rows is left to the
        // LayoutView.
        return layoutView.setView(position, convertView, parent);
    }

    /**
     * 每一行的 View 由使用者生成
     */
    public interface LayoutView {
        <T> View setView(int position, View convertView, ViewGroup parent);
    }
}
