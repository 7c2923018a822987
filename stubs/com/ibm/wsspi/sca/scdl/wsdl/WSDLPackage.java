// Stand-in for the EMF package WSDLPackage of the flow models, registered under its namespace.
package com.ibm.wsspi.sca.scdl.wsdl;

import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EcoreFactory;

/**
 * The package of namespace http://www.ibm.com/xmlns/prod/websphere/scdl/wsdl/6.0.0.
 */
public class WSDLPackage {

    public static final EPackage eINSTANCE = EcoreFactory.eINSTANCE.createEPackage();

    static {
        eINSTANCE.setName("wsdl");
        eINSTANCE.setNsPrefix("wsdl");
        eINSTANCE.setNsURI("http://www.ibm.com/xmlns/prod/websphere/scdl/wsdl/6.0.0");
    }
}
