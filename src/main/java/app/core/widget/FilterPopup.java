/*
 * Builds three side-by-side lists: the choices come from setFilterData and the current selection
 * from setFilterEvent. Only setFilterEvent rebuilds the lists, so the filter data has to be set
 * before it is called. Each rebuild clears the layout and adds one weighted ListView per kind. A
 * click keeps the other two ids of the stored filterEvent, replaces the clicked kind's id, and
 * posts the new FilterEvent on EventBus.
 */
package app.core.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lanvelor.adapter.FilterAdapter;
import com.lanvelor.model.FilterEvent;
import com.lanvelor.model.FilterInfo;
import com.lanvelor.model.VodFilterDataResp;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the category, region and release-date filters side by side. A click marks the choice and
 * posts a FilterEvent with the three chosen ids; BACK closes the popup.
 */
public class FilterPopup extends PopupWindow {

    private final Context context;
    private final LinearLayout layout;
    private VodFilterDataResp filterData;
    private FilterEvent filterEvent;

    public FilterPopup(Context context) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.context = context;
        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        setContentView(layout);
        setBackgroundDrawable(new ColorDrawable(0xE0000000));
        // Focusable, so the lists can take D-pad focus while the popup shows.
        setFocusable(true);
    }

    public void setFilterData(VodFilterDataResp filterData) {
        this.filterData = filterData;
    }

    /**
     * The current filter; its ids mark the chosen rows when the popup shows.
     */
    public void setFilterEvent(FilterEvent filterEvent) {
        this.filterEvent = filterEvent;
        layout.removeAllViews();
        // With no filter data each kind gets an empty list. filterEvent must not be null, because
        // its ids are read here and again in every click.
        addList(0, filterData == null ? null : filterData.getCate_list(), filterEvent.cateid);
        addList(1, filterData == null ? null : filterData.getRegion_list(), filterEvent.regionid);
        addList(2, filterData == null ? null : filterData.getRdate_list(), filterEvent.rdateid);
    }

    /**
     * kind 0, 1 and 2 are category, region and release date; kind decides which id of the posted
     * event a click replaces.
     */
    private void addList(int kind, List<FilterInfo> filters, int selectedId) {
        List<FilterInfo> list = filters == null ? new ArrayList<>() : filters;
        // Index of the row whose id equals selectedId, or -1 when no row matches; if ids repeat,
        // the last match wins.
        int selected = -1;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId() == selectedId) {
                selected = i;
            }
        }
        FilterAdapter adapter = new FilterAdapter(context, list, selected);
        ListView listView = new ListView(context);
        listView.setAdapter(adapter);
        listView.setDivider(new ColorDrawable(Color.TRANSPARENT));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            adapter.setSelection(true, position);
            FilterEvent event = new FilterEvent();
            // Example: filterEvent holds cateid 3, regionid 5 and rdateid 7, and a region row with
            // id 9 is clicked, so 3, 9, 7 is posted. The stored filterEvent is not changed, so a
            // later click in another list still starts from 3, 5, 7 until setFilterEvent is called
            // again.
            event.cateid = kind == 0 ? list.get(position).getId() : filterEvent.cateid;
            event.regionid = kind == 1 ? list.get(position).getId() : filterEvent.regionid;
            event.rdateid = kind == 2 ? list.get(position).getId() : filterEvent.rdateid;
            EventBus.getDefault().post(event);
        });
        // Width 0 with weight 1 gives each of the three lists an equal share of the width.
        layout.addView(listView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }
}
