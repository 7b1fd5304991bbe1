package com.priralio.uplusboxmediamobile.managers;

/**
* @Class Name : AbstractManager
* @Description : 매니저들의 최상위 클래스
*/
public abstract class AbstractManager {
	/**
	 * Package-private, so only managers in this package can implement it.
	 */
	abstract void deactivateManager();
}
