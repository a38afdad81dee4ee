/*
 * Generic list adapter base: it holds the backing list and a LayoutInflater, answers count, item
 * and id from the list, and routes getView to the subclass's MygetView.
 */
package com.dramelor.ddcb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * 列表适配器基类，子类只需实现 MygetView
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter
{
    protected ArrayList<T> list;
    protected LayoutInflater inflater;

    public MyBaseAdapter(Context context, ArrayList<T> list)
    {
        // The list is kept by reference, so changes the caller makes show up after
        // notifyDataSetChanged.
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids change if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        return MygetView(position, convertView, parent);
    }

    protected abstract View MygetView(int position, View convertView, ViewGroup parent);
}
