/*
 * Carries a volume level, packs it into a Bundle under "volume" and prints it for logs.
 */
package com.priralio.uplusboxmediamobile.messages;

import android.os.Bundle;

public class COneMRVolume {
    public int nVolume;

    public COneMRVolume(int nVolume)
    {
        this.nVolume = nVolume;
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("volume", this.nVolume);
        return bundle;
    }

    public String toString() {
        // Prints as, for example, "COneMRVolume [nVolume=30]" for volume 30.
        StringBuffer buf = new StringBuffer();
        buf.append("COneMRVolume [");
        buf.append("nVolume=");
        buf.append(nVolume);
        buf.append("]");
        return buf.toString();
    }
}
