/*
 * An Axis2 handler that, when neither a service nor an operation has been dispatched for a
 * message, picks both from the HTTP request. It walks the configured services and takes the first
 * one whose URL-pattern parameter starts with the servlet path. It then resolves an operation from
 * the SOAP action in stages: action mapping, then SOAP-action mapping, then the text after the
 * last slash as a local name, and finally a fixed fallback operation name. Both return points give
 * CONTINUE, so the chain proceeds whether or not anything was chosen. The lifecycle methods do
 * nothing.
 */
package com.ibm.ws.sibx.gateway.jaxws;

import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.xml.namespace.QName;

import org.apache.axis2.AxisFault;
import org.apache.axis2.context.MessageContext;
import org.apache.axis2.description.AxisOperation;
import org.apache.axis2.description.AxisService;
import org.apache.axis2.description.HandlerDescription;
import org.apache.axis2.handlers.AbstractHandler;
import org.apache.axis2.transport.http.HTTPConstants;

public class ServiceGatewayDispatcher extends AbstractHandler {

    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of IBM\n5724-I82 5724-L01 5655-N53 5655-R15 5655-W05 5655-W09 \nCopyright IBM Corporation 2009, 2010 All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
    public static final String $sccsid = "@(#) 1.7 SIBXSRVR/ws/code/sibx.gateway.jaxws/src/com/ibm/ws/sibx/gateway/jaxws/ServiceGatewayDispatcher.java, WESB.medflow.engine, BPM75.SIBXSRVR, o1129.11 10/07/07 05:28:13 [7/26/11 00:30:10]";
    private static final String CLASS_NAME = ServiceGatewayDispatcher.class.getName();

    /**
     * Logger instance
     */
    private static final Logger logger = Logger.getLogger(CLASS_NAME);

    static {
        // The source info is logged once at class load, and only when FINE logging is enabled.
        boolean isDebugEnabled = logger.isLoggable(Level.FINE);
        if (isDebugEnabled) {
            logger.logp(Level.FINE, CLASS_NAME, "static init", "Source info: " + $sccsid);
        }
    }

    /* (non-Javadoc)
     * @see org.apache.axis2.engine.Handler#cleanup()
     */
    public void cleanup(){

    }

    /* (non-Javadoc)
     * @see org.apache.axis2.engine.Handler#flowComplete(org.apache.axis2.context.MessageContext)
     */
    public void flowComplete(MessageContext context){

    }

    /* (non-Javadoc)
     * @see org.apache.axis2.engine.Handler#getName()
     */
    public String getName(){
        return "ServiceGatewayDispatcher";
    }

    /* (non-Javadoc)
     * @see org.apache.axis2.engine.Handler#init(org.apache.axis2.description.HandlerDescription)
     */
    public void init(HandlerDescription description){

    }

    /* (non-Javadoc)
     * @see org.apache.axis2.engine.Handler#invoke(org.apache.axis2.context.MessageContext)
     */
    public InvocationResponse invoke(MessageContext messageContext) throws AxisFault {
        boolean isDebugEnabled = logger.isLoggable(Level.FINE);

        // Work is done only when both are unset. If a service is already set but its operation is
        // null, the else branch runs and no operation is resolved here.
        if (messageContext.getAxisService() == null 
            && messageContext.getAxisOperation() == null) {
            if (isDebugEnabled) {
                logger.logp(Level.FINE, CLASS_NAME, "invoke", "no AxisService selected setting now");
            }
            // The loop below calls getServletPath on this request for every service, so the
            // servlet request property must be present whenever the configuration holds any
            // service.
            HttpServletRequest httpServletRequest = (HttpServletRequest) messageContext.getProperty(HTTPConstants.MC_HTTP_SERVLETREQUEST);
            // The first match in the map's iteration order wins, so the order of this iteration
            // decides between services whose patterns both match.
            Iterator<Map.Entry<String, AxisService>> iterator = 
                messageContext.getConfigurationContext().getAxisConfiguration().getServices().entrySet().iterator();
            Map.Entry<String, AxisService> entry = null;
            boolean serviceFound = false;
            while (iterator.hasNext()) {
                entry = iterator.next();
                String paramValue = (String) entry.getValue().getParameterValue("com.ibm.ws.websvcs.AxisServiceUrlPattern");
                if (isDebugEnabled) {
                    logger.logp(Level.FINE, CLASS_NAME, "invoke", 
                                "paramValue[" + paramValue + "] servletPath[" + httpServletRequest.getServletPath() + "]");
                }
                if (paramValue != null 
                    && httpServletRequest.getServletPath() != null && paramValue.startsWith(httpServletRequest.getServletPath())) {
                    messageContext.setAxisService(entry.getValue());
                    serviceFound = true;
                    break;
                }
            }

            // No service matches the servlet path, so no operation is selected either
            if (!serviceFound) {
                return InvocationResponse.CONTINUE;
            }

            String soapAction = messageContext.getSoapAction();
            logger.logp(Level.FINE, CLASS_NAME, "invoke", "soapAction=" + soapAction);

            AxisOperation operation = null;
            if (soapAction != null){
                operation = entry.getValue().getOperationByAction(soapAction);
                if (operation == null){
                    operation = entry.getValue().getOperationBySOAPAction(soapAction);
                }
                // For a SOAP action of "urn:example/getQuote", the lookup uses the QName
                // "getQuote" with no namespace. An action that ends in a slash yields an empty
                // local name.
                if (operation == null && soapAction.lastIndexOf('/') != -1){
                    operation = 
                        entry.getValue().getOperation(
                                                      new QName(soapAction.substring(soapAction.lastIndexOf('/') + 1, soapAction.length())));
                }

                logger.logp(Level.FINE, CLASS_NAME, "invoke", "operation after action based lookup=" + operation);
            }


            // This fallback also runs when the SOAP action is null.
            if (operation == null){
                operation = entry.getValue().getOperation(new QName("jaxwsNoWSDLProviderOperation"));
                logger.logp(Level.FINE, CLASS_NAME, "invoke", "using backup mechanism, now operation=" + operation);
            }

            // The lookup by the fallback name can still return null, in which case the operation
            // is set to null while the service stays selected.
            messageContext.setAxisOperation(operation);
        } else {
            if (isDebugEnabled) {
                logger.logp(Level.FINE, CLASS_NAME, "invoke", "AxisService selected continue with no additional processing");
            }
        }


        return InvocationResponse.CONTINUE;
    }

}
