// Stand-in for the repository binding annotation OntologyProperty.
package com.ibm.wsspi.fabric.repository.binding;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The repository property URI that an accessor reads or writes.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface OntologyProperty {

    String uri();
}
