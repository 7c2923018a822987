// Stand-in for the deployment lifecycle's artifact: a file of the installed module.
package com.ibm.ws.lifecycle.shredder;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/**
 * A file of the installed module.
 */
public interface ArtifactInfo {

    String getBaseFileName();

    String getFilePath();

    /**
     * A new stream on the file's content at each call.
     */
    InputStream getArtifactInputStream() throws UnsupportedEncodingException;
}
