package com.quarelia;

import java.util.ArrayList;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.AbstractEmptyBean;
import com.quarelia.bean.restapi.RestFieldFlags;
import com.quarelia.bean.restapi.RestFieldOptions;

@BeanOptions(deserialization=Visibility.EXCLUDE, defaults=Visibility.EXCLUDE, naming=Visibility.INCLUDE, serialization=Visibility.EXCLUDE)
public class ChatMessage2 extends AbstractEmptyBean implements ContentFormatter {
	private static final String[] lookupStrings;
	
	// Decodes the strings used by toText: length-prefixed chunks, each XOR-ed with a key and a 7-entry mask
	static {
		String[] elements = new String[5];
		int elementsIndex = 0;
		String encoded = "";
		int encodedLength = "".length();
		char chunkLength = '\u0007';
		int position = -1;
		int key = 119;
		boolean lastPart = false;
		if (encoded.length() > 0) while (true) {
			position++;
			char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
			int i = 0;
			do {
				int mask;
				switch (i % 7) {
					case 0:
						mask = 99;
						break;
					case 1:
						mask = 32;
						break;
					case 2:
						mask = 24;
						break;
					case 3:
						mask = 43;
						break;
					case 4:
						mask = 124;
						break;
					case 5:
						mask = 20;
						break;
					default:
						mask = 86;
						break;
				}
				chars[i] = (char) (chars[i] ^ (key ^ mask));
				i++;
			} while (i < chars.length);
			elements[elementsIndex++] = new String(chars).intern();
			if ((position += chunkLength) < encodedLength) {
				chunkLength = encoded.charAt(position);
				continue;
			}
			if (lastPart) {
				break;
			}
			encoded = "";
			encodedLength = "".length();
			chunkLength = '\u0015';
			position = -1;
			key = 47;
			lastPart = true;
		}

		lookupStrings = elements;

	}
	public ChatMessage2 (ChatMessage2 copyFrom, ArgumentHolder marker) {
			super (copyFrom, null);
			role = copyFrom.role;
			name = copyFrom.name;
			content = ((copyFrom.content == null) ? null : ListCopier.copyValue (Object.class, copyFrom.content));
			reasoning_content = copyFrom.reasoning_content;
			reasoning = copyFrom.reasoning;
			thinking = copyFrom.thinking;
			refusal = copyFrom.refusal;
			annotations = copyFrom.annotations;
			tool_call_id = copyFrom.tool_call_id;
			tool_calls = ((copyFrom.tool_calls == null) ? null : ListCopier.copyList (copyFrom.tool_calls));
			iref = copyFrom.iref;
		}
	@MethodAnnotation
	protected void copyFields (ChatMessage2 copyFrom) {

			super.assignFrom (copyFrom);
			role = copyFrom.role;
			name = copyFrom.name;
			content = ((copyFrom.content == null) ? null : ListCopier.copyValue (Object.class, copyFrom.content));
			reasoning_content = copyFrom.reasoning_content;
			reasoning = copyFrom.reasoning;
			thinking = copyFrom.thinking;
			refusal = copyFrom.refusal;
			annotations = copyFrom.annotations;
			tool_call_id = copyFrom.tool_call_id;
			tool_calls = ((copyFrom.tool_calls == null) ? null : ListCopier.copyList (copyFrom.tool_calls));
			iref = copyFrom.iref;
		}

	public ChatMessage2 () {
			this.content = null;
			this.tool_call_id = null;
		}

	@Override
	@MethodAnnotation
	public Bean copy () {

			return new ChatMessage2 (this, null);
		}

	@Override
	@MethodAnnotation
	public boolean equalsNested (Bean obj, NullResultPolicy filterForNested) {
			
			final ChatMessage2 other = (ChatMessage2) obj;
			if (this.role != other.role) return false;
			if (this.name != other.name && (this.name == null || other.name == null || !this.name.equals (other.name))) return false;
			if (this.content != other.content && (this.content == null || other.content == null || this.content.getClass () != other.content.getClass () || !BeanUtils3.valueEqualsNested (this.content, other.content, filterForNested))) return false;
			if (this.reasoning_content != other.reasoning_content && (this.reasoning_content == null || other.reasoning_content == null || !this.reasoning_content.equals (other.reasoning_content))) return false;
			if (this.reasoning != other.reasoning && (this.reasoning == null || other.reasoning == null || !this.reasoning.equals (other.reasoning))) return false;
			if (this.thinking != other.thinking && (this.thinking == null || other.thinking == null || !this.thinking.equals (other.thinking))) return false;
			if (this.refusal != other.refusal && (this.refusal == null || other.refusal == null || !this.refusal.equals (other.refusal))) return false;
			if (this.annotations != other.annotations && (this.annotations == null || other.annotations == null || !this.annotations.equals (other.annotations))) return false;
			if (this.tool_call_id != other.tool_call_id && (this.tool_call_id == null || other.tool_call_id == null || !this.tool_call_id.equals (other.tool_call_id))) return false;
			if (this.tool_calls != other.tool_calls && (this.tool_calls == null || other.tool_calls == null || this.tool_calls.getClass () != other.tool_calls.getClass () || !BeanUtils3.getField (this.tool_calls, other.tool_calls, filterForNested))) return false;
			if (this.iref != other.iref && (this.iref == null || other.iref == null || !this.iref.equals (other.iref))) return false;
			return true;
		}

