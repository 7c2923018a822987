// Stand-in for the server's runtime collaborator: the object behind an MBean.
package com.ibm.websphere.management;

/**
 * Runs the operations of an MBean.
 */
public class RuntimeCollaborator {
}
