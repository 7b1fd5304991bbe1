/*
 * Pairs a transport state code with a transport status code as a plain value holder.
 */
package com.priralio.uplusboxmediamobile.messages;

public class COneCPTransportInfo {
    public int nTransportState;
    public int nTransportStatus;

    public COneCPTransportInfo(int nTransportState, int nTransportStatus) {
        this.nTransportState = nTransportState;
        this.nTransportStatus = nTransportStatus;
    }
}
