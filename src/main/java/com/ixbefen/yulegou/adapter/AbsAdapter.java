/*
 * Base list adapter that connects a data list to list rows. getCount and getItem read the shared
 * mData list, and getView asks the subclass for a layout id, inflates it and passes a Holder plus
 * the item to bindView. Changing mData and then calling notifyDataSetChanged refreshes the list.
 */
package com.ixbefen.yulegou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixbefen.yulegou.util.Holder;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类: 子类给出行布局 (newView) 并填充数据 (bindView)
 */
public abstract class AbsAdapter<T> extends BaseAdapter {
    protected final Context mContext;
    protected final List<T> mData;

    public AbsAdapter(Context context) {
        this(context, new ArrayList<T>());
    }

    /**
     * Keeps the caller's list itself, so a caller that changes that list later and notifies the
     * adapter changes what is shown; MallFragment relies on this.
     */
    public AbsAdapter(Context context, List<T> data) {
        mContext = context;
        mData = data;
    }

    /** 行布局 id */
    public abstract int newView(int position);

    public abstract void bindView(Holder holder, T item);

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids are not stable when items are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a fresh row from the layout id that newView returns and binds it
        // through a new Holder that carries the position.
        View view = LayoutInflater.from(mContext).inflate(newView(position), parent, false);
        bindView(new Holder(view, position), getItem(position));
        return view;
    }
}
