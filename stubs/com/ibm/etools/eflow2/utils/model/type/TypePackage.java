// Stand-in for the EMF package TypePackage of the flow models, registered under its namespace.
package com.ibm.etools.eflow2.utils.model.type;

import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EcoreFactory;

/**
 * The package of namespace http://www.ibm.com/2006/eflow/type.
 */
public class TypePackage {

    public static final EPackage eINSTANCE = EcoreFactory.eINSTANCE.createEPackage();

    static {
        eINSTANCE.setName("type");
        eINSTANCE.setNsPrefix("type");
        eINSTANCE.setNsURI("http://www.ibm.com/2006/eflow/type");
    }
}
