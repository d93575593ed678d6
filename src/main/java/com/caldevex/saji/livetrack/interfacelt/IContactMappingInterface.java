/*
 * Declares one callback that receives a list code, a code and a name.
 */
package com.caldevex.saji.livetrack.interfacelt;

public interface IContactMappingInterface {

    public void mapCode(String ListCode,String code,String name);

}
