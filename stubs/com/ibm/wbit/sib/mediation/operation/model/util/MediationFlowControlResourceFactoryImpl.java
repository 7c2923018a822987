// Stand-in for the mediation flow control model's resource factory of legacy .mfc files.
package com.ibm.wbit.sib.mediation.operation.model.util;

import org.eclipse.emf.ecore.resource.impl.ResourceFactoryImpl;

/**
 * Makes the resources of legacy mediation flow control files.
 */
public class MediationFlowControlResourceFactoryImpl extends ResourceFactoryImpl {
}
