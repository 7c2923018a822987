// Stand-in for the repository helper: the interfaces registered in the lists META-INF/repository-interfaces on the class path.
package com.ibm.bpmspi.repository.helper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * Tells which interfaces are registered with the repository: the class names, one a line, of every
 * list META-INF/repository-interfaces on the class path.
 */
public class RepositoryHelper {

    private static final String LIST = "META-INF/repository-interfaces";

    public static List getRegisteredIntefaces() {
        List<String> names = new ArrayList<String>();
        try {
            Enumeration<URL> lists = RepositoryHelper.class.getClassLoader().getResources(LIST);
            while (lists.hasMoreElements()) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(lists.nextElement().openStream(), StandardCharsets.UTF_8));
                try {
                    for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                        if (line.trim().length() > 0) {
                            names.add(line.trim());
                        }
                    }
                } finally {
                    reader.close();
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("The lists " + LIST + " cannot be read", e);
        }
        return names;
    }
}
