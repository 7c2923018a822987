// Stand-in for the server's system log: debug and error messages through java.util.logging.
package com.ibm.ws.sibx.common;

import java.text.MessageFormat;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Debug goes to FINE, errors to SEVERE, on the logger named after the class that asked for it.
 */
public class SystemLog {

    private final Logger logger;

    private SystemLog(String name) {
        logger = Logger.getLogger(name);
    }

    public static SystemLog getLogger(String name) {
        return new SystemLog(name);
    }

    public boolean isDebugEnabled() {
        return logger.isLoggable(Level.FINE);
    }

    public boolean isErrorEnabled() {
        return logger.isLoggable(Level.SEVERE);
    }

    public void debug(String message) {
        logger.logp(Level.FINE, logger.getName(), null, message);
    }

    /**
     * Formats the message with its arguments, as MessageFormat does.
     */
    public void debug(String method, String message, Object[] args) {
        if (isDebugEnabled()) {
            logger.logp(Level.FINE, logger.getName(), method, MessageFormat.format(message, args));
        }
    }

    public void error(Throwable thrown) {
        logger.logp(Level.SEVERE, logger.getName(), null, String.valueOf(thrown), thrown);
    }

    public void error(Throwable thrown, String message, Object[] args) {
        logger.logp(Level.SEVERE, logger.getName(), null, MessageFormat.format(message, args), thrown);
    }
}
