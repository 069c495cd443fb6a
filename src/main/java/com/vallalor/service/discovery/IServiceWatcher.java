/*
 * Receives a set of service descriptions through a single callback method.
 */
package com.vallalor.service.discovery;

import java.util.Set;

public interface IServiceWatcher
{
    void onServicesUpdate(Set<ServiceInfo> services);
}
