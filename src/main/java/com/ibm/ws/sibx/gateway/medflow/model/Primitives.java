package com.ibm.ws.sibx.gateway.medflow.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The primitives found in flows, grouped by their type.
 * 
 */
public class Primitives {

    /** The primitives of each type, in the order they were found */
    private Map<String, ArrayList<Primitive>> primitivesByType = new LinkedHashMap<String, ArrayList<Primitive>>();

    /**
     * Adds a primitive under its type; a primitive already held is not added again.
     */
    public void put(Primitive primitive) {
        ArrayList<Primitive> primitives = primitivesByType.get(primitive.getType());
        if (primitives == null) {
            primitives = new ArrayList<Primitive>();
            primitivesByType.put(primitive.getType(), primitives);
        }
        if (!primitives.contains(primitive)) {
            primitives.add(primitive);
        }
    }

    /**
     * Adds all the primitives of the other flows to these.
     */
    public void putAll(Primitives primitives) {
        for (ArrayList<Primitive> list : primitives.primitivesByType.values()) {
            for (Primitive primitive : list) {
                put(primitive);
            }
        }
    }

    /**
     * @return the primitives of the given type, or null when there are none
     */
    public Object get(String type) {
        return primitivesByType.get(type);
    }

    /**
     * Dump useful information.
     */
    public String toString() {
        return "primitives: " + primitivesByType;
    }
}
