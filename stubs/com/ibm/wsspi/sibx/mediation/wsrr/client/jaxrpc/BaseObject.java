// Stand-in for the service registry client's base object: bsrURI, name, properties, relationships, classifications.
package com.ibm.wsspi.sibx.mediation.wsrr.client.jaxrpc;

/**
 * An object of the registry.
 */
public abstract class BaseObject {

    private String bsrURI;

    private String name;

    private UserDefinedProperty[] userDefinedProperties = new UserDefinedProperty[0];

    private UserDefinedRelationship[] userDefinedRelationships = new UserDefinedRelationship[0];

    private String[] classificationURIs = new String[0];

    public String getBsrURI() {
        return bsrURI;
    }

    public void setBsrURI(String bsrURI) {
        this.bsrURI = bsrURI;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public UserDefinedProperty[] getUserDefinedProperties() {
        return userDefinedProperties;
    }

    public void setUserDefinedProperties(UserDefinedProperty[] userDefinedProperties) {
        this.userDefinedProperties = userDefinedProperties;
    }

    public UserDefinedRelationship[] getUserDefinedRelationships() {
        return userDefinedRelationships;
    }

    public void setUserDefinedRelationships(UserDefinedRelationship[] userDefinedRelationships) {
        this.userDefinedRelationships = userDefinedRelationships;
    }

    public String[] getClassificationURIs() {
        return classificationURIs;
    }

    public void setClassificationURIs(String[] classificationURIs) {
        this.classificationURIs = classificationURIs;
    }
}
