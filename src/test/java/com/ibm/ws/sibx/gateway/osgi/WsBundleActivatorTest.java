/*
 * Boots a Felix framework whose system bundle runs WsBundleActivator, and checks that
 * GatewayJaxWSComponentImpl reaches a MetaDataService through WsServiceRegistry only while the
 * framework runs. The anonymous MetaDataService records each listener it is given to add or
 * remove. A start before the framework starts adds nothing, and start then stop afterwards add and
 * remove one GatewayMetadataListener. Once the framework has stopped, lookups throw and a further
 * start adds nothing.
 */
package com.ibm.ws.sibx.gateway.osgi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.ws.runtime.metadata.MetaDataListener;
import com.ibm.ws.runtime.service.MetaDataService;
import com.ibm.ws.sibx.gateway.jaxws.GatewayJaxWSComponentImpl;
import com.ibm.ws.sibx.gateway.jaxws.GatewayMetadataListener;
import com.ibm.wsspi.runtime.service.WsServiceRegistry;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.felix.framework.FrameworkFactory;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;

/**
 * The bundle's context, registered while the bundle runs, carries the component's lookups.
 */
class WsBundleActivatorTest {

    @Test
    void componentFindsTheMetaDataServiceThroughTheBundleContextWhileTheBundleRuns(@TempDir Path storage) throws Exception {
        List<Object> added = new ArrayList<Object>();
        List<Object> removed = new ArrayList<Object>();
        MetaDataService host = new MetaDataService() {
            public void addMetaDataListener(MetaDataListener listener) {
                added.add(listener);
            }

            public void removeMetaDataListener(MetaDataListener listener) {
                removed.add(listener);
            }
        };
        // Framework storage goes to a temp directory, and the activator is passed as a system
        // bundle activator so that it runs with the system bundle.
        Framework framework = new FrameworkFactory().newFramework(Map.of(Constants.FRAMEWORK_STORAGE, storage.toString(),
                "felix.systembundle.activators", List.of(new WsBundleActivator())));
        framework.init();
        GatewayJaxWSComponentImpl component = new GatewayJaxWSComponentImpl();
        // No MetaDataService yet: start reports the failure and returns.
        component.start();
        // The service is registered on the system bundle's context before the framework starts.
        framework.getBundleContext().registerService(MetaDataService.class, host, null);
        framework.start();
        component.start();
        component.stop();
        // Only the second start added a listener, and stop removed that same object.
        assertEquals(1, added.size());
        assertTrue(added.get(0) instanceof GatewayMetadataListener);
        assertEquals(1, removed.size());
        assertSame(added.get(0), removed.get(0));

        framework.stop();
        framework.waitForStop(10000);
        // With the framework stopped, the registry has no bundle context and throws.
        IllegalStateException e = assertThrows(IllegalStateException.class,
                () -> WsServiceRegistry.getService(this, MetaDataService.class));
        assertTrue(e.getMessage().startsWith("no bundle context registered"), e.getMessage());
        component.start();
        // Starting after the stop fails the lookup again and adds no listener.
        assertEquals(1, added.size());
    }
}
