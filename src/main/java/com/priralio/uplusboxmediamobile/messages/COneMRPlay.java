/*
 * Carries a playback speed value and packs it into a Bundle under "speed".
 */
package com.priralio.uplusboxmediamobile.messages;

import android.os.Bundle;

public class COneMRPlay {
    public int nSpeed;

    public COneMRPlay(int nSpeed)
    {
        this.nSpeed = nSpeed;
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("speed", this.nSpeed);
        return bundle;
    }
}
