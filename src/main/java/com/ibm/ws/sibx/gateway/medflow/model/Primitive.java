package com.ibm.ws.sibx.gateway.medflow.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Java representation of a primitive service.
 * 
 */
public class Primitive {
    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of IBM\n" +
        "5724-I82 5724-L01 5655-N53 5655-R15 5655-W05 5655-W09 \n" +
        "Copyright IBM Corporation 2009 All Rights Reserved.\n" +
        "US Government Users Restricted Rights - Use, duplication or disclosure\n" +
        "restricted by GSA ADP Schedule Contract with IBM Corp.\n" +
        "\n";

    /** SCCS id */
    public static final String $sccsid = 
        "@(#) 1.2 SIBXSRVR/ws/code/sibx.gateway.registry.impl/src/com/ibm/ws/sibx/gateway/medflow/model/Primitive.java, WESB.medflow.engine, BPM75.SIBXSRVR, o1129.11 09/11/17 04:14:15 [7/26/11 00:33:25]";

    /** The primitive name */
    private String name;
    /** The primitive type */
    private String type;
    /** List of properties for the service */
    private List<Property> properties = new ArrayList<Property>();

    /**
     * Starts with an empty, modifiable property list.
     */
    public Primitive(String name, String type) {
        this.name = name;
        this.type = type;
    }
    
    //---------------------------------------
    // Accessor methods
    //---------------------------------------
    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the type
     */
    public String getType() {
        return type;
    }

    /**
     * @param type the type to set
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * @return the properties
     */
    public List<Property> getProperties() {
        // Returns the live list, so changes made by the caller change this primitive's properties.
        return properties;
    }

    /**
     * @param properties the properties to set
     */
    public void setProperties(List<Property> properties) {
        // Keeps the given list itself, so later addProperty calls append to the caller's list; a
        // null list makes addProperty and getProperty throw NullPointerException.
        this.properties = properties;
    }
    
    public void addProperty(Property property){
        properties.add(property);
    }

    /**
     * Linear search that returns the first property with the given name, so with duplicate names
     * the earliest added wins; returns null when none matches.
     */
    public Property getProperty(String name){
        Property prop = null;
        for (Iterator<Property> iteratorProperties = properties.iterator(); iteratorProperties.hasNext(); ){
            Property property = iteratorProperties.next();
            if (property.getName().equals(name)){
                prop = property;
                break;
            }
        }
        return prop;
    }

    /**
     * Dump useful information.
     */
    public String toString(){
        // Properties print through the list's toString, one entry per property.
        return "name: "+name
        +" type: "+type
        +" properties:"+properties
        ;
    }
}
