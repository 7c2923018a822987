// Stand-in for the server's runtime collaborator: the object whose methods an MBean's operations run.
package com.ibm.websphere.management;

/**
 * Runs the operations of an MBean on its managed object.
 */
public class RuntimeCollaborator {

    /** The object the MBean's operations run on. */
    final Object managedObject;

    protected RuntimeCollaborator(Object managedObject) {
        this.managedObject = managedObject;
    }
}
