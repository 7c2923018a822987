// Stand-in for the mediation message helper: the component's message bundle in the default locale.
package com.ibm.ws.sibx.common;

import com.ibm.ejs.ras.TraceNLS;

/**
 * Reads messages from the component's bundle; the key is the text when the bundle has none.
 */
public class MessageHelper {

    /** The component's message bundle. */
    public static final String BUNDLE = "com.ibm.ws.sibx.common.messages.CWSXMPIIMessages";

    public static String getNLSMsg(String key) {
        return TraceNLS.getFormattedMessage(BUNDLE, key, null, null, key);
    }

    public static String getNLSMsg(String key, Object[] args) {
        return TraceNLS.getFormattedMessage(BUNDLE, key, null, args, key);
    }
}
