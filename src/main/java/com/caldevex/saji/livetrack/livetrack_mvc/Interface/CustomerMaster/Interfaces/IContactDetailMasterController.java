/*
 * Declares the callback used to pass a list of contact detail entries on for saving.
 */
package com.caldevex.saji.livetrack.livetrack_mvc.Interface.CustomerMaster.Interfaces;

import com.caldevex.saji.livetrack.livetrack_mvc.model.contact_detaillist;

import java.util.List;

public interface IContactDetailMasterController {

    void saveCustomerDetlist(List<contact_detaillist> contact_detaillist);
}
