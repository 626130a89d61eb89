/*
 * Groups the EpgItem entries for one Date. getDate returns the stored mutable Date itself, not a
 * copy.
 */
package com.lanvelor.model;

import java.util.Date;
import java.util.List;

public class SevenDayEpgItemInfo {
    private Date date;
    private List<EpgItem> epgList;

    public Date getDate() {
        return date;
    }

    public List<EpgItem> getEpgList() {
        return epgList;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setEpgList(List<EpgItem> epgList) {
        this.epgList = epgList;
    }
}
