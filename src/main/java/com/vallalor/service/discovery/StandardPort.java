package com.vallalor.service.discovery;

/**
 * Well-known service ports.
 * The string form of each port type is lowercase.
 */
public enum StandardPort
{
    STATUS("status"),
    PRIMARY("primary"),
    GRPC("grpc"),
    CONNPOOL("connpool");

    /**
     * Stored in lowercase, and used as the key in port maps through toString.
     */
    final String m_normalized;

    StandardPort(String normalized)
    {
        m_normalized = normalized;
    }

    @Override
    public String toString()
    {
        // Port maps are keyed by this string, not by name(), so changing a value breaks lookups
        // for maps that were already stored.
        return m_normalized;
    }
}
