/*
 * Pairs a content URI with item metadata for setting a renderer's transport URI. It converts to
 * and from a Bundle and prints both parts.
 */
package com.priralio.uplusboxmediamobile.messages;

import android.os.Bundle;

public class COneMRAVTransportURI {
    public String pContentURI;
    public COneCPContents ItemInfo;

    public COneMRAVTransportURI() {
        this.pContentURI = null;
        // The default constructor always creates ItemInfo, so toBundle takes the metadata path
        // unless a caller sets ItemInfo to null.
        this.ItemInfo = new COneCPContents((short) 1);
    }

    public COneMRAVTransportURI(Bundle bundle) {
        this.pContentURI = bundle.getString("content_uri");
        // The same bundle feeds both the URI and the whole of ItemInfo.
        this.ItemInfo = new COneCPContents(bundle);
    }

    public Bundle toBundle() {
        // This method writes "content_uri" only when ItemInfo is null; otherwise it returns
        // ItemInfo's bundle unchanged, without adding pContentURI.
        if (this.ItemInfo == null) {
            Bundle bundle = new Bundle();
            bundle.putString("content_uri", this.pContentURI);
            return bundle;
        }
        return this.ItemInfo.toBundle();
    }

    public String toString() {
        StringBuffer buf = new StringBuffer();

        buf.append("content_uri=" + this.pContentURI);
        if (this.ItemInfo != null) {
            buf.append("ItemInfo=[");
            buf.append(this.ItemInfo.toString());
            buf.append("]");
        }
        return buf.toString();
    }
}
