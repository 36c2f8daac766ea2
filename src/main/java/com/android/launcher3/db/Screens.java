/*
 * Holds one row of the SCREENS table as plain fields, which ScreensDao reads and writes through
 * the getters, setters and five-argument constructor. Fields left unset carry marker values
 * instead of null: sequence starts at SEQUENCE_INVALID_NUM, and flag and searchView start at
 * INVALID_VALUE. updateNullField copies only the fields of another Screens that hold no marker,
 * and BY_SEQUENCE sorts by ascending sequence.
 */
package com.android.launcher3.db;

import java.util.Comparator;

/**
 * Entity mapped to table "SCREENS".
 */
public class Screens implements IEntityItem{
	/**
	 * Same value as the SEQUENCE column DEFAULT in ScreensDao; updateNullField treats it as no
	 * value.
	 */
	public static final int SEQUENCE_INVALID_NUM = 1000;

    private Long id;
    private String name;
    private Integer sequence = SEQUENCE_INVALID_NUM;
    private Integer flag= INVALID_VALUE;
    private Integer searchView = INVALID_VALUE;

    /** Orders screens as the pages show them. */
    public static final Comparator<Screens> BY_SEQUENCE = new Comparator<Screens>() {
        @Override
        public int compare(Screens a, Screens b) {
            // Sorts ascending: sequences 2 and 5 give -3, so 2 comes first. Both sequences are
            // unboxed, so neither may be null.
            return a.getSequence() - b.getSequence();
        }
    };

    public Screens() {
    }

    public Screens(Long id) {
        this.id = id;
    }

    public Screens(Long id, String name, Integer sequence, Integer flag, Integer searchView) {
        this.id = id;
        this.name = name;
        this.sequence = sequence;
        this.flag = flag;
        this.searchView = searchView;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getSequence() {
        return sequence;
    }

    public void setSequence(Integer sequence) {
        this.sequence = sequence;
    }

    public Integer getFlag() {
        return flag;
    }

    public void setFlag(Integer flag) {
    	this.flag = flag;
    }

    public Integer getSearchView() {
        return searchView;
    }

    public void setSearchView(Integer searchView) {
        this.searchView = searchView;
    }
    
    public void updateNullField(Screens item) {
    	// Merges only when both ids are equal or both are null; otherwise nothing changes. For
    	// example, if this has sequence 2 and flag -1 and item has sequence 1000 and flag 3,
    	// sequence stays 2 and flag becomes 3.
    	if (this.id == null ? item.id == null : this.id.equals(item.id)) {
    		// A null or empty name in item never replaces this name.
    		if (item.name != null && !item.name.isEmpty()) {
    			this.name = item.name;
    		}
    		if (item.sequence != null && item.sequence != SEQUENCE_INVALID_NUM) {
    			this.sequence = item.sequence;
    		}
    		if (item.flag != null && item.flag != INVALID_VALUE) {
    			this.flag = item.flag;
    		}
    		if (item.searchView != null && item.searchView != INVALID_VALUE) {
    			this.searchView = item.searchView;
    		}
    	}
    }
}
