/*
 * Backs a category list from a list of VodCateInfo, showing each name and coloring one row as the
 * current choice. The rows come from this class's own categories field rather than the inherited
 * items, so getCount, getItem and getView all read that field, and setCategories swaps it and
 * redraws. setSelection sets which row is current and whether that mark is shown, and a row takes
 * the selected color only when both apply.
 */
package com.lanvelor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lanvelor.R;
import com.lanvelor.model.VodCateInfo;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends ItemListAdapter<VodCateInfo> {
	/**
	 * The rows shown; a null list given to the constructor becomes an empty list, so the count
	 * starts at 0.
	 */
	private List<VodCateInfo> categories;
	
	/**
	 * Row 0 starts as the current row, and it starts highlighted.
	 */
	private int selectedPosition = 0;
	private boolean highlighted = true;
	
	
	public CategoryAdapter(Context context, List<VodCateInfo> categories) {
		super(context, categories);
		if(categories == null){
			this.categories = new ArrayList<VodCateInfo>();
		}else this.categories = categories; 
	}
	
	
	public void setSelection(boolean highlighted, int selectedPosition) {
		this.highlighted = highlighted;
		this.selectedPosition = selectedPosition;
		this.notifyDataSetChanged();
	}
	
	@Override
	public VodCateInfo getItem(int index) {
		// An index at or past the end gives null instead of throwing.
		if(index < categories.size()){
			return categories.get(index);
		}
		return null;
	}
	
	public void setCategories(List<VodCateInfo> cates){
		this.categories = cates;
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		
		return categories.size();
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CateHolder hold = null;
		if (convertView == null) {
			hold = new CateHolder();
			convertView = inflater.inflate(R.layout.adapter_cate, null);
			hold.textView = convertView.findViewById(R.id.list_text);
			convertView.setTag(hold);
		} else {
			hold = (CateHolder) convertView.getTag();
		}
		hold.textView.setText(categories.get(position).getCatename());
		
		
		// With highlighted false the current row draws in the normal color, so the selection is
		// kept but not shown.
		if(position == selectedPosition){
			if(highlighted)hold.textView.setTextColor(ContextCompat.getColor(context, R.color.item_selected));
			else hold.textView.setTextColor(ContextCompat.getColor(context, R.color.item_normal));
		}
		else {
			hold.textView.setTextColor(ContextCompat.getColor(context, R.color.item_normal));			
		}
		
		
		return convertView;
	}


	private class CateHolder {
		private TextView textView;
	}


}
