// Stand-in for the SCA model's export binding.
package com.ibm.wsspi.sca.scdl;

/**
 * The binding of an export.
 */
public interface ExportBinding {
}
