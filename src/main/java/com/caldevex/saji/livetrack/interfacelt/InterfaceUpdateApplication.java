/*
 * Declares one callback, updateResponse, that takes no arguments and returns nothing.
 */
package com.caldevex.saji.livetrack.interfacelt;

public  interface InterfaceUpdateApplication {

    public void updateResponse();
}
