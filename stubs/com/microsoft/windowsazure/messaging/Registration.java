/*
 * Stand-in for the Azure Notification Hubs client (the hub is a cloud service that cannot be had here): one
 * registration of a device's push handle.
 */
package com.microsoft.windowsazure.messaging;

public class Registration {
    private final String registrationId;

    Registration(String registrationId) {
        this.registrationId = registrationId;
    }

    public String getRegistrationId() {
        return registrationId;
    }
}
