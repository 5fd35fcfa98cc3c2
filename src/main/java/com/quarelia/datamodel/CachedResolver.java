package com.quarelia.datamodel;

import com.quarelia.AppParameter;
import com.quarelia.ParamRegistry;
import com.quarelia.queryapi.AbstractDialect;
import com.quarelia.util.AppException;

import java.util.Map;

/**
 * Resolves field references, using the cache where the parameter is unknown
 * or allows variable override.
 */
public class CachedResolver implements ReportFieldResolver {

  final Map cache;
  final AbstractDialect queryService;
  final ParamRegistry fallbackLookup;

  public CachedResolver(final Map cache, final AbstractDialect qs, final ParamRegistry fallbackLookup) {
    this.cache = cache;
    this.queryService = qs;
    this.fallbackLookup = fallbackLookup;
  }

  @Override
  public String resolveName(final String ref, final TermForm cc) throws AppException {

    final AppParameter resultParam = lookupField(ref);

    if( ( resultParam == null || resultParam.isAllowVariableOverride() ) && cache != null ) {
      // Path 1. Resolution via cache
      final String cachedResult = ParamEvaluator.resolveCached(cache, ref, cc,
          queryService);
      if( cachedResult != null ) {
        return cachedResult;
      }
    }

    // Path 2. No cached result, so evaluate the parameter directly.
    return ParamEvaluator.evaluate(resultParam, cc, queryService);
  }

  @Override
  public AppParameter lookupField(final String ref) {
    return fallbackLookup.findParam(ref);
  }

}
