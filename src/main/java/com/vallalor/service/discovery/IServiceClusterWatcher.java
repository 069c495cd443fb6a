package com.vallalor.service.discovery;

import com.google.common.collect.ListMultimap;

/**
 * Observer of service discovery snapshots.
 */
public interface IServiceClusterWatcher
{
    /**
     * Callback invoked upon a service discovery snapshot.
     *
     * @param clusters   Clusters currently active.
     */
    void onClusterUpdate(ListMultimap<ServiceInfo, ServiceInstanceInfo> clusters);
}
