/*
 * Holds the service name, host and type-to-port map shared by service descriptions, checked once
 * in the constructor and kept as an immutable sorted copy. Port lookups take either a free-form
 * type string or a StandardPort, whose lowercase string form is the real map key. Equality and
 * hashing reflect over all fields of the runtime class, so subclass fields such as an instance id
 * take part, while the two static equivalence checks compare only chosen base fields.
 */
package com.vallalor.service.discovery;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSortedMap;

import java.util.Map;
import java.util.Set;
import java.util.SortedMap;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ReflectionToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * Common base of service descriptions such as {@link ServiceInstanceInfo} that
 * encapsulates the information used to identify and access a given
 * service: its name, host and ports.
 */
public abstract class ServiceSharedInfo
{
    private final String m_service;
    private final String m_host;
    private final SortedMap<String, Integer> m_typeToPort;

    protected ServiceSharedInfo(String service, String host, Map<String, Integer> typeToPort)
    {
        Preconditions.checkArgument(StringUtils.isNotBlank(service), "service is blank or null");
        Preconditions.checkArgument(StringUtils.isNotBlank(host), "host is blank or null");
        Preconditions.checkArgument(null != typeToPort && !typeToPort.isEmpty(), "typeToPort is empty or null");
        
        m_service = service;
        m_host = host;
        // ImmutableSortedMap orders ports by type name and copies the caller's map, so later
        // changes to that map are not seen; a null key or value makes the copy fail.
        m_typeToPort = ImmutableSortedMap.copyOf(typeToPort);
    }

    public String getService() { return m_service; }
    public String getHost() { return m_host; }
    /**
     * Returns the ports as an ImmutableMap in ascending type order.
     */
    public Map<String, Integer> getPorts() { return ImmutableMap.copyOf(m_typeToPort); }

    public Integer getPort(String type)
    {
        Preconditions.checkArgument(StringUtils.isNotBlank(type), "type is blank or null");
        // Returns null when no port of that type exists.
        return m_typeToPort.get(type);
    }

    public Integer getPort(StandardPort type)
    {
        Preconditions.checkArgument(null != type, "type is null");
        return m_typeToPort.get(type.toString());
    }

    @JsonIgnore
    public Set<String> getPortTypes()
    {
        // The key set comes from the immutable map, so callers cannot change it; JsonIgnore keeps
        // it out of JSON, where getPorts already carries the types.
        return m_typeToPort.keySet();
    }

    public boolean hasPort(String type)
    {
        Preconditions.checkArgument(StringUtils.isNotBlank(type), "type is blank or null");
        return m_typeToPort.containsKey(type);
    }

    public boolean hasPort(StandardPort type)
    {
        Preconditions.checkArgument(null != type, "type is null");
        return m_typeToPort.containsKey(type.toString());
    }

    @Override
    public boolean equals(Object o)
    {
        // Compares every field reflectively, ports by map equality, so two instances differing
        // only in id are unequal.
        return EqualsBuilder.reflectionEquals(this, o);
    }

    @Override
    public int hashCode()
    {
        // Uses the same reflected fields as equals, keeping hashes consistent with equality.
        return HashCodeBuilder.reflectionHashCode(this);
    }

    @Override
    public String toString()
    {
        return ReflectionToStringBuilder.toString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }

    /**
     * Matches on service, host and the full port map, ignoring subclass fields such as id or the
     * status-check flag; e.g. the same host re-registered under a new id is equivalent but not
     * equal.
     */
    public static boolean equivalent(ServiceSharedInfo lhs, ServiceSharedInfo rhs)
    {
        Preconditions.checkArgument(null != lhs, "lhs is null");
        Preconditions.checkArgument(null != rhs, "rhs is null");

        return new EqualsBuilder()
            .append(lhs.m_service, rhs.m_service)
            .append(lhs.m_host, rhs.m_host)
            .append(lhs.m_typeToPort, rhs.m_typeToPort)
            .isEquals();
    }

    /**
     * Looser still: only the status port is compared, so descriptions differing in other ports
     * match, and if both lack a status port the two null lookups count as equal.
     */
    public static boolean equivalentViaServiceHostAndStatusPort(ServiceSharedInfo lhs, ServiceSharedInfo rhs)
    {
        Preconditions.checkArgument(null != lhs, "lhs is null");
        Preconditions.checkArgument(null != rhs, "rhs is null");

        return new EqualsBuilder()
                .append(lhs.m_service, rhs.m_service)
                .append(lhs.m_host, rhs.m_host)
                .append(lhs.getPort(StandardPort.STATUS.toString()), rhs.getPort(StandardPort.STATUS.toString()))
                .isEquals();
    }
}
