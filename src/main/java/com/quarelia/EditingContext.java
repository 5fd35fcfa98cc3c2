package com.quarelia;

/**
 * The editing state of a {@link TextEditorPanel}: whether its text pane is
 * being edited (then the pane is the active component and playback calls go
 * to its display) or the panel only shows its content (then its view is the
 * active component).
 */
public class EditingContext {
	private final TextEditorPanel owner;
	private boolean active;

	public EditingContext(TextEditorPanel owner) {
		this.owner = owner;
	}

	/**
	 * Starts editing in the panel's text pane.
	 * @param wrapping whether the text wraps at the width of its view (the pane
	 *        itself tracks that; nothing more is kept here)
	 */
	public void activate(boolean wrapping) {
		this.active = true;
	}

	/** Ends editing: the panel's view shows the content. */
	public void deactivate() {
		this.active = false;
	}

	/**
	 * The component that shows the content now: the text pane while editing,
	 * else the panel's view (null while the panel has none).
	 */
	public Object getActiveComponent() {
		final PaneBinding peer = owner.editorPeer;
		if (peer == null) return null;
		return active ? peer.pane : peer.selection;
	}

	/**
	 * The edit commands of the panel's text pane (over the pane's editing callbacks); a panel without a pane
	 * yet has none, so they act on nothing.
	 */
	public CommandStack getCommands() {
		final PaneBinding peer = owner.editorPeer;
		if (peer == null || !(peer.pane instanceof EditableTextPane)) return new CommandStack(null);
		return new CommandStack(((EditableTextPane) peer.pane).getCallbacks());
	}
}
