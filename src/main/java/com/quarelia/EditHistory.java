/*
 * Whole-text undo/redo for a TextUndoSupport editor, kept in three lists. history holds committed
 * states with the current one last, undoStack gathers interim snapshots from saveState, and
 * redoStack holds states stepped back from. undo and redo move snapshots between history and
 * redoStack and write them into the pane inside a compound edit. reset seeds history with the
 * pane's text.
 */
package com.quarelia;

import java.util.Iterator;
import java.util.LinkedList;

class EditHistory {
	
	private final LinkedList<String> undoStack;
	private final LinkedList<String> history;
	private final LinkedList<String> redoStack;
	final TextUndoSupport editor;
	
	EditHistory(TextUndoSupport editor) {
		this.editor = editor;
		this.undoStack = new LinkedList<String>();
		this.history = new LinkedList<String>();
		this.redoStack = new LinkedList<String>();
	}
	
	public void recordState(String text) {
		// Null is stored as empty text, so the equals call below never meets a null.
		if(null==text) {
			text = "";
		}
		
		// skip the entry if it repeats the latest one
		if(history.size()>0 && history.get(history.size()-1).equals(text)) {
			return;
		}
		
		this.history.add(text); 
	}
	
	public boolean canUndo() {
		// The last entry is the current state, so undo needs at least two.
		return this.history.size()>1;
	}

	public void undo() {
	    final int mode = HtmlEditorHelper.modeCode();
		if (this.history.size() > 1) {
			// Pending interim snapshots move to redoStack newest first; when the mode code is
			// non-zero, only the newest moves.
			for(Iterator<String> it = this.undoStack.descendingIterator(); it.hasNext(); ) {
				String item = it.next();
				redoStack.add(item);
				if (mode != 0) {
					break;
				}
			}
			this.undoStack.clear();
			
			editor.beginCompound();
			try {
				// Example: history [a,b,c] becomes [a,b], c goes onto redoStack, and the pane
				// shows b after transformText.
				this.redoStack.add(this.history.pollLast());
				editor.textPane.setText(editor.transformText(this.history.getLast()));
				editor.onHistoryChanged();
			} finally {
				editor.endCompound();
			}
			
			editor.discardAll();
		}
		
	}

	public boolean canRedo() {
		return this.redoStack.size() > 0;
	}

	public void redo() {
		
		if(this.redoStack.size()>0) {
			editor.beginCompound();
			try {
				String next = this.redoStack.pollLast();
				editor.textPane.setText(editor.transformText(next));
				// The redone text is read back from the pane, so history ends with what the pane
				// shows after transformText.
				recordState(editor.textPane.getText());
				editor.onHistoryChanged();
			} finally {
				editor.endCompound();
			}
			
			editor.discardAll();
		}
		
	}

	public void reset() {
		this.history.clear();
		this.undoStack.clear();
		this.redoStack.clear();
		
		String text = editor.textPane.getText();
		this.history.add(text);
	}

	public void saveState() {
		this.undoStack.add(editor.textPane.getText());
	}

	public void commitText(String newText) {
	    final int mode = HtmlEditorHelper.getMode();
		
		this.redoStack.clear();
		
		int o = mode;
		if (newText != null) {
			for(String u : this.undoStack) {
				recordState(u);
				if (o == 0) {
					break;
				}
			}
			this.undoStack.clear();
			
			recordState(newText);
			recordState(editor.textPane.getText());
			editor.discardAll();
		}
	}

	public void seedRedoStack() {
		if(this.redoStack.size()==0) {
			this.redoStack.add(editor.textPane.getText());
		}
	}
}
