/*
 * Holds one named documentation entry whose JSON comes on demand from an optional DocsProvider.
 * Without a provider the entry reports no value, and both getName and getJson return null even
 * though the public name field is still set.
 */
package com.quarelia.bean.restapi.docs;

import com.google.gson.JsonObject;

public class EndpointDoc {
  
  public final String name;
  public final String label;
  public final String type;

  private DocsProvider docs;

  final String key;
  final String text;
  final ApiDocs owner;

  EndpointDoc(String name, String label, String type, ApiDocs owner, String key, DocsProvider docs, String text) {
    super();
    this.name = name;
    this.label = label;
    this.type = type;
    this.owner = owner;
    this.key = key;
    this.text = text;
    // An entry may carry an owner or a key but never both; the check runs before docs is stored,
    // so a rejected entry never gets a provider.
    if (owner!=null && key!=null) {
      throw new IllegalStateException();
    }
    this.docs = docs;
  }

  public boolean hasValue() {
    return docs!=null;
  }
  
  public String getName() {
    return hasValue() ? name : null;
  }

  public JsonObject getJson() {
    if (!hasValue()) return null;
    return docs.getDocument();
  }
  
}
