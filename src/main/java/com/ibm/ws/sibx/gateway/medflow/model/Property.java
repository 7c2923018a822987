/*
 * Holds a name, a value and a group name as three strings, set together by the constructor and
 * each replaceable through its own setter, with a one-line text form from toString.
 */
package com.ibm.ws.sibx.gateway.medflow.model;

public class Property 
{
	/** Copyright notice. */
	public static final String COPYRIGHT
	= "\n\nLicensed Materials - Property of Example\n5724-I82 5724-L01 5655-N53 "
	+ "5655-R15 5655-W05 5655-W09 \n"
	+ "Copyright Example Corporation 2009 All Rights Reserved.\n"
	+ "US Government Users Restricted Rights - Use, duplication or disclosure\n"
	+ "restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	/** SCCS Id for this file. */
	public static final String $sccsid = "%Z% %I% %W% %E% %U% [%H% %T%]";

	/**
	 * Each field may be reassigned by its setter at any time, so later reads can differ from the
	 * constructor arguments.
	 */
	private String name;
	private String value;
	private String groupName;
	
	/**
	 * Stores all three arguments as given, with no null or empty checks, so any field may be null.
	 */
	public Property(final String name, String value, String groupName)
	{
		this.name = name;
		this.value = value;
		this.groupName = groupName;		
	}
	
	public String getName() 
	{
		return this.name;
	}
	
	public void setName(final String name) 
	{
		this.name = name;
	}
	public String getValue() 
	{
		return this.value;
	}
	
	public void setValue(final String value) 
	{
		this.value = value;
	}
	public String getGroupName() 
	{
		return this.groupName;
	}
	
	public void setGroupName(final String groupName) 
	{
		this.groupName = groupName;
	}
	
	@Override
	public String toString() 
	{
		// Builds one line, for example name a, value b, group g gives "name: a value:b
		// groupName:g"; a null field prints as null.
		StringBuilder sb = new StringBuilder();
		sb.append("name: " + this.name + " ");
		sb.append("value:" + this.value + " ");
		sb.append("groupName:" + this.groupName);
		return sb.toString();
	}
}
