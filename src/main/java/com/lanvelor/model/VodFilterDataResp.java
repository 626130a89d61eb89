package com.lanvelor.model;

import java.util.List;

/**
 * The filter choices of one video type: categories, regions and release dates.
 */
public class VodFilterDataResp {
    /**
     * Any of the three lists may be null; FilterPopup then shows an empty column.
     */
    private List<FilterInfo> cate_list;
    private List<FilterInfo> region_list;
    private List<FilterInfo> rdate_list;

    public List<FilterInfo> getCate_list() {
        return cate_list;
    }

    public List<FilterInfo> getRegion_list() {
        return region_list;
    }

    public List<FilterInfo> getRdate_list() {
        return rdate_list;
    }
}
