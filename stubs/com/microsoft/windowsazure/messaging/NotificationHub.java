/*
 * Stand-in for the Azure Notification Hubs client (the hub is a cloud service that cannot be had here): keeps the
 * registrations of each hub in memory, one per push handle; registering a handle again keeps its id. Nothing is
 * sent over the network.
 */
package com.microsoft.windowsazure.messaging;

import android.content.Context;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class NotificationHub {
    private static final Map<String, Map<String, Registration>> HUBS = new ConcurrentHashMap<>();

    private final String hubPath;

    public NotificationHub(String notificationHubPath, String connectionString, Context context) {
        if (notificationHubPath == null || connectionString == null || !connectionString.contains("Endpoint=")) {
            throw new IllegalArgumentException("hub path and a connection string with an Endpoint are needed");
        }
        this.hubPath = notificationHubPath;
    }

    public Registration register(String pnsHandle, String... tags) throws Exception {
        if (pnsHandle == null || pnsHandle.isEmpty()) {
            throw new IllegalArgumentException("pnsHandle");
        }
        return HUBS.computeIfAbsent(hubPath, k -> new ConcurrentHashMap<>())
                .computeIfAbsent(pnsHandle, k -> new Registration(UUID.randomUUID().toString()));
    }
}
