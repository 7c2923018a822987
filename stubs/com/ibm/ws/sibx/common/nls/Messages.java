// Stand-in for the mediation messages singleton: the component's message bundle in the default locale.
package com.ibm.ws.sibx.common.nls;

import com.ibm.ejs.ras.TraceNLS;
import com.ibm.ws.sibx.common.MessageHelper;

/**
 * Formats messages of the component's bundle in the default locale.
 */
public class Messages {

    private static final Messages SINGLETON = new Messages();

    public static Messages getSingleton() {
        return SINGLETON;
    }

    public String getFormattedMessage(String key, Object[] args, String defaultText) {
        return TraceNLS.getFormattedMessage(MessageHelper.BUNDLE, key, null, args, defaultText);
    }
}
