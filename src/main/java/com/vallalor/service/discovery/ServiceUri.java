package com.vallalor.service.discovery;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Value object describing service URI lookup keys.
 */
public class ServiceUri
{
    /**
     * The name segment may not contain '/', so "services/a/b" does not match.
     */
    private static final Pattern URI_PATTERN = Pattern.compile("services/([^/]*)");

    private final String m_serviceName;

    public ServiceUri(String serviceName)
    {
        m_serviceName = serviceName;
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
     * Returns a URI for the service.
     *
     * @return A URI for the service.
     */
    @Override
    public String toString()
    {
        return "services/" + m_serviceName;
    }

    /**
     * Parses a URI and returns a ServiceUri.
     *
     * @param uri The URI to parse.
     * @return The parsed ServiceUri, or null if the URI does not match.
     */
    public static ServiceUri parse(String uri)
    {
        Matcher matcher = URI_PATTERN.matcher(uri);
        // "services/" with an empty name returns null.
        if (matcher.matches() && 0 < matcher.group(1).length()) {
            return new ServiceUri(matcher.group(1));
        } else {
            return null;
        }
    }
}
