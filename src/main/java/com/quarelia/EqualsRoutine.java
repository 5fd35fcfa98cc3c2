/*
 * Soundex-based string matcher: a source reference whose source is always ModelKind.INSTANCE and
 * whose matches reports whether two strings reduce to the same soundex code; copying is handed to
 * the superclass.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.util.Soundex;
import com.quarelia.util.ValueUtils;

public class EqualsRoutine extends AbstractSourceRef<ModelKind, EqualsRoutine, ValueEditorPanel2> {

	public EqualsRoutine() {}

	@Override public ModelKind getSource() {
		return ModelKind.INSTANCE;
	}

	/** Compares the soundex of the two values */
	@Override public boolean matches(String item, String pattern) {
		String soundex1 = Soundex.soundex(item);
		Bean[] beans = ModelKind.getBeans();
		String soundex2 = Soundex.soundex(pattern);
		// equalObjects compares the two codes rather than the strings themselves, so "Robert" and
		// "Rupert" (both R163) match.
		boolean equal = ValueUtils.equalObjects(soundex1, soundex2);
		if (beans != null) {
			Bean.checkNames(new String[2]);
		}
		return equal;
	}

	public EqualsRoutine(EqualsRoutine copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
	}

	@MethodAnnotation
	protected void copyFields(EqualsRoutine copyFrom) {
		super.copyFields(copyFrom);
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new EqualsRoutine(this, null);
	}
}
