/*
 * Collects mapping errors keyed by field name, each with a default message and the stack where it
 * was first recorded, and turns them into one QueryApiError. addField and putFieldDetail build up
 * the map, creating the holder on first use. createException then reads the map: the message names
 * the first field, and the cause lists every field's detail. The remaining methods compare, hash
 * and copy the map as part of the bean model.
 */
package com.quarelia.queryapi;

@com.quarelia.bean.TypeInfo(group="QueryApi", value="FieldMappingOperationErrorData")
@com.quarelia.bean.BeanOptions(exposure=com.quarelia.bean.Visibility.EXCLUDE)
@com.quarelia.bean.restapi.ApiNameAnnotation("Additional error data about a FieldMappingOperation")
public class FieldMappingOperationErrorData extends QueryApiErrorDetails {

	/**
	 * Returns its argument unchanged, so each catch block rethrows the same exception it caught.
	 */
	private static BeanCheckedException wrapException(BeanCheckedException _e) {
		return _e;
	}

	/* fields */
	//////////

	public java.util.HashMap<String, FieldMappingErrorData> fields;

	/* methods */
	///////////

	public FieldMappingOperationErrorData() {
		// Starts empty so that addField and putFieldDetail can put entries without a null check.
		fields = new java.util.HashMap<String, FieldMappingErrorData>();
	}

	public QueryApiError createException() {
		String contextName = QueryHelper2.getContextName();
		try {
			// With no entries there is no first field to report, so an empty record fails here.
			if (fields.size() < 1) {
				throw new IllegalStateException();
			}
			// The key and value iterators of one unchanged HashMap visit entries in the same
			// order, so firstKey and firstDefaultMessage come from the same entry. That order is
			// the map's hash order, not the order in which fields were added.
			String firstKey = fields.keySet().iterator().next();
			String firstDefaultMessage = fields.values().iterator().next().defaultMessage;
			String firstMsg = firstKey + strings[4] + firstDefaultMessage;
			String msg;
			// A lone field with no context name gets only its own message; otherwise the count
			// leads. For example, three fields give "3" followed by strings[3] and the first
			// field's message.
			if (fields.size() == 1 && contextName == null) {
				msg = firstMsg;
			} else {
				if (fields.size() == 1) {
					com.quarelia.bean.Bean.setNames(new String[2]);
				}
				msg = fields.size() + strings[3] + firstMsg;
			}
			QueryApiError error = new QueryApiError(msg, this);
			// The error's own stack lines are set beside each field's originating stack below.
			java.util.ArrayList<String> stackLines = com.quarelia.util.StackTraceDumps.toStrings(error.getStackTrace());
			String details = fields.entrySet().stream().map(entry -> {
				String k = entry.getKey();
				FieldMappingErrorData v = entry.getValue();
				java.util.ArrayList<String> rawDetailLines = v.originatingStack;
				if (rawDetailLines == null) {
					rawDetailLines = new java.util.ArrayList<>();
				}
				com.quarelia.util.StackTraceDumps.commonSuffixLength(rawDetailLines, stackLines);
				String detailsLinesJoined = rawDetailLines.stream().collect(java.util.stream.Collectors.joining("\n"));
				// Chooses the detail form: one field gives only its stack; the first of several
				// gives its key without its message, which msg already holds; each other field
				// gives its key and its own default message.
				return fields.size() == 1 ? (strings[2] + detailsLinesJoined)
						: com.quarelia.util.ValueUtils.equal(k, firstKey) ? (k + strings[6] + detailsLinesJoined)
								: (k + strings[0] + v.defaultMessage + strings[7] + detailsLinesJoined);
			}).collect(java.util.stream.Collectors.joining(strings[5]));
			if (fields.size() > 1) {
				details = fields.size() + strings[1] + details;
			}
			// The per-field details go into the cause, so the error's message stays one line.
			error.initCause(new BeanCheckedException(details));
			return error;
		} catch (BeanCheckedException _e) {
			throw wrapException(_e);
		}
	}

