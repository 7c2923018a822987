/*
 * Exposes an internal registry cache as a management bean so administrators can clear it at
 * runtime. The constructor stores the cache and fetches the platform MBean factory inside a
 * privileged block. It then wraps this object in a runtime collaborator and activates it under the
 * names declared by the interface. Activation failures are logged, not thrown. Later calls to
 * expireCache empty the stored cache.
 */
package com.ibm.ws.sibx.gateway.mbean.impl;

import com.ibm.websphere.management.AdminServiceFactory;
import com.ibm.websphere.management.MBeanFactory;
import com.ibm.websphere.management.RuntimeCollaborator;
import com.ibm.ws.management.collaborator.DefaultRuntimeCollaborator;
import com.ibm.ws.sibx.common.SystemLog;
import com.ibm.ws.sibx.gateway.cache.InternalRegistryCache;
import com.ibm.ws.sibx.gateway.impl.InternalRegistryImpl;
import com.ibm.ws.sibx.gateway.mbean.InternalRegistryMBean;

import java.security.AccessController;
import java.security.PrivilegedAction;
import java.security.PrivilegedExceptionAction;

public class InternalRegistryMBeanImpl implements InternalRegistryMBean
{
  public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Acme Vendor\n" +
                                                "5724-I82 5724-L01 5655-N53 5655-R15 5655-W05 5655-W09 \n" +
                                                "Copyright Acme Vendor Inc. 2010 All Rights Reserved.\n" +
                                                "US Government Users Restricted Rights - Use, duplication or disclosure\n" +
                                                "restricted by GSA ADP Schedule Contract with Acme Vendor Inc.\n\n";
  
  public static final String $sccsid = "@(#) 1.14 SIBXSRVR/ws/code/sibx.gateway.registry.impl/src/com/ibm/ws/sibx/gateway/impl/InternalRegistryImpl.java, WESB.medflow.engine, WBI70.SIBXSRVR 10/03/15 06:39:42 [4/23/10 05:49:19]";

  private static final String CLASS_NAME = InternalRegistryImpl.class.getName();
  private static final SystemLog logger = SystemLog.getLogger(
                                              CLASS_NAME);

  /**
   * Set once by the constructor. A null cache makes expireCache do nothing.
   */
  private InternalRegistryCache cache;
  private RuntimeCollaborator iCollab = null;
  
  public InternalRegistryMBeanImpl( InternalRegistryCache cache ) {
    this.cache = cache;
    
    // Runs with this code's own privileges, so callers lower on the stack need no permission for
    // the admin service.
    MBeanFactory mbeanFactory = (MBeanFactory)AccessController.doPrivileged(
        new PrivilegedAction() {
            public Object run() {
                return AdminServiceFactory.getMBeanFactory();
            }});
    
    // The factory registers this collaborator, not the bean itself, so management operations are
    // routed through it to this instance.
    iCollab = new DefaultRuntimeCollaborator(this);

    // Register this mbean with the admin service
    try {
      // doPrivileged wraps any checked exception from activateMBean in a
      // PrivilegedActionException, and the catch below receives that as an Exception.
      AccessController.doPrivileged(
        new PrivilegedExceptionAction<Object>() {
          public Object run() throws Exception {
            mbeanFactory.activateMBean(INTERNAL_REGISTRY_MBEAN,
                                       iCollab,
                                       INTERNAL_REGISTRY_MBEAN_ID,
                                       INTERNAL_REGISTRY_MBEAN_DESCRIPTOR);
            return null;
          }
        }
      );
    }
    catch(Exception ex) {
      // The failure is only logged, so the object is still returned and expireCache still works on
      // direct calls.
      if(logger.isErrorEnabled())
        logger.error(ex, "Problem activating MBean. MBean may already be active.", new Object[0]);
    }
  }
  
  public void expireCache() {
    if( cache != null ) {
      cache.clearAll();
      if(logger.isDebugEnabled())
        logger.debug("InternalRegistryMBean has expired VirtualService cache");
    }
  }

}
