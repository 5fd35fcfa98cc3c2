/*
 * Resolves an edit request, optionally against a registry item, into an edit result, or throws
 * QueryException3.
 */
package com.quarelia.queryapi;

import java.util.Optional;

public interface QueryResolver
{
    EditResult resolve(final EditRequest editRequest, final Optional<RegistryItem> optional) throws QueryException3;
}
