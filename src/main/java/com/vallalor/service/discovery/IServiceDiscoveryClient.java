package com.vallalor.service.discovery;

import java.util.List;
import java.util.Set;

/**
 * Client interface supporting service discovery.
 */
public interface IServiceDiscoveryClient
{
    /**
     * Fetch detailed information on all services.
     *
     * @return Set of service detail snapshots across the landscape.
     */
    Set<ServiceInfo> findServices();

    /**
     * Fetch a snapshot of currently active instances of a service.
     * 
     * @param name Name of the service.
     * @return Detail snapshot across the landscape of service instances provisioned.
     */
    List<ServiceInstanceInfo> findInstances(String name);

    /**
     * Observe service appearance and disappearance.
     *
     * @param serviceWatcher Observer of service birth and death.
     */
    void register(IServiceWatcher serviceWatcher);

    /**
     * Stop observing service appearance and disappearance
     *
     * @param serviceWatcher Observer of service birth and death.
     */
    void unregister(IServiceWatcher serviceWatcher);

    /**
     * Observe instance appearance and disappearance
     *
     * @param serviceInstanceWatcher    The service instance watcher to register
     * @param name Name of the service to watch.
     */
    void register(IServiceInstanceWatcher serviceInstanceWatcher, String name);

    /**
     * Stop observing instance appearance and disappearance.
     *
     * @param serviceInstanceWatcher    The service instance watcher to unregister
     * @param name Name of the service to ignore.
     */
    void unregister(IServiceInstanceWatcher serviceInstanceWatcher, String name);

    /**
     * Observe service instance appearance and disappearance across the board as well as service appearance and disappearance
     *
     * @param serviceClusterWatcher Observer of service instance birth and death across the board plus service birth and death.
     */
    void register(IServiceClusterWatcher serviceClusterWatcher);

    /**
     * Stop observing service instance appearance and disappearance across the board as well as service appearance and disappearance
     *
     * @param serviceClusterWatcher Observer of service instance birth and death across the board plus service birth and death.
     */
    void unregister(IServiceClusterWatcher serviceClusterWatcher);

    /**
     * Observe available service instance hosts.
     * @param serviceHostWatcher Observer of service instance hosts.
     */
    void register(IServiceHostWatcher serviceHostWatcher);

    /**
     * Stop observing for available service instance hosts.
     * @param serviceHostWatcher Observer of service instance hosts.
     */
    void unregister(IServiceHostWatcher serviceHostWatcher);
}
