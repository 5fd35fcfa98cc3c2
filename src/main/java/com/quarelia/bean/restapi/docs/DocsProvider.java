package com.quarelia.bean.restapi.docs;

import com.google.gson.JsonObject;

/**
 * A source of one API documentation page: its name and the JSON document that describes it.
 */
public interface DocsProvider {

  String getName();

  JsonObject getDocument();

}
