// Stand-in for the server's MBean factory: activates MBeans from their descriptors.
package com.ibm.websphere.management;

import javax.management.ObjectName;

/**
 * Activates an MBean of a type, with the collaborator that runs its operations.
 */
public interface MBeanFactory {

    ObjectName activateMBean(String type, RuntimeCollaborator collaborator, String id, String descriptor) throws Exception;
}
