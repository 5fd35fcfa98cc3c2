package com.quarelia.datamodel;

/**
 * The kind of authentication that the HTTP authentication options of a batch request give
 * ({@link BatchHttpAuthOptions#getTypeInfo()}).
 */
public interface AuthTypeInfo {
}
