/*
 * Declares one callback, refresh, that takes no arguments and returns nothing.
 */
package com.caldevex.saji.livetrack.interfacelt;

public interface IRequestFragmentCallBack {

    public void refresh();

}
