package com.quarelia.datamodel;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import com.quarelia.FieldMeta;
import com.quarelia.util.StringUtil;
import com.quarelia.util.ValidationException;

/** Kinds of custom options that have no class of their own. */
public final class FieldKinds {

	/** A field chosen from one of the block's inputs ({@link FieldCustomOptionMeta}): its value is the field's name. */
	public static final FieldKind<FieldCustomOptionMeta> CUSTOM = new FieldKind<FieldCustomOptionMeta>() {

		@Override
		public ValueType getType(FieldCustomOptionMeta option) {
			return ValueType.TEXT;
		}

		@Override
		public void validate(FieldCustomOptionMeta option, Object value) throws ValidationException {
			if (option.mandatory && StringUtil.isBlank((String) value)) {
				throw missingValueError(option);
			}
		}

		@Override
		public void validateInput(FieldCustomOptionMeta option, Map<Integer, List<? extends FieldMeta>> fieldsByInputs,
				Object value) throws ValidationException {
			if (value instanceof String) {
				FirstModeListener.checkValues(fieldsByInputs, option.inputIndex == null ? 0 : option.inputIndex.intValue(),
						Collections.singletonList((String) value));
			}
		}
	};

	/** A yes/no option ({@link BooleanCustomOptionMeta}): any boolean is a value, and it is false where none is given. */
	public static final FieldKind<BooleanCustomOptionMeta> BOOLEAN = new FieldKind<BooleanCustomOptionMeta>() {

		@Override
		public ValueType getType(BooleanCustomOptionMeta option) {
			return ValueType.BOOLEAN;
		}

		@Override
		public void validate(BooleanCustomOptionMeta option, Object value) throws ValidationException {
		}

		@Override
		public Object getDefaultValue(BooleanCustomOptionMeta option) {
			return Boolean.FALSE;
		}
	};

	private FieldKinds() {
	}
}
