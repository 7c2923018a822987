// Stand-in for the server's admin service: queries and invokes MBeans.
package com.ibm.websphere.management;

import java.util.Set;

import javax.management.ObjectName;
import javax.management.QueryExp;

/**
 * The server's view of its MBeans.
 */
public interface AdminService {

    Set queryNames(ObjectName name, QueryExp query);

    Object invoke(ObjectName name, String operationName, Object[] params, String[] signature) throws Exception;
}
