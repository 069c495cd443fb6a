/*
 * Maps a multimap of services to their instances onto another such multimap.
 */
package com.vallalor.service.discovery;

import com.google.common.collect.ListMultimap;

public interface IServiceFilter
{
    ListMultimap<ServiceInfo, ServiceInstanceInfo> filter(ListMultimap<ServiceInfo, ServiceInstanceInfo> services);
}
