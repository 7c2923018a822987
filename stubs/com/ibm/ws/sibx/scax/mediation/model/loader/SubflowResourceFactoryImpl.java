// Stand-in for the flow loader's resource factory of legacy subflow files: the same plain XML as legacy flow files.
package com.ibm.ws.sibx.scax.mediation.model.loader;

import com.ibm.etools.eflow2.model.eflow.emf.MFTResourceFactoryImpl;

/**
 * Makes the resources of legacy subflow files, which have the form of legacy flow files.
 */
public class SubflowResourceFactoryImpl extends MFTResourceFactoryImpl {
}
