/*
 * Callbacks for changes in Wi-Fi and mobile network connectivity.
 */
package com.priralio.uplusboxmediamobile.managers;

public interface IConnectionEventListener {
	void onWIFIConnectionChanged();
	void onMobileNetworkChanged();
}
