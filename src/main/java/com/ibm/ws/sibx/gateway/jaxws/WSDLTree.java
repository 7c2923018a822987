package com.ibm.ws.sibx.gateway.jaxws;

import java.io.StringWriter;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.wsdl.Definition;
import javax.wsdl.Import;
import javax.wsdl.Types;
import javax.wsdl.WSDLException;
import javax.wsdl.extensions.ExtensibilityElement;
import javax.wsdl.extensions.UnknownExtensibilityElement;
import javax.wsdl.extensions.schema.Schema;
import javax.wsdl.extensions.schema.SchemaReference;
import javax.wsdl.factory.WSDLFactory;
import javax.wsdl.xml.WSDLWriter;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class keeps track of a tree of Definitions for a single WSDL and any imported WSDLs
 * and schemas. The import and schema locations of the root and imported WSDLs are rewritten
 * to UUID based locations, which can be resolved through this WSDLTree.
 *
 */
public class WSDLTree {
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of IBM\n5724-I82 5724-L01 5655-N53 5655-R15 5655-W05 5655-W09 \nCopyright IBM Corporation 2009, 2010 All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	public static final String $sccsid = "@(#) 1.5 SIBXSRVR/ws/code/sibx.gateway.jaxws/src/com/ibm/ws/sibx/gateway/jaxws/WSDLTree.java, WESB.medflow.engine, BPM75.SIBXSRVR, o1129.11 10/11/29 02:56:10 [7/26/11 00:35:01]";
	static final private Collection<String> SCHEMA_NAMESPACES;

	static final private Collection<String> SCHEMA_REF_ELEMENT_NAMES;

	private Definition rootDefinition;

	private Map<String, Definition> importedDefinitions = new HashMap<String, Definition>();
    private Map<String, Schema> importedSchemas = new HashMap<String, Schema>();
    /**
     * Default prefix. A rewritten location looks like "?uuid=" plus the 36-character UUID string.
     */
    private String uuidprefix = "?uuid=";
		
	static {
		// Schema elements in any of these three XML Schema namespace versions are recognised.
		Set<String> ns = new HashSet<String>();
		ns.add("http://www.w3.org/2001/XMLSchema");
		ns.add("http://www.w3.org/2000/10/XMLSchema");
		ns.add("http://www.w3.org/1999/XMLSchema");  
		SCHEMA_NAMESPACES = Collections.unmodifiableCollection(ns);
		
		Set<String> se = new HashSet<String>();
		se.add("include");
		se.add("import");
		se.add("redefine");
		SCHEMA_REF_ELEMENT_NAMES = Collections.unmodifiableCollection(se);
	}

	/**
	 * Construction rewrites the given Definition and everything it imports in place. Afterwards,
	 * each new location is the prefix followed by a UUID, and the bare UUID is the lookup key.
	 */
	public WSDLTree(Definition rootDefinition) {
		this.rootDefinition = rootDefinition;
		processDefinition(rootDefinition);		
	}
	
	public WSDLTree(Definition rootDefinition, String uuidprefix) {
	    this.uuidprefix = uuidprefix;
        this.rootDefinition = rootDefinition;
        processDefinition(rootDefinition);      
    }

