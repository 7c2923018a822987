// Stand-in for the server's repository: one in-memory store of things per JVM, changed by committed sessions.
package com.ibm.bpmspi.repository;

import com.webify.wsf.support.uri.CUri;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The committed things, by URI, in the order they were created.
 */
class MemoryRepository implements RepositoryInstance {

    static final MemoryRepository INSTANCE = new MemoryRepository();

    private final Map<CUri, Thing> things = new LinkedHashMap<CUri, Thing>();

    public RepositorySession createReadWriteSession(RepositoryInterfaceFamily family) {
        return new MemorySession(this, family);
    }

    /**
     * A copy of the committed thing, or null when there is none.
     */
    synchronized Thing read(CUri uri) {
        Thing thing = things.get(uri);
        return thing == null ? null : thing.copy();
    }

    synchronized List<CUri> uris() {
        return new ArrayList<CUri>(things.keySet());
    }

    /**
     * Publishes what a session changed: its things replace the committed ones, its deleted things
     * go, and so do the references to them.
     */
    synchronized void commit(Map<CUri, Thing> changed, Set<CUri> deleted) {
        things.keySet().removeAll(deleted);
        for (Map.Entry<CUri, Thing> entry : changed.entrySet()) {
            things.put(entry.getKey(), entry.getValue().copy());
        }
        for (Thing thing : things.values()) {
            thing.dropReferences(deleted);
        }
    }

    /**
     * A thing: its class and the values of its properties by property URI. A multi-valued property
     * holds a list; a reference to another thing is that thing's URI.
     */
    static final class Thing {

        final CUri classCUri;

        final Map<String, Object> values = new HashMap<String, Object>();

        Thing(CUri classCUri) {
            this.classCUri = classCUri;
        }

        Thing copy() {
            Thing copy = new Thing(classCUri);
            for (Map.Entry<String, Object> entry : values.entrySet()) {
                Object value = entry.getValue();
                copy.values.put(entry.getKey(), value instanceof List ? new ArrayList<Object>((List<?>) value) : value);
            }
            return copy;
        }

        void dropReferences(Collection<CUri> deleted) {
            for (Object value : values.values()) {
                if (value instanceof List) {
                    ((List<?>) value).removeAll(deleted);
                }
            }
            values.values().removeAll(deleted);
        }
    }
}
