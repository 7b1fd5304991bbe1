/*
 * Callbacks for incoming SMS and call state changes, reported as three enum states.
 */
package com.priralio.uplusboxmediamobile.managers;

public interface IPhoneEventListener {
	public static enum EPhoneSate{
    	PHONE_STATE_IDLE,
    	PHONE_STATE_OFFHOOK,
    	PHONE_STATE_RINGING
    }
    public void onCallReceived(EPhoneSate state);
    public void onSMSReceived();
}
