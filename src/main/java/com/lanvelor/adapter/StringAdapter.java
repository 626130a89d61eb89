package com.lanvelor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvelor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain text list; data lives in items2, not the inherited items.
 */
public class StringAdapter extends ItemListAdapter<String> {
	private List<String> items2;


	public StringAdapter(Context context, List<String> strings) {
		super(context, strings);

		if(strings == null){
			// A null list becomes empty here; setItems has no such guard.
			items2 = new ArrayList<String>();
		}else items2 = strings;
	}


	@Override
	public String getItem(int index) {
		// Only the upper bound is checked.
		if(index < items2.size()){
			return items2.get(index);
		}
		return null;
	}

	public void setItems(List<String> items){
		this.items2 = items;
		this.notifyDataSetChanged();
	}
	
	
	@Override
	public int getCount() {
		
		return items2.size();
	}
	
	@Override
	public long getItemId(int arg0) {
		return arg0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StringHolder hold = null;
		if (convertView == null) {
			hold = new StringHolder();
			convertView = inflater.inflate(R.layout.mlay_cloud_list_item, null);
			hold.textView = (TextView) convertView.findViewById(R.id.folder);
			convertView.setTag(hold);
		} else {
			hold = (StringHolder) convertView.getTag();
		}
		String name = items2.get(position);
		hold.textView.setText(name);

		return convertView;
	}


	private class StringHolder {
		private TextView textView;
	}


}
