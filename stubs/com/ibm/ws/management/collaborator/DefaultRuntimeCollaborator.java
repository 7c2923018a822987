// Stand-in for the server's default runtime collaborator: runs an MBean's operations on a plain object.
package com.ibm.ws.management.collaborator;

import com.ibm.websphere.management.RuntimeCollaborator;

/**
 * A collaborator whose MBean operations run on the given object.
 */
public class DefaultRuntimeCollaborator extends RuntimeCollaborator {

    public DefaultRuntimeCollaborator(Object managedObject) {
        super(managedObject);
    }
}
