package com.vallalor.service.discovery;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Value object describing service instance URI lookup keys.
 */
public class ServiceInstanceUri
{
    /**
     * Each segment may not contain '/', so "services/a/service_instances/b/c" does not match;
     * empty segments match here but parse rejects them.
     */
    private static final Pattern URI_PATTERN = Pattern.compile("services/([^/]*)/service_instances/([^/]*)");

    private final String m_serviceName;
    private final String m_instanceId;

    public ServiceInstanceUri(String serviceName, String instanceId)
    {
        m_serviceName = serviceName;
        m_instanceId = instanceId;
    }

    /**
     * Returns the name of the service.
     *
     * @return The name of the service.
     */
    public String getServiceName()
    {
        return m_serviceName;
    }

    /**
     * Returns the ID of the instance.
     *
     * @return The ID of the instance.
     */
    public String getInstanceId()
    {
        return m_instanceId;
    }

    /**
     * Returns a URI for the service instance.
     *
     * @return A URI for the service instance.
     */
    @Override
    public String toString()
    {
        return "services/" + m_serviceName + "/service_instances/" + m_instanceId;
    }

    /**
     * Parses a URI and returns a ServiceInstanceUri.
     *
     * @param uri The URI to parse.
     * @return The parsed ServiceInstanceUri, or null if the URI does not match.
     */
    public static ServiceInstanceUri parse(String uri)
    {
        Matcher matcher = URI_PATTERN.matcher(uri);
        // matches() requires the whole string to fit, with no leading or trailing text; empty
        // names or ids return null rather than a value with blank parts.
        if (matcher.matches() && 0 < matcher.group(1).length() && 0 < matcher.group(2).length()) {
            return new ServiceInstanceUri(matcher.group(1), matcher.group(2));
        } else {
            return null;
        }
    }
}
