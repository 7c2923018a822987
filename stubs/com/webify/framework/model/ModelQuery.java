// Stand-in for a repository query: a pattern query and its parameters in the order given.
package com.webify.framework.model;

import com.webify.wsf.support.uri.CUri;

/**
 * A query whose parameters ?_0, ?_1, ... are bound in the order they are given.
 */
public interface ModelQuery {

    void typeParam(Class type);

    void curiParam(CUri curi);

    void literalParam(String literal);
}
