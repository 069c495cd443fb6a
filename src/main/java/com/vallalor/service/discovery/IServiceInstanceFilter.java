/*
 * Turns a list of service instances into another list of instances.
 */
package com.vallalor.service.discovery;

import java.util.List;

public interface IServiceInstanceFilter
{
    List<ServiceInstanceInfo> filter(List<ServiceInstanceInfo> instances);
}
