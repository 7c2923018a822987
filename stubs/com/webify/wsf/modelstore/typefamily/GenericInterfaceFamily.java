// Stand-in for the repository's generic interface family; it holds nothing here.
package com.webify.wsf.modelstore.typefamily;

/**
 * The generic family of repository interfaces.
 */
public class GenericInterfaceFamily {
}
