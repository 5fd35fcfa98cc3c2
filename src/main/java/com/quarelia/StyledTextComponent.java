package com.quarelia;

/**
 * A styled component that shows a line of text, as the column headers of the table views render theirs: the
 * {@link StyledComponent} under the name that its users hold it by.
 */
public class StyledTextComponent extends StyledComponent {

    public StyledTextComponent(boolean useLabel) {
        super(useLabel);
    }

    public StyledTextComponent(String text) {
        super(text);
    }
}
