/*
 * Adapts an ApiDocs to the DocsProvider interface: getName passes straight through to the wrapped
 * descriptor, and each getDocument call runs buildDocson with the global read-only endpoint
 * request, with nothing cached here.
 */
package com.quarelia.bean.restapi.docs;

import com.google.gson.JsonObject;

class EndpointDescriptor implements DocsProvider {

  final DocsRegistry source;
  final ApiDocs descriptor;
  
  EndpointDescriptor(DocsRegistry source, ApiDocs descriptor) {
    super();
    this.source = source;
    this.descriptor = descriptor;
  }

  @Override
  public String getName() {
    return descriptor.getName();
  }

  @Override
  public JsonObject getDocument() {
    return descriptor.buildDocson(DocsRequest.GLOBAL_READ_ONLY_ENDPOINT);
  }

}
