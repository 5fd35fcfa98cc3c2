/*
 * Payload holding a code snippet and its language, created with PYTHON and a non-null code string.
 * Equality checks language by identity, which is valid for enum constants, and then the code text.
 * hashCode mixes the language ordinal with the code's string hash. Copying calls AiPayload's copy
 * logic before setting both fields.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.queryapi.QueryApiBean;

@TypeInfo(value = "AiCodePayload", group = "AiApi")

public class CodePayload extends AiPayload {

	@FieldTagThree
	public CodeLanguage language;

	@FieldTagThree
	public String code;

	public CodePayload() {
		// These defaults keep both fields non-null on a payload built with no arguments.
		language = CodeLanguage.PYTHON;
		code = "";
	}

	@Override
	@MethodAnnotation
	public boolean equalsWithFilter(Bean obj, NullResultPolicy filterForNested) {
		CodePayload other = (CodePayload) obj;
		// Enum constants are singletons, so reference comparison is enough. Two null languages
		// count as equal.
		if (language != other.language) {
			return false;
		}
		// Same rule for the code text: both null or equal text matches, and a null on one side
		// does not.
		if (code != other.code && (code == null || other.code == null || !code.equals(other.code))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsBean(Bean obj) {
		CodePayload other = (CodePayload) obj;
		if (language != other.language) {
			return false;
		}
		if (code != other.code && (code == null || other.code == null || !code.equals(other.code))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int counter = QueryApiBean.getCounter();
		// The ordinal is used instead of the enum's identity hash, which keeps the value stable
		// across JVM runs. With language null and code "ab": (31 + 0) * 31 + 3105 = 4066.
		int result = (1 * 31 + (language == null ? 0 : language.ordinal())) * 31 + (code == null ? 0 : code.hashCode());
		if (counter == 0) {
			Bean.setKeys(new String[4]);
		}
		return result;
	}

	public CodePayload(CodePayload copyFrom, ArgumentHolder marker) {
		// The parent copy constructor runs before language and code are set.
		super(copyFrom, null);
		language = copyFrom.language;
		int counter = QueryApiBean.getCounter();
		code = copyFrom.code;
		if (Bean.getKeys() == null) {
			counter++;
			QueryApiBean.setCounter(counter);
		}
	}

	@MethodAnnotation
	protected void copyFields(CodePayload copyFrom) {
		// Parent fields are copied first. Sharing the enum constant and the String is enough,
		// since neither can change.
		super.copyFields(copyFrom);
		language = copyFrom.language;
		code = copyFrom.code;
	}

	@Override
	@MethodAnnotation
	public Bean deepCopy() {
		return new CodePayload(this, null);
	}

}
