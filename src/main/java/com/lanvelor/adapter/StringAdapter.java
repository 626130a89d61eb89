/*
 * Shows a list of strings, one per row, in a text view found in each inflated row and cached in a
 * holder in the view's tag.
 */
package com.lanvelor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvelor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain text list; data lives in strings, not the inherited items.
 */
public class StringAdapter extends ItemListAdapter<String> {
	private List<String> strings;


	public StringAdapter(Context context, List<String> strings) {
		super(context, strings);

		// A null list becomes an empty one, so the count starts at 0.
		if(strings == null){
			this.strings = new ArrayList<String>();
		}else this.strings = strings;
	}


	@Override
	public String getItem(int index) {
		// An index at or past the end gives null instead of throwing.
		if(index < strings.size()){
			return strings.get(index);
		}
		return null;
	}

	public void setItems(List<String> items){
		// Only strings changes; the inherited items keeps the constructor's list, but the count
		// and the drawing follow strings.
		this.strings = items;
		this.notifyDataSetChanged();
	}
	
	
	@Override
	public int getCount() {
		
		return strings.size();
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StringHolder hold = null;
		if (convertView == null) {
			hold = new StringHolder();
			convertView = inflater.inflate(R.layout.mlay_cloud_list_item, null);
			hold.textView = convertView.findViewById(R.id.folder);
			convertView.setTag(hold);
		} else {
			hold = (StringHolder) convertView.getTag();
		}
		hold.textView.setText(strings.get(position));

		return convertView;
	}


	private class StringHolder {
		private TextView textView;
	}


}