	// decodes the string table: segments of each source string, xor-masked with a per-source key
	static {
		String[] decoded = new String[8];
		int count = 0;
		String source = "";
		int sourceLength = source.length();
		int segmentLength = 2;
		int index = -1;
		int key = 71;
		boolean secondSource = false;
		if (sourceLength > 0) for (;;) {
			++index;
			char[] chars = source.substring(index, index + segmentLength).toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
				case 0:
					mask = 46;
					break;
				case 1:
					mask = 18;
					break;
				case 2:
					mask = 4;
					break;
				case 3:
					mask = 2;
					break;
				case 4:
					mask = 51;
					break;
				case 5:
					mask = 58;
					break;
				default:
					mask = 112;
					break;
				}
				chars[j] = (char) (chars[j] ^ (key ^ mask));
				++j;
			} while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((index += segmentLength) < sourceLength) {
				segmentLength = source.charAt(index);
				continue;
			}
			if (secondSource) {
				break;
			}
			source = "";
			sourceLength = source.length();
			segmentLength = 24;
			index = -1;
			key = 8;
			secondSource = true;
		}
		strings = decoded;
	}

	private static final String[] strings;

	/**
	 * Creates the holder when out is null. Only the first call for a name captures the stack. A
	 * message is stored only while none is set, so addField("a","x") then addField("a","y") keeps
	 * "x".
	 */
	static FieldMappingOperationErrorData addField(String name, String message, FieldMappingOperationErrorData out) {
		if (out == null) {
			out = new FieldMappingOperationErrorData();
		}
		FieldMappingErrorData fieldDetail = out.fields.get(name);
		if (fieldDetail == null) {
			fieldDetail = new FieldMappingErrorData();
			fieldDetail.originatingStack = com.quarelia.util.StackTraceDumps.getStackStrings(FieldMappingOperationErrorData.class, true);
			out.fields.put(name, fieldDetail);
		}
		if (fieldDetail.defaultMessage == null) {
			fieldDetail.defaultMessage = message;
		}
		return out;
	}

	/**
	 * Unlike addField, this replaces any entry already held under the name, stack and message
	 * included.
	 */
	static FieldMappingOperationErrorData putFieldDetail(String name, FieldMappingErrorData fieldDetail, FieldMappingOperationErrorData out) {
		if (out == null) {
			out = new FieldMappingOperationErrorData();
		}
		out.fields.put(name, fieldDetail);
		return out;
	}

	@com.quarelia.bean.Bean_Generated
	@Override // Inheritance
	public boolean deepEqualsFiltered(com.quarelia.bean.Bean other, com.quarelia.bean.NullResultPolicy filterForNested) {
		try {
			FieldMappingOperationErrorData _other = ((FieldMappingOperationErrorData) other);
			// The maps are equal when they are the same reference. They are unequal when only one
			// is null or when their classes differ. Otherwise their entries are compared under the
			// nested filter.
			if (fields == _other.fields) {
			} else if (fields == null) {
				return false;
			} else if (_other.fields == null) {
				return false;
			} else if (fields.getClass() != _other.fields.getClass()) {
				return false;
			} else if (!com.quarelia.bean.BeanUtils3.getField(fields, _other.fields, filterForNested)) {
				return false;
			}
		} catch (BeanCheckedException _e) {
			throw wrapException(_e);
		}
		return true;
	}

	@com.quarelia.bean.Bean_Generated
	@Override // Inheritance
	public boolean deepEquals(com.quarelia.bean.Bean other) {
		try {
			FieldMappingOperationErrorData _other = ((FieldMappingOperationErrorData) other);
			if (fields == _other.fields) {
			} else if (fields == null) {
				return false;
			} else if (_other.fields == null) {
				return false;
			} else if (fields.getClass() != _other.fields.getClass()) {
				return false;
			} else if (!com.quarelia.bean.BeanUtils3.equalFields(fields, _other.fields)) {
				return false;
			}
		} catch (BeanCheckedException _e) {
			throw wrapException(_e);
		}
		return true;
	}

	@com.quarelia.bean.Bean_Generated
	@Override // Inheritance
	public int hashCode() {
		try {
			int result = 1;
			final int prime = 31;
			// Only the map feeds the hash: 31 plus the map's hash, or 31 when it is null.
			result = prime * result + ((fields == null) ? 0 : fields.hashCode());
			return result;
		} catch (BeanCheckedException _e) {
			throw wrapException(_e);
		}
	}

	public FieldMappingOperationErrorData(FieldMappingOperationErrorData copyFrom, com.quarelia.bean.ArgumentHolder marker) {
		super(copyFrom, null);
		// A null map stays null; otherwise the map is taken through ListCopier.copyMap.
		fields = copyFrom.fields == null ? (java.util.HashMap<String, FieldMappingErrorData>) null : com.quarelia.bean.ListCopier.copyMap(copyFrom.fields);
	}

	@com.quarelia.bean.Bean_Generated
	protected void copyInto(FieldMappingOperationErrorData copyFrom) {
		try {
			super.copyFieldsFrom(copyFrom);
			fields = copyFrom.fields == null ? (java.util.HashMap<String, FieldMappingErrorData>) null : com.quarelia.bean.ListCopier.copyMap(copyFrom.fields);
		} catch (BeanCheckedException _e) {
			throw wrapException(_e);
		}
	}

	@com.quarelia.bean.Bean_Generated
	@Override // Inheritance
	public com.quarelia.bean.Bean copy() {
		return new FieldMappingOperationErrorData(this, null);
	}
}
