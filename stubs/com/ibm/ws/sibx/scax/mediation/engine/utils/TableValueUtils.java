// Stand-in for the mediation engine's table value helpers: the names in a table value, which this stand-in writes as a comma-separated list.
package com.ibm.ws.sibx.scax.mediation.engine.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the values of a table property.
 */
public class TableValueUtils {

    /**
     * @param tableValue the rows of a one-column table, separated by commas
     * @return the rows, trimmed, without empty ones; empty for an empty value
     */
    public static List<String> detokenizeTableValues(String tableValue) {
        List<String> values = new ArrayList<String>();
        for (String value : tableValue.split(",")) {
            if (value.trim().length() > 0) {
                values.add(value.trim());
            }
        }
        return values;
    }
}
