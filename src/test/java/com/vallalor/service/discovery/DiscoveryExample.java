package com.vallalor.service.discovery;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.exc.ValueInstantiationException;

import java.io.File;
import java.io.IOException;

/**
 * Reads a JSON array of instance descriptions and prints each instance's lookup key, ports and
 * status check flag.
 */
public final class DiscoveryExample
{
    public static void main(String[] args) throws IOException
    {
        ServiceInstanceInfo[] instances;
        try {
            // The first argument is the path of the JSON file.
            instances = new ObjectMapper().readValue(new File(args[0]), ServiceInstanceInfo[].class);
        } catch (ValueInstantiationException e) {
            // The library's own check, such as a blank id, rejected a description.
            System.err.println(e.getCause().getMessage());
            System.exit(1);
            // Never reached, but without it the compiler treats instances as possibly unassigned
            // in the loop below.
            return;
        }
        for (ServiceInstanceInfo instance : instances) {
            // Prints the instance key, shaped services/<service>/service_instances/<id>.
            System.out.println(new ServiceInstanceUri(instance.getService(), instance.getId())
                + " ports=" + instance.getPorts()
                + " needsStatusCheck=" + instance.getNeedsStatusCheck());
        }
    }
}
