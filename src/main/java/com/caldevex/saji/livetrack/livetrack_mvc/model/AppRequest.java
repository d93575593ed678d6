/*
 * Empty abstract base type that NetworkManager.makeRequest accepts as request data.
 */
package com.caldevex.saji.livetrack.livetrack_mvc.model;

public abstract class AppRequest {
}
