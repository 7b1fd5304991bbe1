/*
 * Wraps an array of content items with a current count and a total count; the constructor sizes
 * the array to the current count, leaves every slot null and leaves nTotalCnt at 0.
 */
package com.priralio.uplusboxmediamobile.messages;

import java.util.Arrays;

public class COneCPContentsList {

	public int nCurrCnt;
	public int nTotalCnt;
	public COneCPContents[] pContents;

	public COneCPContentsList(int size) {
		this.nCurrCnt = size;
		pContents = new COneCPContents[size];
	}

	@Override
	public String toString() {
		return "COneCPContentsList [nCurrCnt=" + nCurrCnt + ", nTotalCnt="
				+ nTotalCnt + ", pContents=" + Arrays.toString(pContents) + "]";
	}

}
