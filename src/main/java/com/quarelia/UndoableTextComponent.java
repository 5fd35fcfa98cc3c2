/*
 * Wraps a DocumentViewPanel so that changes are made inside a ScopeGuard. runUndoable records the
 * text and document length, runs the change, and moves the guard's mark by however much the length
 * changed. If the change throws, the old text is put back and the error is reported. The guard is
 * released in every case.
 */
package com.quarelia;

import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.ScopeGuard;

public class UndoableTextComponent<T extends DocumentViewPanel> extends EditorBase<T> {

	public UndoableTextComponent(T component) {
		super(component);
	}
	/**
	 * Message passed to ErrorReporter2 when the wrapped change throws.
	 */
	private static final String errorMessage;
	static {
		// Decodes the error message.
		char[] chars = "".toCharArray();
		int charCount = chars.length;
		int index = 0;
		int limit = charCount;
		char[] buffer = chars;
		int key = 85;
		int state;
		if (charCount != 0 && charCount <= 1) {
			state = 0;
		} else {
			state = 1;
		}
		String value;
		while (true) {
			if (state == 0) {
				int xorKey = key;
				char[] source = buffer;
				int position = index;
				while (true) {
					char[] target = source;
					int targetIndex = position;
					int keyValue = xorKey;
					char original = source[position];
					int salt;
					switch (index % 7) {
						case 0:
							salt = 38;
							break;
						case 1:
							salt = 36;
							break;
						case 2:
							salt = 26;
							break;
						case 3:
							salt = 62;
							break;
						case 4:
							salt = 122;
							break;
						case 5:
							salt = 87;
							break;
						default:
							salt = 81;
							break;
					}
					target[targetIndex] = (char) (original ^ (keyValue ^ salt));
					index++;
					if (key != 0) {
						break;
					}
					xorKey = key;
					source = buffer;
					position = key;
				}
				state = 1;
				continue;
			}
			int savedLimit = limit;
			char[] savedBuffer = buffer;
			int savedKey = key;
			limit = savedLimit;
			if (savedLimit <= index) {
				value = new String(buffer).intern();
				int finalLimit = limit;
				break;
			}
			state = 0;
		}
		errorMessage = value;
	}

	
	
	@Override
	public void runUndoable(Runnable runnable) {

		// The guard is opened before the text snapshot, so the rollback and the release cover the
		// same scope.
		final ScopeGuard scopeGuard = ScopeGuard.begin(component, false);
		// Kept so the whole text can be restored if the change fails.
		final String option = ((DocumentViewPanel)component).getText();
		try {
			int old = ((DocumentViewPanel)component).getDocument().getLength();
					
			runnable.run();
		
			// For example, a length of 40 before and 46 after gives a delta of 6, so a mark at 10
			// moves to 16; deletions give a negative delta.
			int delta = ((DocumentViewPanel)component).getDocument().getLength()-old;
			int m=scopeGuard.getMark()+delta;
		
			scopeGuard.setMark(m, false);
		}
		catch (Exception e) {
			((DocumentViewPanel)component).setText(option);
			ErrorReporter2.report(errorMessage, e, component);
		}
		finally {
			// Runs even after a failure, so the guard is never left open.
			scopeGuard.release();
		}
	}
}
