/*
 * The services that work together, each found by its service type.
 */
package com.xd.service;

import java.util.HashMap;
import java.util.Map;

public class ServiceContext {
    private final Map<Enum<?>, BaseService> services = new HashMap<>();

    public void addService(BaseService service) {
        services.put(service.getServiceType(), service);
    }

    public BaseService getService(Enum<?> type) {
        return services.get(type);
    }
}
