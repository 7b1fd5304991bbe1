package com.priralio.uplusboxmediamobile.messages;

public class ICTPreloadingContentsList {
	public ICTPreloadingContentsList[] deviceContentsList;
	public int count;
	
	/**
	 * The array is sized to count, and every entry is null until filled.
	 */
	public ICTPreloadingContentsList(int count) {
		this.count = count;
		this.deviceContentsList = new ICTPreloadingContentsList[this.count]; 
	}
}
