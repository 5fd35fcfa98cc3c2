package com.quarelia.dm._legacy;

import java.util.List;

import org.apache.commons.httpclient.NameValuePair;

/**
 * The empty query parameter ({@link QueryParameter#EMPTY}): it has no value, so it adds no name/value pair.
 */
class EmptyQueryParameter extends QueryParameter {

  EmptyQueryParameter() {
    super();
  }

  @Override
  public void addParameter(List<NameValuePair> pairs) {
  }
}
