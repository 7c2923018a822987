// Stand-in for the mediation engine's table value helpers: the names held in a table value.
package com.ibm.ws.sibx.scax.mediation.engine.utils;

import java.util.List;

/**
 * Reads the values of a table property.
 */
public class TableValueUtils {

    public static List<String> detokenizeTableValues(String tableValue) {
        throw new UnsupportedOperationException("flow models not available");
    }
}
