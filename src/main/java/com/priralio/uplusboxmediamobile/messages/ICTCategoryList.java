/*
 * Stores a page of categories as three parallel arrays of length count, where index i in each
 * array describes the same category. Every slot starts null until filled; a negative count throws
 * when the arrays are allocated.
 */
package com.priralio.uplusboxmediamobile.messages;

public class ICTCategoryList {
    public String[] categoryNames;
    public String[] categorySubnames;
    public String[] categoryThumbnails;
    public int count;
    public int total;
    public String MCLTime;

    public ICTCategoryList(int count, int total) {
        this.count = count;
        this.total = total;
        this.categoryNames = new String[count];
        this.categorySubnames = new String[count];
        this.categoryThumbnails = new String[count];
    }
}
