/*
 * Unit tests pin down how service instance descriptions behave when built directly, through the
 * builder or from JSON. They check the order of argument validation, port lookup by name or
 * standard port, JSON round trips, and the two looser equivalence checks next to full equality.
 * Most cases go through the `instance` helper, which fixes service "s" and host "h" so that only
 * the id and ports vary.
 */
package com.vallalor.service.discovery;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.exc.ValueInstantiationException;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.ListMultimap;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

class ServiceInstanceInfoTest
{
    /**
     * Holds both a status and a primary port, so the equivalence and JSON cases below have a port
     * besides the status one to compare.
     */
    private static final Map<String, Integer> PORTS = Map.of("status", 1, "primary", 2);
    private static final ObjectMapper MAPPER = new ObjectMapper();

    private static ServiceInstanceInfo instance(String id, Map<String, Integer> ports)
    {
        return new ServiceInstanceInfo("s", id, "h", ports);
    }

    /**
     * Compares the exact message, which is how the cases tell which argument's check fired first.
     */
    private static void assertRejected(String message, Executable executable)
    {
        assertEquals(message, assertThrows(IllegalArgumentException.class, executable).getMessage());
    }

    @Test
    void describeChecksServiceHostPortsThenIdAndDefaultsStatusCheck()
    {
        // Each case below also leaves the id blank, so the message that comes back shows service,
        // host and ports are checked before the id.
        assertRejected("service is blank or null", () -> new ServiceInstanceInfo(" ", " ", "h", PORTS));
        assertRejected("host is blank or null", () -> new ServiceInstanceInfo("s", " ", null, PORTS));
        assertRejected("typeToPort is empty or null", () -> new ServiceInstanceInfo("s", " ", "h", Map.of()));
        assertRejected("id is blank or null", () -> new ServiceInstanceInfo("s", "", "h", PORTS));
        // A null status-check flag and the four-argument constructor both default to true.
        assertTrue(new ServiceInstanceInfo("s", "i", "h", PORTS, null).getNeedsStatusCheck());
        assertTrue(instance("i", PORTS).getNeedsStatusCheck());
    }

    @Test
    void builderWritesOneStatusEntryAndCopiesWithoutTouchingTheSeed()
    {
        // `StandardPort.STATUS` writes the same "status" key that the string overload then
        // overwrites, leaving the single entry {status=2}.
        ServiceInstanceInfo seed = new ServiceInstanceInfo.Builder().service("s").id("i").host("h")
            .port(StandardPort.STATUS, 1).port("status", 2).setNeedsStatusCheck(false).build();
        assertEquals(Map.of("status", 2), seed.getPorts());
        assertEquals(seed, new ServiceInstanceInfo.Builder(seed).build());

        // Changing the id and adding a port on a copying builder must leave the seed as built,
        // still with only {status=2} and the flag false.
        ServiceInstanceInfo changed = new ServiceInstanceInfo.Builder(seed).id("j").port(StandardPort.PRIMARY, 3).build();
        assertEquals(Map.of("status", 2, "primary", 3), changed.getPorts());
        assertEquals(new ServiceInstanceInfo("s", "i", "h", Map.of("status", 2), false), seed);

        // The builder goes through the same id check as the constructor when no id is given.
        assertRejected("id is blank or null", () -> new ServiceInstanceInfo.Builder().service("s").host("h").port("p", 1).build());
    }

