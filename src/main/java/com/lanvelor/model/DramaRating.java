package com.lanvelor.model;

/**
 * A drama's rating after a vote; also posted on EventBus so lists update the score.
 */
public class DramaRating {
    /**
     * Boxed, so it is null when the reply has no dramaid. Unboxing the getter's result then
     * throws.
     */
    private Integer dramaid;
    private String ratingval;
    private Stars stars;

    public Integer getDramaid() {
        return dramaid;
    }

    public String getRatingval() {
        return ratingval;
    }

    public Stars getStars() {
        return stars;
    }

    /**
     * Takes an int, so a value set here is never null.
     */
    public void setDramaid(int dramaid) {
        this.dramaid = dramaid;
    }
}
