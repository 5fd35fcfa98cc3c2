package com.quarelia;

/**
 * The text pane that edits a caption in place where the platform mode asks for
 * the font-aware editor (see {@link EditableField#createTextComponent(boolean)}).
 */
@SuppressWarnings("serial")
public class SegmentTask extends FontAwareComponent {
}
