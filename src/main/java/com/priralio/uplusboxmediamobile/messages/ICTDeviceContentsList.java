/*
 * Holds one device's content lists by kind, together with the device id and a time string. The
 * constructors create at most one list, chosen by the contents type, and leave the others null.
 * Refreshed starts false.
 */
package com.priralio.uplusboxmediamobile.messages;

public class ICTDeviceContentsList {
	public String deviceId;
	public String MCLTime;
	public COneCPContentsList photoList;
	public COneCPContentsList musicList;
	public COneCPContentsList movieList;
	public COneCPContentsList docList;
	public boolean Refreshed;
	
	/**
	 * Leaves every field at its Java default: null references and Refreshed false.
	 */
	public ICTDeviceContentsList() {
		
	}
	
	public ICTDeviceContentsList(String deviceId, String MCLTime) {
		this.deviceId = deviceId;
		this.MCLTime = MCLTime;
		this.photoList = null;
		this.musicList = null;
		this.movieList = null;
		this.docList = null;
	    this.Refreshed = false;
	}
	
	
	public ICTDeviceContentsList(String deviceId, String MCLTime, int contentsType, int nCount) {
		this.deviceId = deviceId;
		this.MCLTime = MCLTime;
		this.photoList = null;
		this.musicList = null;
		this.movieList = null;
		this.docList = null;
	    this.Refreshed = false;
	    
	    // only the list matching the contents type is allocated
	    switch(contentsType) {
	    // The numeric contents type picks the list: 0 photo, 1 music, 2 movie, 3 doc. Any other
	    // value allocates no list, so all four stay null.
	    case 0:
	    	this.photoList = new COneCPContentsList(nCount);
	    	break;
	    case 1:
	    	this.musicList = new COneCPContentsList(nCount);
	    	break;
	    case 2:
	    	this.movieList = new COneCPContentsList(nCount);
	    	break;
	    case 3:
	    	this.docList = new COneCPContentsList(nCount);
	    	break;
	    }
	}
	
}
