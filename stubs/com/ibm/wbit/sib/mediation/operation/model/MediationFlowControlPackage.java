// Stand-in for the EMF package MediationFlowControlPackage of the flow models, registered under its namespace.
package com.ibm.wbit.sib.mediation.operation.model;

import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EcoreFactory;

/**
 * The package of namespace http://www.ibm.com/xmlns/prod/websphere/wbiserver/mfc/6.0.0.
 */
public class MediationFlowControlPackage {

    public static final EPackage eINSTANCE = EcoreFactory.eINSTANCE.createEPackage();

    static {
        eINSTANCE.setName("mfc");
        eINSTANCE.setNsPrefix("mfc");
        eINSTANCE.setNsURI("http://www.ibm.com/xmlns/prod/websphere/wbiserver/mfc/6.0.0");
    }
}
