/*
 * Carries a mute flag and packs it into a Bundle under "mute".
 */
package com.priralio.uplusboxmediamobile.messages;

import android.os.Bundle;

public class COneMRMute {
    public boolean bMute;

    public COneMRMute(boolean bMute)
    {
        this.bMute = bMute;
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("mute", this.bMute);
        return bundle;
    }
}
