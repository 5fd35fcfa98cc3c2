package com.quarelia.datamodel;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;

/**
 * The node of one named element of a JSON path: it reads the field of that name from the object it is given.
 * A plain value is the node's value; an object or array is handed on to the nodes of the next path elements.
 */
public class NamedTreeWalker extends JsonValueConverter {
   private final String name;

   public NamedTreeWalker(JsonTableTree tree, String name) {
      super(tree);
      this.name = name;
   }

   @Override
   public String getName() {
      return name;
   }

   @Override
   public Object toValue(JsonNode node) throws IOException {
      final JsonNode field = node == null ? null : node.get(name);
      if (field == null) {
         return null;
      }

      if (!field.isContainerNode()) {
         return this.convertJsonValue(field);
      }

      for (JsonValueConverter child : children.values()) {
         child.readValue(field);
      }
      return null;
   }
}
