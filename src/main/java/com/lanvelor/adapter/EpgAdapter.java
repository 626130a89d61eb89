/*
 * Shows programme guide entries as a time range above a title, reusing row views through a holder
 * kept in each view's tag.
 */
package com.lanvelor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvelor.R;
import com.lanvelor.model.EpgItem;

import java.util.List;

public class EpgAdapter extends ItemListAdapter<EpgItem>{
	private List<EpgItem> programmes;

	public EpgAdapter(Context context, List<EpgItem> items) {
		super(context, items);
		this.programmes = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EpgHolder hold = null;
		if (convertView == null) {
			hold = new EpgHolder();
			convertView = inflater.inflate(R.layout.item_epg, null);
			hold.timeText = convertView.findViewById(R.id.epg_time);
			hold.titleText = convertView.findViewById(R.id.epg_title);
			convertView.setTag(hold);
		} else {
			hold = (EpgHolder) convertView.getTag();
		}
		EpgItem programme = programmes.get(position);
		
		// The time needs at least three parts after splitting on "-": "20:00:00 -- 21:30:00"
		// splits into "20:00:00 ", "" and " 21:30:00", and cutting each end at its last colon
		// gives "20:00--21:30". With fewer parts the time text is left untouched.
		String[] times = programme.getTime().split("-");
		if(times.length>2){
			String begin = times[0].trim();
			String end = times[2].trim();
			begin = begin.substring(0, begin.lastIndexOf(":"));
			end = end.substring(0, end.lastIndexOf(":"));
			hold.timeText.setText(begin+"--"+end);
		}
			
		hold.titleText.setText(programme.getTitle());
		return convertView;
	}

	private class EpgHolder {
		TextView timeText,titleText;
	}
}
