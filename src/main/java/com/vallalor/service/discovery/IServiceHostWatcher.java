package com.vallalor.service.discovery;

import java.util.Set;

/**
 * Observer of service host discovery snapshots.
 */
public interface IServiceHostWatcher
{
    /**
     * Callback invoked upon a service host discovery snapshot.
     *
     * @param instanceHosts   Service instance hosts currently active.
     */
    void onHostsUpdate(Set<String> instanceHosts);
}
