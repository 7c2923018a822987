// Stand-in for the EMF package InterfaceMediationPackage of the flow models, registered under its namespace.
package com.ibm.wbit.mediation.model;

import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EcoreFactory;

/**
 * The package of namespace http://www.ibm.com/xmlns/prod/websphere/wbiserver/ifm/6.0.0.
 */
public class InterfaceMediationPackage {

    public static final EPackage eINSTANCE = EcoreFactory.eINSTANCE.createEPackage();

    static {
        eINSTANCE.setName("ifm");
        eINSTANCE.setNsPrefix("ifm");
        eINSTANCE.setNsURI("http://www.ibm.com/xmlns/prod/websphere/wbiserver/ifm/6.0.0");
    }
}
