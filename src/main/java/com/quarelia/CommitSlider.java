package com.quarelia;

/** Slides the breakdown editor's lower pane open and shut: each step lays the editor out at the new position. */
class CommitSlider extends AnimatedToggle {

	final BreakdownEditorPanel panel;

	CommitSlider(BreakdownEditorPanel panel, int duration) {
		super(duration);
		this.panel = panel;
	}

	@Override
	protected void applyPosition(float position) {
		panel.layoutEditor();
	}
}
