/*
 * Holds three filter ids and a page number, all 0 by default.
 */
package com.lanvelor.model;

public class FilterEvent {
    public int cateid = 0;
    public int regionid = 0;
    public int rdateid = 0;
    public int pageNo = 0;

    public FilterEvent() {
        cateid = 0;
        regionid = 0;
        rdateid = 0;
        pageNo = 0;
    }

    /**
     * True when any id is non-zero; pageNo is ignored, so page 3 alone is no filter.
     */
    public boolean isFilter() {
        if (cateid != 0 || regionid != 0 || rdateid != 0) {
            return true;
        }
        return false;
    }
}
