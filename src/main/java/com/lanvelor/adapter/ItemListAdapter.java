package com.lanvelor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用 ListView 适配器基类
 * <p>
 * Generic ListView adapter base class
 */
public abstract class ItemListAdapter<T> extends BaseAdapter {

    /**
     * Context
     */
    protected Context context;
    /**
     * LayoutInflater
     */
    protected LayoutInflater inflater;
    /**
     * 集合数据项
     */
    protected List<T> items;

    /**
     * 构造器，需要指定上下文和集合数据项
     * <p>
     * Constructor requires specifying context and collection items
     */
    public ItemListAdapter(Context context, List<T> items) {
        // Base for ListView adapters holding a list, a context and an inflater.
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // The list is kept by reference; callers changing it must call notifyDataSetChanged.
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list reads as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        // No bounds or null check; subclasses that accept null lists override this.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
