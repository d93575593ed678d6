/*
 * Declares three void operations, each taking a registration object; any results must come back
 * through other channels.
 */
package com.caldevex.saji.livetrack.livetrack_mvc.Interface.Registration;

import com.caldevex.saji.livetrack.livetrack_mvc.model.registration;

public interface IRegistrationController {
    void sendOtp(registration registrationObject);
    void validateOtp(registration registrationObject);
    void login(registration registrationObject);
}