	@Override
	@MethodAnnotation
	public boolean equalsContent (Bean obj) {
			
			final ChatMessage2 other = (ChatMessage2) obj;
			if (this.role != other.role) return false;
			if (this.name != other.name && (this.name == null || other.name == null || !this.name.equals (other.name))) return false;
			if (this.content != other.content && (this.content == null || other.content == null || this.content.getClass () != other.content.getClass () || !BeanUtils3.valueEqualsContent (this.content, other.content))) return false;
			if (this.reasoning_content != other.reasoning_content && (this.reasoning_content == null || other.reasoning_content == null || !this.reasoning_content.equals (other.reasoning_content))) return false;
			if (this.reasoning != other.reasoning && (this.reasoning == null || other.reasoning == null || !this.reasoning.equals (other.reasoning))) return false;
			if (this.thinking != other.thinking && (this.thinking == null || other.thinking == null || !this.thinking.equals (other.thinking))) return false;
			if (this.refusal != other.refusal && (this.refusal == null || other.refusal == null || !this.refusal.equals (other.refusal))) return false;
			if (this.annotations != other.annotations && (this.annotations == null || other.annotations == null || !this.annotations.equals (other.annotations))) return false;
			if (this.tool_call_id != other.tool_call_id && (this.tool_call_id == null || other.tool_call_id == null || !this.tool_call_id.equals (other.tool_call_id))) return false;
			if (this.tool_calls != other.tool_calls && (this.tool_calls == null || other.tool_calls == null || this.tool_calls.getClass () != other.tool_calls.getClass () || !BeanUtils3.getField (this.tool_calls, other.tool_calls))) return false;
			if (this.iref != other.iref && (this.iref == null || other.iref == null || !this.iref.equals (other.iref))) return false;
			return true;
		}

	@Override
	@MethodAnnotation
	public int hashCode () {
			
			int hash = 1;
			hash = hash * 31 + (this.role == null ? 0 : this.role.ordinal ());
			hash = hash * 31 + (this.name == null ? 0 : this.name.hashCode ());
			hash = hash * 31 + (this.content == null ? 0 : this.content.hashCode ());
			hash = hash * 31 + (this.reasoning_content == null ? 0 : this.reasoning_content.hashCode ());
			hash = hash * 31 + (this.reasoning == null ? 0 : this.reasoning.hashCode ());
			hash = hash * 31 + (this.thinking == null ? 0 : this.thinking.hashCode ());
			hash = hash * 31 + (this.refusal == null ? 0 : this.refusal.hashCode ());
			hash = hash * 31 + (this.annotations == null ? 0 : this.annotations.hashCode ());
			hash = hash * 31 + (this.tool_call_id == null ? 0 : this.tool_call_id.hashCode ());
			hash = hash * 31 + (this.tool_calls == null ? 0 : this.tool_calls.hashCode ());
			hash = hash * 31 + (this.iref == null ? 0 : this.iref.hashCode ());
			return hash;
		}


  public MessageRole2 role;

  public String name;

  @Deprecated
  @RestFieldOptions({String.class, ArrayList.class, ContentPart.class})
  public Object content;

  @Deprecated
  public String reasoning_content;

  @Deprecated
  public String reasoning;

  @Deprecated
  public String thinking;

  public String refusal;

  @RestFieldFlags()
  public String annotations;

  public String tool_call_id;

  public ArrayList<ToolCall> tool_calls;

  public Integer iref;

  public void appendContent(String content) {
    if (this.content == null) {
      this.content = content;
      return;
    } 
    if (this.content instanceof String) {
      this.content = (String)this.content + content;
      return;
    } 
    if (this.content instanceof ContentPart) {
      this.content = new ArrayList<ContentPart>(java.util.Collections.singletonList((ContentPart)this.content));
    }
    ArrayList<ContentPart> list = (ArrayList<ContentPart>)this.content;
    if (list.isEmpty()) {
      this.content = content;
      return;
    } 
    if (list.get(list.size() - 1).text != null) {
      list.get(list.size() - 1).text += content;
      return;
    }
    list.add(ContentPart.ofText(content));
  }
  
  public void prependContent(String content) {
    if (this.content == null) {
      this.content = content;
      return;
    } 
    if (this.content instanceof String) {
      this.content = content + (String)this.content;
      return;
    } 
    if (this.content instanceof ContentPart) {
      this.content = new ArrayList<ContentPart>(java.util.Collections.singletonList((ContentPart)this.content));
    }
    ArrayList<ContentPart> list = (ArrayList<ContentPart>)this.content;
    if (list.isEmpty()) {
      this.content = content;
      return;
    } 
    if (list.get(0).text != null) {
      list.get(0).text = content + list.get(0).text;
      return;
    } 
    list.add(0, ContentPart.ofText(content));
  }

  @Override
  public Object toText() {
    if (this.iref != null)
      return lookupStrings[2] + this.iref + lookupStrings[3]; 
    if (this.content == null && this.tool_calls != null)
      return this.role + lookupStrings[1] + ContentFormatter.formatToolCalls(this.tool_calls); 
    if (this.role == MessageRole2.TOOL)
      return lookupStrings[0] + this.content; 
    return this.role + lookupStrings[4] + this.content;
  }
}
