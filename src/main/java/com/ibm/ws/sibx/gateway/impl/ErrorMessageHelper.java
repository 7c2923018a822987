package com.ibm.ws.sibx.gateway.impl;

import com.ibm.ejs.ras.TraceNLS;
import com.ibm.ws.sibx.common.nls.Messages;

import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Locale;

/**
 * 
 * Localized error message helper to be used by proxy gateway and registry
 * 
 */
public class ErrorMessageHelper {
	/**
	 * @param key The key to look in up
	 * @param locale The locale we care about
	 * @param args args to be formatted with error message
	 *
	 * @return The Error Message String
	 */
	static public String getErrorMessage(final String key, final Locale locale,
			final Object[] args) {
		// With a locale, the text comes from the named message bundle for that locale; without
		// one, the shared Messages singleton formats it. Either way the key itself is the fallback
		// text.
		if (locale != null) {
			// The bundle lookup runs under this class's own permissions, not those of its callers.
			return (String) AccessController.doPrivileged(new PrivilegedAction() {
				public Object run() {
					return TraceNLS.getFormattedMessage(
						"com.ibm.ws.sibx.common.messages.CWSXMPIIMessages", key, locale, args, // NON-NLS
						key);
				}
			});
		} else {
			return Messages.getSingleton().getFormattedMessage(key, args, key);
		}
	}
	
}
