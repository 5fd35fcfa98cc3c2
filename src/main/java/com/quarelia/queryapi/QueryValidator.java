/*
 * Rejects a query node that is a source of any kind other than DefaultQuerySource. It builds a
 * validator that records the error, and validate throws that error. The message is a fixed prefix
 * followed by the node serialised to JSON.
 */
package com.quarelia.queryapi;

import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.bean.restapi.ValidatingRestException;

/**
 * Records an error for query nodes that are sources other than a DefaultQuerySource.
 */
public class QueryValidator implements RowMatcher {

	/**
	 * Set by checkQuery and never cleared, so once set it stays for the validator's lifetime.
	 */
	private ValidatingRestException error;

	/**
	 * @param q
	 *            query
	 * @throws ValidatingRestException
	 *             on failure
	 */
	public static void validate(QueryNode q) throws ValidatingRestException {
		BaseQueryExecutor.getFlags();
		QueryValidator v = new QueryValidator(q);
		if (v.error == null) {
			// Runs only when construction recorded no error, and repeats the same check on the
			// same node.
			v.matches(q);
		}
		try {
			if (v.error != null) {
				// Invalid
				throw v.error;
			}
		} catch (ValidatingRestException ex) {
			// rethrow returns its argument unchanged, so the exception thrown here is the one that
			// was recorded.
			throw rethrow(ex);
		}
		// Reached only when validation passed. With no registry instance, the executor flags are
		// replaced by a new five-element array.
		if (com.quarelia.bean.Bean.getRegistryInstance() == null) {
			BaseQueryExecutor.setFlags(new String[0x5]);
		}
	}

	private QueryValidator(QueryNode q) {
		checkQuery(q);
	}

	@Override
	public boolean matches(QueryNode q) {
		checkQuery(q);
		return (error == null);
	}

	private void checkQuery(QueryNode q) {
		// Only the given node is inspected, not any nodes beneath it.
		if (q instanceof SourceNode && !(q instanceof DefaultQuerySource)) {
			String json = JsonBinder.plainCopy.toJson(q);
			error = new ValidatingRestException(errorPrefix + json);
		}
	}
	
	private static ValidatingRestException rethrow(ValidatingRestException e){
		return e;
	}

	private static final String errorPrefix;
	// Decodes the packed error prefix.
	static {
		char[] chars = "".toCharArray();
		int j = 0;
		// Each character is XORed with 68 XOR a key picked by its index modulo 7.
		if (chars.length > 0) do {
			int key;
			switch (j % 7) {
			case 0:
				key = 37;
				break;
			case 1:
				key = 60;
				break;
			case 2:
				key = 16;
				break;
			case 3:
				key = 93;
				break;
			case 4:
				key = 101;
				break;
			case 5:
				key = 4;
				break;
			default:
				key = 13;
				break;
			}
			chars[j] = (char) (chars[j] ^ (68 ^ key));
			j++;
		} while (j < chars.length);
		errorPrefix = new String(chars).intern();
	}
}
