/*
 * A JSON path bound to a field name. It counts as valid only when the path is non-null, non-empty
 * and free of a forbidden substring that is built once when the class loads.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Bean;

@TypeInfo(
		group = "DataManagerApi",
		name = "SingleJsonPath"
	)
public class SingleJsonPath extends AbstractPath {

	public static final String PATH_SEPARATOR2 = "/";
	private static final String FORBIDDEN_SUBSTRING;
	
	// Decoded once at class load.
	static {
		// The key for each character cycles through seven values by index, and each character is
		// XORed with 17 XOR that key before the result is interned.
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 7) {
				case 0:
					key = 32;
					break;
				case 1:
					key = 110;
					break;
				case 2:
					key = 89;
					break;
				case 3:
					key = 74;
					break;
				case 4:
					key = 3;
					break;
				case 5:
					key = 84;
					break;
				default:
					key = 47;
					break;
			}
			chars[i] = (char) (chars[i] ^ (17 ^ key));
		}
		FORBIDDEN_SUBSTRING = new String(chars).intern();
	}
	
	public SingleJsonPath() {
	}

	public SingleJsonPath(String fieldName, String path) {
		super(fieldName, path);
	}
	
	@Override
	public boolean isValid() {
		// Validity depends on the path alone; fieldName is not checked.
		return isValidPath(path);
	}

	public static boolean isValidPath(String path) {
		// Null is tested first, so isEmpty and contains are never called on a null path.
		return path!=null && !path.isEmpty() && !path.contains(FORBIDDEN_SUBSTRING);
	}

	public SingleJsonPath(SingleJsonPath copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
	}

	@MethodAnnotation
	protected void assignFrom(SingleJsonPath copyFrom) {
		super.assignFrom(copyFrom);
	}

	@Override
	@MethodAnnotation
	public Bean deepCopy() {
		return new SingleJsonPath(this, null);
	}
	
}
