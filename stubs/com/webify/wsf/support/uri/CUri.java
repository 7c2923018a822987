// Stand-in for the repository's URI type: an immutable URI, and unique instance URIs under a class URI.
package com.webify.wsf.support.uri;

import java.util.UUID;

/**
 * A URI of the repository.
 */
public final class CUri {

    private final String uri;

    private CUri(String uri) {
        this.uri = uri;
    }

    public static CUri create(String uri) {
        return new CUri(uri);
    }

    /**
     * A new URI that no other call gives, made from the given one.
     */
    public static CUri createUnique(CUri base) {
        return new CUri(base.uri + "-" + UUID.randomUUID());
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CUri && ((CUri) other).uri.equals(uri);
    }

    @Override
    public int hashCode() {
        return uri.hashCode();
    }

    @Override
    public String toString() {
        return uri;
    }
}
