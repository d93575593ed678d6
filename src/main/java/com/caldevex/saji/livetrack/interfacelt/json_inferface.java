/*
 * Declares one callback, completed, that receives a data status string and a data string.
 */
package com.caldevex.saji.livetrack.interfacelt;

public interface json_inferface {
    void completed(String dataStatus,String data);
}
