// Stand-in for the server's message formatter: a named resource bundle and MessageFormat.
package com.ibm.ejs.ras;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Looks a key up in a named bundle for a locale and formats it with its arguments.
 */
public class TraceNLS {

    /**
     * Returns the text of the key formatted with args; the default text, formatted the same way,
     * when the bundle or the key is missing, and the key when there is no default either.
     */
    public static String getFormattedMessage(String bundleName, String key, Locale locale, Object[] args, String defaultText) {
        String text;
        try {
            text = ResourceBundle.getBundle(bundleName, locale == null ? Locale.getDefault() : locale).getString(key);
        } catch (MissingResourceException e) {
            text = defaultText == null ? key : defaultText;
        }
        return args == null ? text : MessageFormat.format(text, args);
    }
}
