/*
 * Holds a fixed-size array of per-device content lists, whose slots start null until each one is
 * assigned.
 */
package com.priralio.uplusboxmediamobile.messages;

public class ICTPreloadingContentsList {
	public ICTDeviceContentsList[] deviceContentsList;
	public int count;
	
	public ICTPreloadingContentsList(int count) {
		this.count = count;
		this.deviceContentsList = new ICTDeviceContentsList[this.count]; 
	}
}