    @Test
    void jsonIgnoresUnknownFieldsAndRoundTrips() throws Exception
    {
        // The unknown "zone" field is skipped, and the missing status-check flag becomes true, so
        // the result equals `instance("i", PORTS)`.
        ServiceInstanceInfo read = MAPPER.readValue(
            "{\"service\":\"s\",\"id\":\"i\",\"host\":\"h\",\"ports\":{\"status\":1,\"primary\":2},\"zone\":\"z\"}",
            ServiceInstanceInfo.class);
        assertEquals(instance("i", PORTS), read);

        ServiceInstanceInfo unchecked = new ServiceInstanceInfo("s", "i", "h", PORTS, false);
        String json = MAPPER.writeValueAsString(unchecked);
        // Serialized output must carry no "portTypes" field, yet still read back equal, including
        // the false flag.
        assertFalse(json.contains("portTypes"), json);
        assertEquals(unchecked, MAPPER.readValue(json, ServiceInstanceInfo.class));

        ServiceInfo service = new ServiceInfo("s", "h", PORTS);
        assertEquals(MAPPER.readTree("{\"service\":\"s\",\"host\":\"h\",\"ports\":{\"status\":1,\"primary\":2}}"),
            MAPPER.valueToTree(service));
        assertEquals(service, MAPPER.readValue(
            "{\"service\":\"s\",\"host\":\"h\",\"ports\":{\"status\":1,\"primary\":2},\"zone\":\"z\"}", ServiceInfo.class));

        // A constructor failure during reading arrives wrapped by Jackson, with the original
        // message kept in the cause.
        ValueInstantiationException refused = assertThrows(ValueInstantiationException.class,
            () -> MAPPER.readValue("{\"service\":\"s\",\"host\":\"h\",\"ports\":{}}", ServiceInfo.class));
        assertEquals("typeToPort is empty or null", refused.getCause().getMessage());
    }

    @Test
    void portsAreLookedUpByExactNameOrStandardPort()
    {
        // Lookups match on exact keys: "STATUS" in upper case finds nothing, while
        // `StandardPort.STATUS` finds "status".
        ServiceInstanceInfo instance = instance("i", Map.of("status", 1, "custom", 2));
        assertEquals(1, instance.getPort(StandardPort.STATUS));
        assertEquals(2, instance.getPort("custom"));
        assertTrue(instance.hasPort(StandardPort.STATUS));
        assertTrue(instance.hasPort("custom"));
        assertNull(instance.getPort(StandardPort.GRPC));
        assertNull(instance.getPort("STATUS"));
        assertFalse(instance.hasPort(StandardPort.PRIMARY));
        assertFalse(instance.hasPort("other"));

        assertRejected("type is blank or null", () -> instance.getPort(" "));
        assertRejected("type is blank or null", () -> instance.hasPort(""));
        // `getPorts` refuses writes, and the next line confirms the stored port is unchanged.
        assertThrows(UnsupportedOperationException.class, () -> instance.getPorts().put("custom", 3));
        assertEquals(2, instance.getPort("custom"));
    }

    @Test
    void equalityCoversEveryFieldWhileEquivalenceIgnoresTheId()
    {
        ServiceInstanceInfo a = instance("a", PORTS);
        ServiceInstanceInfo b = instance("b", PORTS);
        assertEquals(a, instance("a", PORTS));
        assertEquals(a.hashCode(), instance("a", PORTS).hashCode());
        assertNotEquals(a, b);
        assertNotEquals(a, new ServiceInstanceInfo("s", "a", "h", PORTS, false));

        // `equivalent` ignores the id but still compares ports: a primary port of 3 instead of 2
        // breaks it.
        assertTrue(ServiceSharedInfo.equivalent(a, b));
        assertFalse(ServiceSharedInfo.equivalent(a, instance("a", Map.of("status", 1, "primary", 3))));

        assertTrue(ServiceSharedInfo.equivalentViaServiceHostAndStatusPort(a, instance("b", Map.of("status", 1))));
        assertFalse(ServiceSharedInfo.equivalentViaServiceHostAndStatusPort(a, instance("a", Map.of("status", 9, "primary", 2))));
        // Neither side has a status port, and the two still count as equivalent by service and
        // host.
        assertTrue(ServiceSharedInfo.equivalentViaServiceHostAndStatusPort(instance("a", Map.of("grpc", 1)), instance("b", Map.of("primary", 2))));
    }

    @Test
    void equalServiceInfosAreOneKeyAndNeverEqualAnInstance()
    {
        ServiceInfo service = new ServiceInfo("s", "h", PORTS);
        ServiceInstanceInfo a = instance("a", PORTS);
        assertNotEquals(service, a);
        assertNotEquals(a, service);

        // Two separately built but equal `ServiceInfo` values must hash and compare alike, so both
        // instances land under one key, in insertion order.
        ListMultimap<ServiceInfo, ServiceInstanceInfo> clusters = ArrayListMultimap.create();
        clusters.put(service, a);
        clusters.put(new ServiceInfo("s", "h", PORTS), instance("b", PORTS));
        assertEquals(1, clusters.keySet().size());
        assertEquals(List.of(a, instance("b", PORTS)), clusters.get(service));
    }
}
