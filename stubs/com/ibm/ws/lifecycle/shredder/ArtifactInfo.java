// Stand-in for the deployment lifecycle's artifact: a file of the installed module, read afresh at each call.
package com.ibm.ws.lifecycle.shredder;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.nio.file.Files;

/**
 * A file of the installed module.
 */
public class ArtifactInfo {

    private final String baseFileName;

    private final File file;

    /**
     * @param baseFileName the name of the file within the module, for example
     *            <code>OrdersExport.export</code>
     * @param file the file that holds the artifact
     */
    public ArtifactInfo(String baseFileName, File file) {
        this.baseFileName = baseFileName;
        this.file = file;
    }

    public String getBaseFileName() {
        return baseFileName;
    }

    public String getFilePath() {
        return file.getPath();
    }

    /**
     * A new stream on the file's content at each call.
     */
    public InputStream getArtifactInputStream() throws UnsupportedEncodingException {
        try {
            return new ByteArrayInputStream(Files.readAllBytes(file.toPath()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String toString() {
        return baseFileName + " (" + file + ")";
    }
}
