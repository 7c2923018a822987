// Stand-in for the server's admin service factory.
package com.ibm.websphere.management;

/**
 * Gives the admin service and the MBean factory of this server.
 */
public class AdminServiceFactory {

    public static AdminService getAdminService() {
        throw new UnsupportedOperationException("admin service not available");
    }

    public static MBeanFactory getMBeanFactory() {
        throw new UnsupportedOperationException("admin service not available");
    }
}
