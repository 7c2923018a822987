/*
 * Serves mediation flow and subflow content from a supplied artifact list rather than through the
 * parent converter. The constructor keeps each artifact whose base name ends in ".medflow" or
 * ".subflow", mapping that name to the artifact's input stream. createInputStream answers URIs
 * with those suffixes from the map and passes all others to the superclass.
 */
package com.ibm.ws.sibx.gateway.shredder;

import com.ibm.ws.lifecycle.shredder.ArtifactInfo;
import com.ibm.ws.sibx.common.SystemLog;
import com.ibm.ws.sibx.scax.mediation.model.loader.MediationFlowURIConverterImpl;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.util.URI;

public class ShredderURIConverter extends MediationFlowURIConverterImpl {
    /**
     * Copyright notice.
     */
    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of IBM\n" + 
        "5724-I82 5724-L01 5655-N53 5655-R15 5655-W05 5655-W09 \n" + 
        "Copyright IBM Corporation 2009 All Rights Reserved.\n" + 
        "US Government Users Restricted Rights - Use, duplication or disclosure\n" + 
        "restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

    /** SCCS component id. */
    public static final String $sccsid = "@(#) 1.2 SIBXSRVR/ws/code/sibx.gateway.registry.impl/src/com/ibm/ws/sibx/gateway/shredder/ShredderURIConverter.java, WESB.medflow.engine, BPM75.SIBXSRVR, o1129.11 09/11/17 04:14:35 [7/26/11 00:33:25]";

    /**
     * Keyed by base file name; a later artifact with the same name replaces the earlier stream.
     */
    private Map<String, InputStream> filenamesToInputStreams = new HashMap<String, InputStream>();

    private static final String CLASS_NAME = ShredderURIConverter.class.getName();
    private static final SystemLog logger = SystemLog.getLogger(CLASS_NAME);

    public ShredderURIConverter(List<ArtifactInfo> files) {
        Iterator<ArtifactInfo> iter = files.iterator();
        while (iter.hasNext()) {
            ArtifactInfo artifactInfo = iter.next();
            logger.debug("Adding file " + artifactInfo.getBaseFileName() + " with path " + artifactInfo.getFilePath());
            try {
                // Only mediation flow and subflow files are kept
                if (artifactInfo.getBaseFileName().endsWith(".medflow") ||
                    artifactInfo.getBaseFileName().endsWith(".subflow")) {
                    // The stream is fetched once here, so every lookup of that name returns the
                    // same stream object.
                    filenamesToInputStreams.put(artifactInfo.getBaseFileName(), artifactInfo.getArtifactInputStream());
                    logger.debug("Added file " + artifactInfo.getBaseFileName() +
                                                                        " with path " + artifactInfo.getFilePath());
                }
            }
            catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public InputStream createInputStream( URI uri) throws IOException {
        logger.debug("uri=" + uri + " toString()=" + uri.toString());

        // The whole URI string is the key, so "a.medflow" finds a stored "a.medflow", but
        // "dir/a.medflow" yields null without falling back to the superclass.
        if (uri.toString().endsWith(".medflow") || uri.toString().endsWith(".subflow")) {
            return filenamesToInputStreams.get(uri.toString());
        }
        else
            return super.createInputStream(uri);
    }
}
