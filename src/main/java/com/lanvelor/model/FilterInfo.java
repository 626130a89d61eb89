package com.lanvelor.model;

/**
 * One filter choice; id goes into FilterEvent and the filter request.
 */
public class FilterInfo {
    /**
     * FilterPopup matches ids by value. When ids repeat, the last choice with the id is the one
     * marked.
     */
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
