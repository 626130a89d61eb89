/*
 * Carries a search keyword. The empty-string default is always overwritten by the constructor,
 * even when it is given null.
 */
package com.lanvelor.model;

public class SearchVodEvent {

    public String keyWord="";

    public SearchVodEvent(String keyWord) {
        this.keyWord = keyWord;
    }
}
