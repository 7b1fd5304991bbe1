/*
 * Holds one category's name, sub-name and thumbnail URL.
 */
package com.priralio.uplusboxmediamobile.messages;

public class ICTCategory {
    public String categoryName;
    public String categorySubname;
    public String thumbnailUrl;

    public ICTCategory(String categoryName, String categorySubname, String thumbnailUrl) {
        this.categoryName = categoryName;
        this.categorySubname = categorySubname;
        this.thumbnailUrl = thumbnailUrl;
    }
}
