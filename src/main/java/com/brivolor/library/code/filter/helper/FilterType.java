package com.brivolor.library.code.filter.helper;

/**
 * Entries of the camera's filter list. NONE draws the camera frame unchanged; STORE is the list
 * entry that opens the filter store instead of filtering.
 */
public enum FilterType {
    NONE,
    STORE
}
