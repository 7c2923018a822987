// Stand-in for the repository binding annotation OntologyCollectionClass.
package com.ibm.wsspi.fabric.repository.binding;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The class of the elements of a collection accessor, by name.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface OntologyCollectionClass {

    String name();
}
