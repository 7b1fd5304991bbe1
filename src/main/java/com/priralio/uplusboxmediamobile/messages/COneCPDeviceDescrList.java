/*
 * Pairs a device count with an array of that size; the no-argument form has count 0 and a null
 * array, and the sized form has an array of null slots.
 */
package com.priralio.uplusboxmediamobile.messages;

public class COneCPDeviceDescrList {

	public int nDeviceCnt;
	public COneCPDeviceDescr[] pDeviceDescr;

	public COneCPDeviceDescrList() {
		nDeviceCnt = 0;
		pDeviceDescr = null;
	}

	public COneCPDeviceDescrList(int deviceCnt) {
		nDeviceCnt = deviceCnt;
		pDeviceDescr = new COneCPDeviceDescr[deviceCnt];
	}

}
