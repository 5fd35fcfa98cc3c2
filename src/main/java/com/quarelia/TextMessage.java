/*
 * Client text message in the AiApi group that pairs a session id with the message text. Equality
 * checks the session id first and then the text, each null-safe, and the hash combines them in the
 * same order so that equal messages hash alike. Copying assigns both string references, which is
 * enough because strings are immutable.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(group="AiApi", value="AiApiClientTextMessage")
public class TextMessage extends ReflectiveBean {
	  
		@FieldTagThree
		public String sessionId;
		@FieldTagThree
		public String text;
	  
	public TextMessage() {
	}

	@Override
	@MethodAnnotation
	public boolean equalsWithFilter(Bean obj, NullResultPolicy filterForNested) {
		TextMessage other = ((TextMessage) (obj));
		// Two null ids count as a match; one null and one set is a mismatch, and the text is then
		// not examined.
		if (!((this.sessionId == other.sessionId) || ((this.sessionId != null) && ((other.sessionId != null) && this.sessionId.equals(other.sessionId)))))
			return false;
		if (!((this.text == other.text) || ((this.text != null) && ((other.text != null) && this.text.equals(other.text)))))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj) {
		TextMessage other = ((TextMessage) (obj));
		if (!((this.sessionId == other.sessionId) || ((this.sessionId != null) && ((other.sessionId != null) && this.sessionId.equals(other.sessionId)))))
			return false;
		if (!((this.text == other.text) || ((this.text != null) && ((other.text != null) && this.text.equals(other.text)))))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		String[] args = ArgumentHolder.getArgs();
		int result = 1;
		// Order matters, because swapping these two lines changes every hash value; with sessionId
		// "s" and null text the result is (31+115)*31 = 4526.
		result = ((result* 31) + ((this.sessionId == null)? 0 :this.sessionId.hashCode()));
		result = ((result* 31) + ((this.text == null)? 0 :this.text.hashCode()));
		if (args == null) {
			Bean.setValues(new String[2]) ;
		}
		return result;
	}

	public TextMessage(TextMessage copyFrom, ArgumentHolder marker) {
		super();
		String[] args = ArgumentHolder.getArgs();
		this.sessionId = copyFrom.sessionId;
		this.text = copyFrom.text;
		if (Bean.getRegistryInstance() == null) {
			ArgumentHolder.setArgs(new String[2]) ;
		}
	}

	@MethodAnnotation
	protected void copyFieldsFrom(TextMessage copyFrom) {
		// Unlike the copy constructor, this overwrites the fields of an existing instance in
		// place.
		this.sessionId = copyFrom.sessionId;
		this.text = copyFrom.text;
	}

	/**
	 * Create a deep copy of this bean.
	 * 
	 * @return a deep copy
	 */
	@Override
	@MethodAnnotation
	public Bean copy() {
		return new TextMessage(this, null);
	}

}
