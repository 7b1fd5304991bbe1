/*
 * Declares PlaylistItem, an empty class with no fields or methods.
 */
package com.priralio.uplusboxmediamobile.managers;

public class PlaylistItem {
}
