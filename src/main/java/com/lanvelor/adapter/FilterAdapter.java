/*
 * Lists filter choices by name and colors the chosen one. Its own filters field drives the count,
 * item lookup and drawing. selectedIndex and highlighted decide the color, and setSelection
 * changes both and redraws. A row takes the selected color only when its position equals
 * selectedIndex and highlighted is true.
 */
package com.lanvelor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lanvelor.R;
import com.lanvelor.model.FilterInfo;

import java.util.List;

public class FilterAdapter extends ItemListAdapter<FilterInfo> {

    /**
     * -1 matches no row, so nothing is colored as selected; the constructor replaces it with
     * initialSelection.
     */
    private int selectedIndex = -1;
    private boolean highlighted = true;
    private List<FilterInfo> filters;

    public FilterAdapter(Context context, List<FilterInfo> filters, int initialSelection) {
        super(context, filters);
        this.selectedIndex = initialSelection;
        this.filters = filters;
    }

    public void setSelection(boolean highlight, int selectedIndex) {
        this.highlighted = highlight;
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    @Override
    public FilterInfo getItem(int position) {
        // Positions past the end give null rather than an exception.
        return position < filters.size() ? filters.get(position) : null;
    }

    @Override
    public int getCount() {
        return filters.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FilterHolder holder = null;

        if (convertView == null) {
            holder = new FilterHolder();
            convertView = inflater.inflate(R.layout.adapter_filter, null);
            holder.textView = convertView.findViewById(R.id.list_text);
            convertView.setTag(holder);
        } else {
            holder = (FilterHolder) convertView.getTag();
        }

        //过滤器名称
        FilterInfo item = filters.get(position);
        holder.textView.setText(item.getName());

        //根据选中索引设置颜色
        if (position == selectedIndex) {
            // With highlighted false the chosen row keeps the normal color, so the choice is kept
            // but drawn like the other rows.
            if (highlighted) {
                holder.textView.setTextColor(ContextCompat.getColor(context, R.color.item_selected));
            } else {
                holder.textView.setTextColor(ContextCompat.getColor(context, R.color.item_normal));
            }
        } else {
            holder.textView.setTextColor(ContextCompat.getColor(context, R.color.item_normal));
        }

        return convertView;
    }


    private class FilterHolder {
        private TextView textView;
    }
}
