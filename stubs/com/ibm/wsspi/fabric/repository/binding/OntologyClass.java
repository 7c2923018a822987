// Stand-in for the repository binding annotation OntologyClass.
package com.ibm.wsspi.fabric.repository.binding;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The repository class URI of a model interface.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface OntologyClass {

    String uri();
}
