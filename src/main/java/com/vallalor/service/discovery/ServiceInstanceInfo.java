/*
 * Describes one provisioned service instance: the name, host and port map held by
 * ServiceSharedInfo, plus an id and a status-check flag. Objects are built directly, by Jackson
 * from the service, id, host, ports and needsStatusCheck properties (unknown JSON properties are
 * ignored), or through the nested Builder, whose build() goes through the same validating
 * constructor. A blank id, service or host or an empty port map is rejected with
 * IllegalArgumentException, and a missing status-check flag becomes true.
 */
package com.vallalor.service.discovery;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.Preconditions;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Actual provisioned instance information
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public final class ServiceInstanceInfo extends ServiceSharedInfo
{
    private final String m_id;
    private final Boolean m_needsStatusCheck;

    /**
     * Convenience form that always asks for a status check.
     */
    public ServiceInstanceInfo(String service, String id, String host, Map<String, Integer> typeToPort)
    {
        this(service, id, host, typeToPort, true);
    }

    @JsonCreator
    public ServiceInstanceInfo(@JsonProperty("service") String service,
                               @JsonProperty("id") String id,
                               @JsonProperty("host") String host,
                               @JsonProperty("ports") Map<String, Integer> typeToPort,
                               @JsonProperty("needsStatusCheck") Boolean needsStatusCheck)
    {
        // The base constructor checks service, host and ports before the id is checked here, so a
        // bad service name is reported first.
        super(service, host, typeToPort);
        Preconditions.checkArgument(StringUtils.isNotBlank(id), "id is blank or null");
        m_id = id;
        // Null, as from an absent JSON property or an unset Builder flag, becomes true, so
        // getNeedsStatusCheck never returns null on a built instance.
        this.m_needsStatusCheck = (null == needsStatusCheck) ? true : needsStatusCheck;
    }

    public String getId() { return m_id; }
    public Boolean getNeedsStatusCheck() { return m_needsStatusCheck; }

    /**
     * Builder for fulfilling instance descriptions from discovery.
     */
    public static class Builder
    {
        /**
         * Left null until set; build() fails with IllegalArgumentException if service, host or id
         * is still blank or null.
         */
        private String m_service;
        private String m_host;
        private String m_id;
        /**
         * Ports collect here; the base constructor copies this map on build(), so changing the
         * builder afterwards does not affect instances already built.
         */
        private final Map<String, Integer> m_typeToPort = new HashMap<>();
        /**
         * Null means unset; the constructor turns it into true.
         */
        private Boolean m_needsStatusCheck;

        public Builder()
        {
        }

        /**
         * Copies every field of an existing instance so some can be changed before rebuilding; a
         * null seed is rejected.
         */
        public Builder(ServiceInstanceInfo seed)
        {
            Preconditions.checkArgument(null != seed, "seed is null");
            this.m_service = seed.getService();
            this.m_host = seed.getHost();
            this.m_id = seed.getId();
            this.m_typeToPort.putAll(seed.getPorts());
            this.m_needsStatusCheck = seed.getNeedsStatusCheck();
        }

        /**
         * All validation happens in the constructor, so an empty port map also fails here.
         */
        public ServiceInstanceInfo build()
        {
            return new ServiceInstanceInfo(this.m_service, this.m_id, this.m_host, this.m_typeToPort, this.m_needsStatusCheck);
        }

        public Builder service(String value) { this.m_service = value; return this; }
        public String service() { return this.m_service; }
        public Builder host(String value) { this.m_host = value; return this; }
        public String host() { return this.m_host; }
        public Builder id(String value) { this.m_id = value; return this; }
        public String id() { return this.m_id; }

        /**
         * Adding the same type twice keeps the later port, e.g. port("primary", 80) then
         * port("primary", 8080) leaves 8080.
         */
        public Builder port(String type, int port)
        {
            Preconditions.checkArgument(StringUtils.isNotBlank(type), "type is blank or null");
            m_typeToPort.put(type, port);
            return this;
        }

        /**
         * Stores under the enum's lowercase string, so port(StandardPort.GRPC, p) and port("grpc",
         * p) write the same entry.
         */
        public Builder port(StandardPort type, int port)
        {
            Preconditions.checkArgument(null != type, "type is null");
            m_typeToPort.put(type.toString(), port);
            return this;
        }

        /**
         * Returns null when no port is registered for the type.
         */
        public Integer port(String type)
        {
            return m_typeToPort.get(type);
        }

        /**
         * Looks up by the enum's string form, returning null if absent.
         */
        public Integer port(StandardPort type)
        {
            return m_typeToPort.get(type.toString());
        }

        /**
         * Setting null here still yields true after build().
         */
        public Builder setNeedsStatusCheck(Boolean needsStatusCheck)
        {
            this.m_needsStatusCheck = needsStatusCheck;
            return this;
        }
        public Boolean getNeedsStatusCheck() {
            return this.m_needsStatusCheck;
        }
    }
}
