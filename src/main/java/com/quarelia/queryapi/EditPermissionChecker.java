package com.quarelia.queryapi;

import java.util.List;

class EditPermissionChecker implements FilterEvaluator {

	final NodeResolver delegate;

	EditPermissionChecker(NodeResolver delegate) {
		this.delegate = delegate;
	}

	@Override
	public boolean matchesKey(SingleInputOperation source, FieldList keys) {
		if (!keys.isEditable()) {
			// Keys are not editable
			return false;
		}

		// Walk up the inputs of the operations to the original source:
		QueryNode input = source;
		while (!(input instanceof SourceNode)) {
			if (input instanceof SingleInputOperation) {
				input = ((SingleInputOperation) input).input;
			} else {
				source.dump(System.err);
				throw new IllegalStateException(message);
			}
		}

		// Delegate edit permission test to original source
		try {
			return delegate.getPermissions((SourceNode)input).matches(source, keys);
		}
		catch(QueryException ex){
			if (ex.getErrorCode()==ErrorCode2.EDIT_UNSUPPORTED){
				return false;
			}
			
			throw ex;
		}
	}

	@Override
	public boolean matchesFields(AppendOperation source, List<FieldList> keys) {
		// Editing append output is not supported
		return false;
	}

	@Override
	public boolean matchesRange(BinaryQuery query, FieldList from, FieldList to) {
		// Editing range output is not supported
		return false;
	}
	private static final String message;

	// Decodes the message string
	static {
		char[] chars = "".toCharArray();
		int index = 0;
		if (chars.length > 0) do {
			int mask;
			switch (index % 7) {
			case 0:
				mask = 50;
				break;
			case 1:
				mask = 42;
				break;
			case 2:
				mask = 36;
				break;
			case 3:
				mask = 85;
				break;
			case 4:
				mask = 36;
				break;
			case 5:
				mask = 117;
				break;
			default:
				mask = 49;
				break;
			}
			chars[index] ^= (char) (56 ^ mask);
			index++;
		} while (index < chars.length);
		message = new String(chars).intern();
	}
}
