/*
 * Checks that RegistryFactory picks the registry implementation from the registry name alone.
 */
package com.ibm.ws.sibx.gateway;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.ws.sibx.gateway.impl.InternalRegistryImpl;
import com.ibm.ws.sibx.gateway.impl.WSRRRegistryImpl;

import java.util.Locale;

import org.junit.jupiter.api.Test;

/**
 * The registry is picked by its name.
 */
class RegistryFactoryTest {

    /**
     * The match on "built_in" is case-sensitive, so "Built_In" falls through to the service
     * registry, as does any other name; a null locale is accepted.
     */
    @Test
    void builtInGivesTheInternalRegistryAndAnyOtherNameTheServiceRegistry() {
        RegistryFactory factory = RegistryFactory.INSTANCE;
        assertNotNull(factory);
        assertTrue(factory.getRegistry("built_in", Locale.ENGLISH) instanceof InternalRegistryImpl);
        assertTrue(factory.getRegistry("Built_In", Locale.ENGLISH) instanceof WSRRRegistryImpl);
        assertTrue(factory.getRegistry("ProductionWSRR", null) instanceof WSRRRegistryImpl);
    }
}
