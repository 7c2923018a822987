// Stand-in for the web-services engine's servlet: on a POST it runs the module's in-flow Transport phase and answers with the service and operation chosen.
package com.ibm.ws.websvcs.transport.http;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.namespace.QName;

import org.apache.axis2.addressing.EndpointReference;
import org.apache.axis2.context.ConfigurationContext;
import org.apache.axis2.context.MessageContext;
import org.apache.axis2.engine.Handler;
import org.apache.axis2.engine.Phase;
import org.apache.axis2.transport.http.HTTPConstants;

/**
 * The endpoint of one WSDL port. It stands for the engine up to the choice of service and
 * operation: the SOAP action comes from the SOAPAction header or the content type's action.
 */
public class WASAxis2Servlet extends HttpServlet {

    private static final Pattern ACTION = Pattern.compile("action=\"?([^\";]*)");

    private final QName serviceName;
    private final QName portName;
    private volatile ConfigurationContext configContext;

    public WASAxis2Servlet(QName serviceName, QName portName) {
        this.serviceName = serviceName;
        this.portName = portName;
    }

    public QName getServiceName() {
        return serviceName;
    }

    public QName getPortName() {
        return portName;
    }

    public void setConfigurationContext(ConfigurationContext configContext) {
        this.configContext = configContext;
    }

    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        MessageContext messageContext = configContext.createMessageContext();
        messageContext.setProperty(HTTPConstants.MC_HTTP_SERVLETREQUEST, request);
        messageContext.setTo(new EndpointReference(request.getRequestURL().toString()));
        String soapAction = request.getHeader("SOAPAction");
        Matcher m = ACTION.matcher(String.valueOf(request.getContentType()));
        if (soapAction == null && m.find()) {
            soapAction = m.group(1);
        }
        messageContext.setSoapAction(soapAction == null ? null : soapAction.replace("\"", ""));
        for (Object phase : configContext.getAxisConfiguration().getInFlowPhases()) {
            if ("Transport".equals(((Phase) phase).getPhaseName())) {
                ((Handler) phase).invoke(messageContext);
            }
        }
        if (messageContext.getAxisService() == null) {
            response.sendError(HttpServletResponse.SC_NOT_FOUND, "no service for " + request.getRequestURI());
            return;
        }
        response.setContentType("text/plain");
        response.getWriter().println("service=" + messageContext.getAxisService().getName() + " operation="
                + (messageContext.getAxisOperation() == null ? null : messageContext.getAxisOperation().getName().getLocalPart()));
    }
}
