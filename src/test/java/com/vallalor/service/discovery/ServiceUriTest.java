/*
 * Tests that service and instance keys format as slash-separated paths under "services" and parse
 * back into their parts. They also check that parsing returns null, rather than throwing, for keys
 * with empty segments, extra segments or a wrong prefix.
 */
package com.vallalor.service.discovery;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class ServiceUriTest
{
    @Test
    void serviceKeyIsBuiltAndParsedBack()
    {
        assertEquals("services/orders", new ServiceUri("orders").toString());
        assertEquals("orders", ServiceUri.parse("services/orders").getServiceName());
        // An empty name, an extra segment, a leading slash and a trailing slash each make the
        // parse fail.
        for (String uri : new String[] { "services/", "services/a/b", "/services/a", "services/a/" }) {
            assertNull(ServiceUri.parse(uri), uri);
        }
    }

    @Test
    void instanceKeyIsBuiltAndParsedBack()
    {
        String key = "services/orders/service_instances/orders-1";
        assertEquals(key, new ServiceInstanceUri("orders", "orders-1").toString());
        ServiceInstanceUri parsed = ServiceInstanceUri.parse(key);
        assertEquals("orders", parsed.getServiceName());
        assertEquals("orders-1", parsed.getInstanceId());
        // The failing cases cover an empty service name, an empty instance id, an extra trailing
        // segment, a prefix before "services" and a trailing slash.
        for (String uri : new String[] { "services//service_instances/b", "services/a/service_instances/",
            "services/a/service_instances/b/c", "x/" + key, key + "/" }) {
            assertNull(ServiceInstanceUri.parse(uri), uri);
        }
    }
}
