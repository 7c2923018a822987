// Stand-in for the EMF package UtilityPackage of the flow models, registered under its namespace.
package com.ibm.etools.eflow2.utils.model.utility;

import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EcoreFactory;

/**
 * The package of namespace http://www.ibm.com/2006/eflow/utility.
 */
public class UtilityPackage {

    public static final EPackage eINSTANCE = EcoreFactory.eINSTANCE.createEPackage();

    static {
        eINSTANCE.setName("utility");
        eINSTANCE.setNsPrefix("utility");
        eINSTANCE.setNsURI("http://www.ibm.com/2006/eflow/utility");
    }
}
