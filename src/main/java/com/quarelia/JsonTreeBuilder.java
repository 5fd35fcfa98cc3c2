/*
 * Builds Gson element trees incrementally from text fed in pieces to a JsonStreamParser. Each
 * addName call feeds text, drains the parser's tokens, and attaches every token to the innermost
 * open container. Containers are attached to their parent (or recorded as a root) before being
 * pushed onto elementStack, so they fill in place. Property names wait on nameStack until their
 * value arrives. A string still incomplete at the end of the input is written as a provisional
 * value and replaced on the next call. Finished roots are read through nextElement, lastElement
 * and getRoots, and the scope decides how many roots are accepted.
 */
package com.quarelia;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.quarelia.bean.Bean;

import java.math.BigDecimal;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

public class JsonTreeBuilder {
   /**
    * When true, each new object receives an extra boolean property under keys[3], and keys[1] is
    * removed from objects as they close.
    */
   private final boolean emitMarker;
   private final JsonStreamParser reader;
   /**
    * Open containers, innermost on top; a container leaves the stack when its closing token
    * arrives.
    */
   private final Deque<JsonElement> elementStack;
   /**
    * Property names waiting for their values, pushed by pushName and popped when a value is
    * attached.
    */
   private final Deque<String> nameStack;
   private final ArrayList<JsonElement> roots;
   /**
    * True while the next string token in an object is a name rather than a value.
    */
   private boolean insideObject;
   /**
    * True while a provisional partial string sits in the tree and must be removed before the next
    * value is written.
    */
   private boolean pendingName;
   private final JsonRootScope scope;
   private static final String[] keys;

