/*
 * Models one message item whose content is null, a bare String, or an ArrayList of typed parts,
 * and moves it between those shapes as parts are added. The add overloads keep a single plain text
 * as a String and switch to a list through contentList once a second or non-text part arrives.
 * getItems always presents the content as a list, and describe renders it with the role. Equality,
 * hashing and copying all cover the same six fields.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.Enumerated;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.restapi.AbstractEmptyBean;
import com.quarelia.bean.restapi.RestFieldOptions;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChatMessage4 extends AbstractEmptyBean implements ContentFormatter {
  /**
   * Holds null, a String, or an ArrayList of the part types listed in RestFieldOptions; any other
   * value makes getItems and contentList throw IllegalStateException.
   */
  @FieldTagThree
  @FieldMarkerF
  @RestFieldOptions( { String.class, ArrayList.class, TextInput.class, InputImage.class, InputFile2.class, OutputText.class, RefusalContent.class })
  public Object content;
  public String id;
  @FieldTagThree
  public MessageRole2 role;
  public Phase phase;
  public ResponseStatus status;
  @Enumerated
  public ItemType type;
  /**
   * Two separator texts used by describe: index 0 before a formatted part list, index 1 before any
   * other content.
   */
  private static final String[] labels;
  static
  {
    final String[] strings = new String[2];
    int count = 0;
    // Builds labels from a packed string read in chunks: each chunk is decoded, interned and
    // stored in order, and the char after a chunk gives the next chunk's length.
    final String s = "".substring(0, "".length());
    int chunkLength = 2;
    int position = -1;
    // With an empty source, the loop is skipped and labels keeps the freshly allocated two-slot
    // array.
    if (s.isEmpty()) labels = strings; else while (true) {
      ++position;
      final char[] chars = s.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      // each character is XOR-ed with 91 and a key cycling over seven values
      do {
        int key;
        switch (index % 7) {
          case 0: {
            key = 118;
            break;
          }
          case 1: {
            key = 78;
            break;
          }
          case 2: {
            key = 79;
            break;
          }
          case 3: {
            key = 83;
            break;
          }
          case 4: {
            key = 23;
            break;
          }
          case 5: {
            key = 115;
            break;
          }
          default: {
            key = 126;
            break;
          }
        }
        chars[index] = (char)(chars[index] ^ (91 ^ key));
        ++index;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      position += chunkLength;
      if (position < s.length()) {
        chunkLength = s.charAt(position);
      }
      else {
        labels = strings;
        break;
      }
    }
  }
  
  /**
   * New messages default to the MESSAGE item type; every other field starts null.
   */
  public ChatMessage4() {
    this.type = ItemType.MESSAGE;
  }
  
  /**
   * Gives false for null content or an empty list, and throws like getItems for an unsupported
   * content type.
   */
  public boolean hasContent() {
    return !this.getItems().isEmpty();
  }
  
  /**
   * A String is wrapped in a fresh one-element list of TextInput, so changes to that list never
   * reach content; a list is returned as is, so changes to it do.
   */
  public List<?> getItems() {
    if (this.content == null) {
      return Collections.emptyList();
    }
    if (this.content instanceof String) {
      return Collections.singletonList(new TextInput((String)this.content));
    }
    if (this.content instanceof ArrayList) {
      return (ArrayList)this.content;
    }
    throw new IllegalStateException();
  }
  
  /**
   * Example: add("hi") on an empty message stores "hi"; a later add("yo") converts content to
   * [TextInput("hi"), TextInput("yo")].
   */
  public void add(final String s) {
    if (this.content == null) {
      this.content = s;
    }
    else {
      this.contentList().add(new TextInput(s));
    }
  }
  
  /**
   * On an empty message, only the text is kept, so content becomes a String rather than a
   * TextInput.
   */
  public void add(final TextInput content) {
    if (this.content == null) {
      this.add(content.text);
    }
    else {
      this.contentList().add(content);
    }
  }
  
  /**
   * Non-text parts always force list form, even as the first part.
   */
  public void add(final InputImage content) {
    this.contentList().add(content);
  }
  
  public void add(final InputFile2 content) {
    this.contentList().add(content);
  }
  
  public void add(final OutputText content) {
    this.contentList().add(content);
  }
  
  public void add(final RefusalContent content) {
    this.contentList().add(content);
  }
  
  /**
   * Normalises content to an ArrayList in place: null becomes an empty list and a String becomes a
   * one-element TextInput list. In both cases control reaches the ArrayList check, which then
   * passes.
   */
  private ArrayList<Object> contentList() {
    final String[] codes = ItemType.names();
    Label_0141: {
      if (this.content == null) {
        this.content = new ArrayList<Object>();
        if (codes == null) {
          break Label_0141;
        }
      }
      if (this.content instanceof String) {
        this.content = new ArrayList<Object>(List.of(new TextInput((String)this.content)));
        if (codes == null) {
          break Label_0141;
        }
      }
      if (!(this.content instanceof ArrayList)) {
        throw new IllegalStateException();
      }
    }
    return (ArrayList<Object>)this.content;
  }
  
  /**
   * Prints the role, then a separator, then either the formatted parts or the raw content; null
   * fields print as "null" through string concatenation.
   */
  @Override
  public Object describe() {
    if (this.content instanceof ArrayList) {
      return this.role + ChatMessage4.labels[0] + ContentFormatter.formatItems((ArrayList)this.content);
    }
    return this.role + ChatMessage4.labels[1] + this.content;
  }
  
  /**
   * Throws ClassCastException when bean is not a ChatMessage4. Content is compared through
   * BeanUtils3.nestedEquals with the given policy, id by equals, and the enum fields by identity.
   */
  @Override
  @MethodAnnotation
  public boolean isEqualToNested(final Bean bean, final NullResultPolicy nullResultPolicy) {
    final ChatMessage4 chatMessage4 = (ChatMessage4)bean;
    if (this.content != chatMessage4.content) {
      if (this.content == null) {
        return false;
      }
      if (chatMessage4.content == null) {
        return false;
      }
      // Content of different runtime classes never matches, so "hi" and a list holding
      // TextInput("hi") compare unequal.
      if (this.content.getClass() != chatMessage4.content.getClass()) {
        return false;
      }
      if (!BeanUtils3.nestedEquals(this.content, chatMessage4.content, nullResultPolicy)) {
        return false;
      }
    }
    if (this.id != chatMessage4.id) {
      if (this.id == null) {
        return false;
      }
      if (chatMessage4.id == null) {
        return false;
      }
      if (!this.id.equals(chatMessage4.id)) {
        return false;
      }
    }
    if (this.role != chatMessage4.role) {
      return false;
    }
    if (this.phase != chatMessage4.phase) {
      return false;
    }
    if (this.status != chatMessage4.status) {
      return false;
    }
    return this.type == chatMessage4.type;
  }
  
  /**
   * Same rules as isEqualToNested, except that content goes through BeanUtils3.deepEquals and no
   * null policy is used.
   */
  @Override
  @MethodAnnotation
  public boolean isEqualTo(final Bean bean) {
    final ChatMessage4 chatMessage4 = (ChatMessage4)bean;
    if (this.content != chatMessage4.content) {
      if (this.content == null) {
        return false;
      }
      if (chatMessage4.content == null) {
        return false;
      }
      if (this.content.getClass() != chatMessage4.content.getClass()) {
        return false;
      }
      if (!BeanUtils3.deepEquals(this.content, chatMessage4.content)) {
        return false;
      }
    }
    if (this.id != chatMessage4.id) {
      if (this.id == null) {
        return false;
      }
      if (chatMessage4.id == null) {
        return false;
      }
      if (!this.id.equals(chatMessage4.id)) {
        return false;
      }
    }
    if (this.role != chatMessage4.role) {
      return false;
    }
    if (this.phase != chatMessage4.phase) {
      return false;
    }
    if (this.status != chatMessage4.status) {
      return false;
    }
    return this.type == chatMessage4.type;
  }
  
  /**
   * Uses 31-based chaining over content, id, role, phase, status and type, in that order, with
   * enums hashed by ordinal, so reordering enum constants changes the hashes. With every field
   * null the result is 31^6 = 887503681.
   */
  @Override
  @MethodAnnotation
  public int hashCode() {
    int result = 1;
    final int seed = result * 31;
    int contentHash;
    if (this.content == null) {
      contentHash = 0;
    }
    else {
      contentHash = this.content.hashCode();
    }
    result = (seed + contentHash) * 31;
    int idHash;
    if (this.id == null) {
      idHash = 0;
    }
    else {
      idHash = this.id.hashCode();
    }
    result = (result + idHash) * 31;
    int roleOrdinal;
    if (this.role == null) {
      roleOrdinal = 0;
    }
    else {
      roleOrdinal = this.role.ordinal();
    }
    result = (result + roleOrdinal) * 31;
    int phaseOrdinal;
    if (this.phase == null) {
      phaseOrdinal = 0;
    }
    else {
      phaseOrdinal = this.phase.ordinal();
    }
    result = (result + phaseOrdinal) * 31;
    int statusOrdinal;
    if (this.status == null) {
      statusOrdinal = 0;
    }
    else {
      statusOrdinal = this.status.ordinal();
    }
    result = (result + statusOrdinal) * 31;
    int typeOrdinal;
    if (this.type == null) {
      typeOrdinal = 0;
    }
    else {
      typeOrdinal = this.type.ordinal();
    }
    return result + typeOrdinal;
  }
  
  /**
   * Backs copy(): content goes through ListCopier.copy and the remaining fields, all strings or
   * enums, are assigned directly.
   */
  public ChatMessage4(final ChatMessage4 chatMessage4, final ArgumentHolder argumentHolder) {
    super(chatMessage4, null);
    this.content = ((chatMessage4.content == null) ? null : ListCopier.copy(Object.class, chatMessage4.content));
    this.id = chatMessage4.id;
    this.role = chatMessage4.role;
    this.phase = chatMessage4.phase;
    this.status = chatMessage4.status;
    this.type = chatMessage4.type;
  }
  
  /**
   * Same field transfer as the copy constructor, applied to an existing instance after the
   * superclass state is assigned.
   */
  @MethodAnnotation
  protected void copyFrom(final ChatMessage4 chatMessage4) {
    super.assignFrom(chatMessage4);
    Object content;
    if (chatMessage4.content == null) {
      content = null;
    }
    else {
      content = ListCopier.copy(Object.class, chatMessage4.content);
    }
    this.content = content;
    this.id = chatMessage4.id;
    this.role = chatMessage4.role;
    this.phase = chatMessage4.phase;
    this.status = chatMessage4.status;
    this.type = chatMessage4.type;
  }
  
  /**
   * Returns a new instance built by the copy constructor.
   */
  @MethodAnnotation
  @Override
  public Bean copy() {
    return new ChatMessage4(this, null);
  }
}
