package com.quarelia.bean.restapi.docs;

import com.google.gson.JsonObject;

class EndpointDescriptor implements DocsProvider {

  final DocsCatalog source;
  final ApiDocs descriptor;
  
  EndpointDescriptor(DocsCatalog source, ApiDocs descriptor) {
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
    return descriptor.handleLive(DocsRequest.GLOBAL_READ_ONLY_ENDPOINT);
  }

}