   static {
      // decodes the string table: two segments of length-prefixed chunks, each with its own key
      String[] decoded = new String[4];
      int count = 0;
      String data = "";
      int dataLength = data.length();
      int chunkLength = 14;
      int position = -1;
      int key = 62;
      boolean lastSegment = false;
      if (data.length() != 0) while (true) {
         // Skips the length character before the chunk; starting at -1 makes the first chunk begin
         // at index 0.
         position++;
         char[] chars = data.substring(position, position + chunkLength).toCharArray();
         int index = 0;
         do {
            int mask;
            // The mask cycles with period seven over each chunk's characters and is combined with
            // the segment key.
            switch (index % 7) {
               case 0:
                  mask = 88;
                  break;
               case 1:
                  mask = 9;
                  break;
               case 2:
                  mask = 72;
                  break;
               case 3:
                  mask = 47;
                  break;
               case 4:
                  mask = 80;
                  break;
               case 5:
                  mask = 79;
                  break;
               default:
                  mask = 49;
                  break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
         } while (index < chars.length);
         decoded[count++] = new String(chars).intern();
         position += chunkLength;
         // The character right after a chunk gives the next chunk's length; at the end of the
         // first segment, decoding switches to the second segment with its own key and first
         // length.
         if (position < dataLength) {
            chunkLength = data.charAt(position);
         } else if (lastSegment) {
            break;
         } else {
            data = "";
            dataLength = data.length();
            chunkLength = 23;
            position = -1;
            key = 59;
            lastSegment = true;
         }
      }
      keys = decoded;
   }

   public JsonTreeBuilder(JsonStreamParser reader, boolean emitMarker, JsonRootScope scope) {
      boolean flag = JsonStreamParser.getFlag();
      this.elementStack = new ArrayDeque<>();
      this.nameStack = new ArrayDeque<>();
      this.roots = new ArrayList<>();
      this.insideObject = false;
      this.pendingName = false;
      this.reader = reader;
      this.emitMarker = emitMarker;
      this.scope = scope;
      // Without a registry instance the shared parser flag is inverted, which changes how the
      // token loop and the helpers below branch.
      if (Bean.getRegistryInstance() == null) {
         JsonStreamParser.setFlag(!flag);
      }
   }

   /**
    * Tokens must be drained before the partial-string check, so the provisional value reflects
    * only the text left over after all complete tokens.
    */
   public void addName(String text) throws JsonException {
      this.reader.feed(text);
      this.processTokens();
      this.flushPendingName();
   }

   private void processTokens() throws JsonException {
      boolean flag = JsonStreamParser.getFlag();

      while (this.reader.hasNextToken()) {
         TypedValue token = this.reader.nextToken();
         // while the flag is set, each case falls through into the next one
         switch (EnumSwitchMaps3.tokenTypes[token.getType().ordinal()]) {
            // Opening an object puts the builder in name position.
            case 1:
               this.insideObject = true;
               JsonObject objectElement = new JsonObject();
               if (this.emitMarker) {
                  objectElement.addProperty(keys[3], Boolean.TRUE);
               }

               this.pushElement(objectElement);
               if (!flag) {
                  break;
               }
            case 2:
               this.pushElement(new JsonArray());
               if (!flag) {
                  break;
               }
            case 3:
            // An unmatched closing token on an empty stack is ignored.
            case 4:
               if (this.elementStack.isEmpty()) {
                  break;
               }

               JsonElement peekedElement = this.elementStack.pop();
               if (this.emitMarker && peekedElement instanceof JsonObject) {
                  ((JsonObject) peekedElement).remove(keys[1]);
               }

               if (!flag) {
                  break;
               }
            case 5:
               if (this.pendingName) {
                  this.removeLastEntry();
                  this.pendingName = false;
               }

               // A completed string replaces any provisional one. For example, "[\"ab" first puts
               // "ab" in the array, then "c\"]" yields "abc", which removes "ab" before appending
               // "abc".
               this.pushName(token.getValue());
               if (!flag) {
                  break;
               }
            case 6:
               this.writeValue(new JsonPrimitive(new BigDecimal(token.getValue())));
               if (!flag) {
                  break;
               }
            case 7:
               this.writeValue(new JsonPrimitive(true));
               if (!flag) {
                  break;
               }
            case 8:
               this.writeValue(new JsonPrimitive(false));
               if (!flag) {
                  break;
               }
            case 9:
               this.writeValue(JsonNull.INSTANCE);
               if (!flag) {
                  break;
               }
            // After a name's separator, the next string is a value, not a name.
            case 10:
               this.insideObject = false;
               if (!flag) {
                  break;
               }
            case 11:
               // Name position is restored only when the innermost container is an object, so
               // strings in arrays stay values.
               if (!this.elementStack.isEmpty() && this.elementStack.peek().isJsonObject()) {
                  this.insideObject = true;
               }
               break;
            default:
               break;
         }

         // With the flag set, only one token is handled per call.
         if (flag) {
            break;
         }
      }
   }

   private void writeValue(JsonElement element) throws JsonException {
      if (this.pendingName) {
         this.removeLastEntry();
         this.pendingName = false;
      }

      this.attachElement(element);
   }

   private void flushPendingName() throws JsonException {
      if (this.reader.hasPartialString()) {
         String pendingNameFromToken = this.reader.getPartialString();
         // A partial string in name position is not written, because names are only stored once
         // complete.
         if (this.insideObject) {
            return;
         }

         if (this.pendingName) {
            this.removeLastEntry();
         }

         this.addValue(new JsonPrimitive(pendingNameFromToken));
         this.pendingName = true;
      }
   }

   private void pushName(String value) throws JsonException {
      boolean flag = JsonStreamParser.getFlag();

      // The name stays on nameStack until attachElement or pushElement pops it for the value.
      if (this.insideObject && !this.elementStack.isEmpty() && this.elementStack.peek().isJsonObject()) {
         this.nameStack.push(value);
         if (!flag) {
            return;
         }
      }

      this.attachElement(new JsonPrimitive(value));
   }

   private void attachElement(JsonElement element) throws JsonException {
      boolean altFlag = JsonStreamParser.getAltFlag();

      // Only scalars reach this method, so on an empty stack addRoot rejects them with an
      // exception.
      if (this.elementStack.isEmpty()) {
         this.addRoot(element);
         return;
      }

      JsonElement parent = this.elementStack.peek();
      if (parent.isJsonObject()) {
         // A value arriving in an object with no waiting name is dropped.
         if (this.nameStack.isEmpty()) {
            return;
         }

         String name = this.nameStack.pop();
         parent.getAsJsonObject().add(name, element);
         if (altFlag) {
            return;
         }
      }

      if (!parent.isJsonArray()) {
         return;
      }

      parent.getAsJsonArray().add(element);
   }

   private void pushElement(JsonElement element) throws JsonException {
      boolean flag = JsonStreamParser.getFlag();

      attach: {
         if (this.elementStack.isEmpty()) {
            this.addRoot(element);
            if (!flag) {
               break attach;
            }
         }

         // Arrays take the container at the end, and objects take it under the name popped from
         // nameStack; the container is pushed either way, so its children are added in place.
         if (this.elementStack.peek().isJsonArray()) {
            this.elementStack.peek().getAsJsonArray().add(element);
            if (!flag) {
               break attach;
            }
         }

         if (!this.elementStack.peek().isJsonObject() || this.nameStack.isEmpty()) {
            break attach;
         }

         String name = this.nameStack.pop();
         this.elementStack.peek().getAsJsonObject().add(name, element);
      }

      this.elementStack.push(element);
   }

   private void removeLastEntry() {
      boolean altFlag = JsonStreamParser.getAltFlag();

      if (this.elementStack.isEmpty()) {
         return;
      }

      JsonElement peekedElement = this.elementStack.peek();
      if (peekedElement.isJsonArray()) {
         JsonArray target = peekedElement.getAsJsonArray();
         if (target.size() > 0) {
            target.remove(target.size() - 1);
         }

         if (altFlag) {
            return;
         }
      }

      if (!peekedElement.isJsonObject()) {
         return;
      }

      if (this.nameStack.isEmpty()) {
         return;
      }

      // Peek, not pop, matches addValue, which left the name on the stack for the completed value.
      String name = this.nameStack.peek();
      peekedElement.getAsJsonObject().remove(name);
   }

   /**
    * Used only for provisional partial strings; unlike attachElement, it peeks the object name so
    * the later complete value can still pop it.
    */
   private void addValue(JsonElement element) throws JsonException {
      boolean flag = JsonStreamParser.getFlag();

      if (this.elementStack.isEmpty()) {
         this.addRoot(element);
         return;
      }

      JsonElement peekedElement = this.elementStack.peek();
      if (peekedElement.isJsonArray()) {
         peekedElement.getAsJsonArray().add(element);
         if (!flag) {
            return;
         }
      }

      if (!peekedElement.isJsonObject()) {
         return;
      }

      if (this.nameStack.isEmpty()) {
         return;
      }

      String name = this.nameStack.peek();
      peekedElement.getAsJsonObject().add(name, element);
   }

   private void addRoot(JsonElement element) throws JsonException {
      boolean flag = JsonStreamParser.getFlag();

      // Only objects and arrays may be roots; a scalar or null at top level raises an error whose
      // message ends with the element.
      if (element.isJsonNull() || element.isJsonPrimitive()) {
         throw new JsonException(keys[2] + element);
      }

      switch (EnumSwitchMaps3.scopes[this.scope.ordinal()]) {
         case 1:
            // only the first root is kept
            if (!this.roots.isEmpty()) {
               return;
            }

            this.roots.add(element);
            if (!flag) {
               return;
            }
         case 2:
            // a second root is an error
            if (this.roots.isEmpty()) {
               this.roots.add(element);
               if (!flag) {
                  return;
               }
            }

            throw new JsonException(keys[0]);
         // Every root is kept.
         case 3:
            this.roots.add(element);
            if (!flag) {
               return;
            }
         default:
            throw new IllegalStateException();
      }
   }

   public JsonElement nextElement() {
      if (this.roots.isEmpty()) {
         return null;
      }

      JsonElement obj = this.roots.get(0);
      // With two or more roots, the first is complete because a later one has already started; it
      // is removed and returned.
      if (this.roots.size() > 1) {
         this.roots.remove(0);
         return obj;
      }

      // the only root is still being built
      if (!this.elementStack.isEmpty()) {
         return null;
      }

      this.roots.remove(0);
      return obj;
   }

   /**
    * May return a root that is still being built, and never removes it.
    */
   public JsonElement lastElement() {
      return this.roots.isEmpty() ? null : this.roots.get(this.roots.size() - 1);
   }

   public List<JsonElement> getRoots() {
      // The list is copied, but the elements in it are the same objects the builder keeps filling.
      return new ArrayList<>(this.roots);
   }

   public boolean hasNext() {
      // True while a container is open or the parser reports unconsumed input.
      return !this.elementStack.isEmpty() || this.reader.hasPendingInput();
   }
}
