package com.vallalor.service.discovery;

import java.util.List;

/**
 * Observer of service instance discovery snapshots relative to a specific service.
 */
public interface IServiceInstanceWatcher
{
    /**
     * Callback invoked upon a service instance discovery snapshot for a particular service name
     *
     * @param name        Name of watched service.
     * @param instances   List of instance descriptions.
     */
    void onInstancesUpdate(String name, List<ServiceInstanceInfo> instances);
}
