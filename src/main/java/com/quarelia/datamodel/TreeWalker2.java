/*
 * Walks a Jackson JSON node, converting scalars directly and passing each element of an array or
 * object to the child converters, then writing records after every element. After the walk, finish
 * runs unless the iteration state is already AFTER. Single-step mode limits a call to one element
 * and one child, and a key path is kept only when key tracking is on.
 */
package com.quarelia.datamodel;

import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;

public class TreeWalker2 extends JsonValueConverter {
   public static final String EMPTY = "";
   private static final String errorPrefix;

   static {
      // XOR-decode the message prefix one character at a time
      char[] data = EMPTY.toCharArray();
      int length = data.length;
      int index = 0;
      boolean pending;
      if (length <= 1) {
         pending = true;
      } else {
         pending = false;
      }
      int seed = 44;
      if (length == 0) errorPrefix = new String(data).intern(); else while (true) {
         // The pending flag alternates, so one pass transforms the character at index and the next
         // checks whether every character has been done.
         if (pending) {
            char ch = data[index];
            short mask;
            // The mask cycles through seven constants by position, and each character is XORed
            // with the seed combined with that mask.
            switch(index % 7) {
            case 0:
               mask = 117;
               break;
            case 1:
               mask = 104;
               break;
            case 2:
               mask = 64;
               break;
            case 3:
               mask = 127;
               break;
            case 4:
               mask = 86;
               break;
            case 5:
               mask = 46;
               break;
            default:
               mask = 102;
            }

            data[index] = (char)(ch ^ (seed ^ mask));
            ++index;
            pending = false;
         } else {
            if (length <= index) {
               errorPrefix = (new String(data)).intern();
               break;
            }

            pending = true;
         }
      }
   }

   /** The keys leading to the element being walked (field names, or indexes in an array), innermost on top. */
   private final Deque<Object> path = new ArrayDeque<Object>();

   public TreeWalker2(JsonTableTree compat) {
      super(compat);
   }

   @Override
   public String getName() {
      return EMPTY;
   }

   /** Whether the key path of the walked elements is kept: nothing in the table tree reads it, so it is not. */
   protected boolean isTrackingKeys() {
      return false;
   }

   @Override
   public Object toValue(JsonNode node) throws IOException {
      // In single-step mode only the first element is read, and only the first child converter
      // receives it.
      boolean singleStep = JsonValueConverter.isSingleStep();
      Iterator<?> keys = null;

      // Non-container nodes return their converted value, while containers always return null.
      if (!node.isContainerNode()) {
         return this.convertJsonValue(node);
      }

      // keys are only collected while the path is being tracked
      if (isTrackingKeys()) {
         if (node.isArray()) {
            keys = new LongCounter();
         } else {
            if (!node.isObject()) {
               JsonToken token = node.asToken();
               throw new IllegalArgumentException(errorPrefix + token);
            }

            keys = node.fieldNames();
         }
      }

      Iterator<JsonNode> elements = node.elements();

      // The walk goes on only while isEmpty() reports true, so it can stop before every element is
      // read.
      while (elements.hasNext() && isEmpty()) {
         JsonNode element = elements.next();
         if (isTrackingKeys() && keys != null) {
            if (state != IterationState.AFTER) {
               path.pop();
            }

            path.push(keys.next());
         }

         // Each child reads the same element, in the iteration order of the children map.
         for (JsonValueConverter child : children.values()) {
            child.readValue(element);
            if (singleStep) {
               break;
            }
         }

         // Records are written once per element, after the children have read it.
         writeRecords();

         if (singleStep) {
            break;
         }
      }

      // Whether the loop ended by running out of elements, by isEmpty() turning false or by
      // single-step, finish runs only if the state is not AFTER.
      if (state != IterationState.AFTER) {
         finish();
      }

      return null;
   }
}
