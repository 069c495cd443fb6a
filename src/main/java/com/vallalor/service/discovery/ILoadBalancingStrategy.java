/*
 * Chooses a single service instance from a supplied list of instances.
 */
package com.vallalor.service.discovery;

import java.util.List;

public interface ILoadBalancingStrategy
{
    ServiceInstanceInfo chooseInstance(List<ServiceInstanceInfo> instances);
}
