// Stand-in for the EMF package MFCCustomPackage of the flow models, registered under its namespace.
package com.ibm.wbit.sib.mediation.custom.model;

import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EcoreFactory;

/**
 * The package of namespace http://www.ibm.com/xmlns/prod/websphere/wbiserver/mfc/6.0.0/custom.
 */
public class MFCCustomPackage {

    public static final EPackage eINSTANCE = EcoreFactory.eINSTANCE.createEPackage();

    static {
        eINSTANCE.setName("custom");
        eINSTANCE.setNsPrefix("custom");
        eINSTANCE.setNsURI("http://www.ibm.com/xmlns/prod/websphere/wbiserver/mfc/6.0.0/custom");
    }
}
