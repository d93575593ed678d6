/*
 * Declares one callback, refreshitemlist, that takes no arguments and returns nothing.
 */
package com.caldevex.saji.livetrack.interfacelt;

public interface dashboard_interface {
    void refreshitemlist();
}