	/**
	 * process the given Definition, recursively  processing any imported definitions.
	 * @param d
	 */
	private void processDefinition(Definition d) {
		rewriteSchemaLocations(d);
		Map imports = d.getImports();
		// rewrite each of the import locationURIs in the WSDL.
		Set<Map.Entry> importEntrySet = imports.entrySet();
		for (Map.Entry e : importEntrySet) {
			// each entry is a list of type javax.wsdl.Import
			List imp = (List) e.getValue();
			Iterator importIterator = imp.iterator();
			while (importIterator.hasNext()) {
				Import iWSDL = (Import) importIterator.next();
				// rewrite the URI and walk down one level of
				// imports from this definition (recursively)
				// An imported definition gets a UUID and is walked only the first time it is
				// seen, so WSDLs that import each other end the walk.
				if (!importedDefinitions.containsValue(iWSDL.getDefinition())) {
					// Create a local UUID for the imported wsdl
					UUID uuid = UUID.randomUUID();
					// put the def in the map, keyed by uuid.
					importedDefinitions.put(uuid.toString(), iWSDL
							.getDefinition());
					//set the locationURI of the imported WSDL to the uuid based location
					iWSDL.setLocationURI(uuidprefix+uuid.toString());
					// process the imported definition recursively
					processDefinition(iWSDL.getDefinition());
				} else {
					// This definition already exists in the tree, re-use its UUID.
					for (Map.Entry<String, Definition> known : importedDefinitions.entrySet()) {
						if (known.getValue() == iWSDL.getDefinition()) {
							iWSDL.setLocationURI(uuidprefix+known.getKey());
						}
					}
				}
			}
		}
	}

	public Definition getRootDefinition() {
		return this.rootDefinition;
	}

	/**
	 * Takes the bare UUID, not the full rewritten location. Returns null for an unknown key.
	 */
	public Definition getImportedDefinition(String importName) {
		return importedDefinitions.get(importName);
	}
	
	public Schema getImportedSchema(String importName) {
		return importedSchemas.get(importName);
	}
	
	/**
	 * Simple toString method for printing out the WSDL contents.
	 */
	@Override
	public String toString() {
		// Output is the root WSDL followed by each imported WSDL in HashMap order. If writing
		// fails, the text written so far is returned.
		StringWriter sw = new StringWriter();
		try {
			WSDLWriter ww = WSDLFactory.newInstance().newWSDLWriter();
			ww.writeWSDL(this.rootDefinition, sw);
			for (Definition d: this.importedDefinitions.values()) {
				ww.writeWSDL(d, sw);
			}
		} catch (WSDLException we) {
			we.printStackTrace();
		}
		return sw.toString();
	}
	
	/**
	 * Rewrite the schema locations of any schema elements in the types
	 * of the specified definition to UUID based locations.
	 * 
	 * @param wsdlDef
	 */
	public void rewriteSchemaLocations(Definition wsdlDef) {
		Types wsdlTypes = wsdlDef.getTypes();
		
		if (wsdlTypes != null) {
			List extElements = wsdlTypes.getExtensibilityElements();
			
			for (Iterator i = extElements.iterator(); i.hasNext(); ) {
				ExtensibilityElement extElem = (ExtensibilityElement) i.next();
				
				if (extElem instanceof UnknownExtensibilityElement) {
					((UnknownExtensibilityElement) extElem).getElement();
				} else if (extElem instanceof Schema) {
					Schema s = (Schema) extElem;
					/*
					 * Walk the schema element; the locations of its import,
					 * include and redefine elements are updated.
					 */
					Element elem = s.getElement();
					rewriteSchemaLocations(elem, s);					
				}
			}
		}
	}
	
