package com.quarelia;

public class ParameterSpec {
	public String name;
	public String label;
	public boolean readOnly;
	public boolean hidden;
	public boolean multiline;
	public boolean secret;
	public String defaultValue;
	public Boolean overridden = null;
	public boolean loaded = false;
	public boolean dirty = false;
	/** Whether editing starts with the whole text selected; null leaves it to the kind of text field. */
	public Boolean selectAllOnEdit = null;
	/** Whether editing that does not select the text starts with the caret after it. */
	public boolean caretAtEnd = false;
	/** Whether the edited text is trimmed before it is taken. */
	public boolean trimText = false;
	/** Whether editing starts on a double click instead of a single one. */
	public boolean requireDoubleClick = false;
	/** Whether the click that starts editing is passed on to the text component. */
	public boolean redispatchClick = false;
	/** Whether the text is shown floating over the view (an overlay) rather than in its own place. */
	public boolean floating = false;
	
	public ParameterSpec(String nameArg, String labelArg, boolean readOnlyArg, boolean multilineArg, boolean secretArg, String defaultValueArg, boolean hiddenArg) {
		name = nameArg;
		label = labelArg;
		readOnly = readOnlyArg;
		hidden = hiddenArg;
		multiline = multilineArg;
		secret = secretArg;
		defaultValue = defaultValueArg;
	}
}
