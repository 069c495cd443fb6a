package com.vallalor.service.discovery;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

/**
 * Service level information: the name, host and ports through which a service is reached.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public final class ServiceInfo extends ServiceSharedInfo
{
    @JsonCreator
    public ServiceInfo(@JsonProperty("service") String service,
                       @JsonProperty("host") String host,
                       @JsonProperty("ports") Map<String, Integer> typeToPort)
    {
        // The shared constructor does the validation, so a description with empty ports is refused
        // even when it comes from JSON.
        super(service, host, typeToPort);
    }
}