	/**
	 * Recursively rewrite the schemaLocation attributes of any import,
	 * redefine or include elements in the specified node to UUID based
	 * locations, also processing the referenced schemas.
	 * 
	 * @param node
	 * @param s
	 */
	public void rewriteSchemaLocations(Node node, Schema s) {
		// Only element nodes are examined or descended into. Text, comment and other nodes end the
		// walk for that branch.
		if (node.getNodeType() == Node.ELEMENT_NODE) {
			//see if we need to process.....
			 if (SCHEMA_NAMESPACES.contains(node.getNamespaceURI())
					&& SCHEMA_REF_ELEMENT_NAMES.contains(node.getLocalName()))
			{
				NamedNodeMap attribs = node.getAttributes();
				Node schemaLocNode = attribs.getNamedItem("schemaLocation");
				if (schemaLocNode != null) {
					String schemaLoc = schemaLocNode.getNodeValue();
					// A missing or empty schemaLocation leaves the element unchanged, but its
					// children are still walked below.
					if ((schemaLoc != null) && (schemaLoc.length()>0)) {
						// Match schema location to import's 
						// schemaLocationURI and assign UUID
						Map sis = s.getImports();
						for (Object srso: sis.values()) {
							List srs = (List) srso;
							for (Object srrso : srs) {
								SchemaReference sr = (SchemaReference) srrso;
								if (sr != null 
									&& (sr.getSchemaLocationURI() != null)
									&& (sr.getSchemaLocationURI().equals(schemaLoc))) 
								{
									// A referenced schema gets a UUID and is walked only the first
									// time it is seen. This also stops the walk when schemas
									// include or import each other in a cycle.
									if (!importedSchemas.containsValue(sr.getReferencedSchema())) {
										//put the schema in the map and sets its location	
										UUID uuid = UUID.randomUUID();
										// The DOM attribute and the SchemaReference are both set
										// so that the written XML and the WSDL4J model give the
										// same location.
										schemaLocNode.setNodeValue(uuidprefix+uuid.toString());		
										//Set schemaLocationURI of the schemaReference to UUID
										sr.setSchemaLocationURI(uuidprefix+uuid.toString());									
										importedSchemas.put(uuid.toString(), sr.getReferencedSchema());
									
										Schema tSchema = sr.getReferencedSchema();
										Node tNode = tSchema.getElement();
										
										rewriteSchemaLocations(tNode, tSchema);
									} else {
									    // This schema already exists in the tree, re-use it. 
									    // Look for it based on the referenced schema
									    Iterator uuids = importedSchemas.keySet().iterator();
	                                    while (uuids.hasNext()) {
	                                        String uuid = (String)uuids.next();
	                                        if (sr.getReferencedSchema() == importedSchemas.get(uuid)) {
	                                            schemaLocNode.setNodeValue(uuidprefix+uuid);     
	                                            sr.setSchemaLocationURI(uuidprefix+uuid);
	                                        }
	                                    } 
									}
								}
							}
						}
						
						// Match schema location to include's 
						// schemaLocationURI and assign UUID
						List includes = s.getIncludes();
						for (Object srrso : includes) {
							SchemaReference sr = (SchemaReference) srrso;
							if (sr != null 
								&& (sr.getSchemaLocationURI() != null)
								&& (sr.getSchemaLocationURI().equals(schemaLoc))) 
							{
								// Same first-seen rule as for imports. A schema reached by both an
								// import and an include shares one UUID.
								if (!importedSchemas.containsValue(sr.getReferencedSchema())) {
									//put the schema in the map and sets its location	
									UUID uuid = UUID.randomUUID();
									schemaLocNode.setNodeValue(uuidprefix+uuid.toString());		
									//Set schemaLocationURI of the schemaReference to UUID
									sr.setSchemaLocationURI(uuidprefix+uuid.toString());									
									importedSchemas.put(uuid.toString(), sr.getReferencedSchema());
								
									Schema tSchema = sr.getReferencedSchema();
									Node tNode = tSchema.getElement();
									
									rewriteSchemaLocations(tNode, tSchema);
								} else {
                                    // This schema already exists in the tree, re-use it. 
								    // Look for it based on the referenced schema
                                    Iterator uuids = importedSchemas.keySet().iterator();
                                    while (uuids.hasNext()) {
                                        String uuid = (String)uuids.next();
                                        if (sr.getReferencedSchema() == importedSchemas.get(uuid)) {
                                            schemaLocNode.setNodeValue(uuidprefix+uuid);     
                                            sr.setSchemaLocationURI(uuidprefix+uuid);
                                        }
                                    } 
							    }
							}
						}
					}
				}
			}
			
			NodeList children = node.getChildNodes();
			// The length is read once. The rewrite changes only attribute values, never the child
			// list, so it stays valid during the loop.
			int len = children.getLength();

			for (int i = 0; i < len; i++) {
				rewriteSchemaLocations(children.item(i), s);
			}
		}
	}
	
}
