/*
 * Declares the callback used to pass a list of contacts on for saving.
 */
package com.caldevex.saji.livetrack.livetrack_mvc.Interface.CustomerMaster.Interfaces;

import com.caldevex.saji.livetrack.livetrack_mvc.model.contactlist;

import java.util.List;

public interface ICustomerMasetrController {

    void saveCustomerDet(List<contactlist> contactlist);
}
