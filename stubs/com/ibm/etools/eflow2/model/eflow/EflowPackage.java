// Stand-in for the EMF package EflowPackage of the flow models, registered under its namespace.
package com.ibm.etools.eflow2.model.eflow;

import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EcoreFactory;

/**
 * The package of namespace http://www.ibm.com/2006/eflow.
 */
public class EflowPackage {

    public static final EPackage eINSTANCE = EcoreFactory.eINSTANCE.createEPackage();

    static {
        eINSTANCE.setName("eflow");
        eINSTANCE.setNsPrefix("eflow");
        eINSTANCE.setNsURI("http://www.ibm.com/2006/eflow");
    }
}
