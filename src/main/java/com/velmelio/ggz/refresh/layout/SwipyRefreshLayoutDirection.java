package com.velmelio.ggz.refresh.layout;

/**
 * Define the scrolling direction.
 */
public enum SwipyRefreshLayoutDirection {
    TOP(0), 
    BOTTOM(1), 
    BOTH(2);

    private int mValue;

    SwipyRefreshLayoutDirection(int value) {
        mValue = value;
    }

    /**
     * Returns the direction with the given value, or BOTH if none matches.
     */
    public static SwipyRefreshLayoutDirection getFromInt(int value) {
        for (SwipyRefreshLayoutDirection direction : SwipyRefreshLayoutDirection.values()) {
            if (direction.mValue == value) {
                return direction;
            }
        }
        return BOTH;
    }
}
