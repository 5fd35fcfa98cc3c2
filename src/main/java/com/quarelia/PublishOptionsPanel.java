/*
 * Edits a PublishTarget through three parts: an UploadOptionsPanel for upload options, an optional
 * wrapped description area, and a check box for opening the target after publishing. The
 * descriptionHidden flag is fixed at construction and decides whether buildContent creates the
 * description area. applyValue and collectValue test the same flag, so they touch that field only
 * when it was built. Both methods use components made in buildContent, so buildContent must run
 * first. Captions come from Messages, using keys from a table built at class load.
 */
package com.quarelia;

import javax.swing.BorderFactory;
import javax.swing.SwingConstants;

public class PublishOptionsPanel extends AbstractEditorPanel2<ItemKind3, PublishTarget, PublishOptionsPanel> {

    /**
     * Being final, the choice cannot change after buildContent; when true, descriptionArea stays
     * null.
     */
    private final boolean descriptionHidden;
    private UploadOptionsPanel uploadOptionsPanel;
    private BorderedPanel2 descriptionArea;
    private ThemedCheckBox openTargetCheckBox;

    public PublishOptionsPanel(Owner2 owner, com.quarelia.pub.EditorFactory factory, NameFilter3[] filters, NameFilter3 solutionProject, boolean sayPreparingAnalysis, boolean descriptionHidden) {
        super(owner, factory, filters, solutionProject, sayPreparingAnalysis);
        this.descriptionHidden = descriptionHidden;
    }

    @Override
    public ItemKind3 getKind() {
        return ItemKind3.INSTANCE;
    }

    @Override
    protected void buildContent() throws DefaultsException {
        uploadOptionsPanel = new UploadOptionsPanel(this, context, catalog, 0);

        String oldName = ItemKind3.getName9();
        uploadOptionsPanel.attach(this);
        uploadOptionsPanel.bind(this);


        add(uploadOptionsPanel, lookupStrings[1]);

        if (!descriptionHidden) {
            descriptionArea = new BorderedPanel2(uploadOptionsPanel, 3, 25);

            descriptionArea.setLineWrap(true);
            descriptionArea.setWrapStyleWord(true);
            descriptionArea.applyFont(font);
            descriptionArea.setBorder(BorderFactory.createEmptyBorder());
            // The first policy keeps room for its scrollbar even when the bar is not needed; the
            // second shows its bar only when the content overflows.
            ScrollPolicyPane scrollPane = new ScrollPolicyPane(descriptionArea, ScrollPolicy.AS_NEEDED_BUT_ALWAYS_ALLOCATE_SPACE, ScrollPolicy.AS_NEEDED);
            BaseLabel label = new CaptionLabel(this, com.quarelia.util.Messages.get(lookupStrings[2]) + "", scrollPane);
            label.applyFont(font);
            // Top alignment keeps the caption level with the first line of the multi-line area
            // instead of centred beside it.
            label.setVerticalAlignment(SwingConstants.TOP);
            addFontHolder(label);
            addWithLabel(label, scrollPane);

            setDescriptionTitle(com.quarelia.util.Messages.get(lookupStrings[0]));
        }

        openTargetCheckBox = createOpenTargetCheckBox();
        // The check box row takes its caption from table entry 3.
        addRow(com.quarelia.util.Messages.get(lookupStrings[3]) + "", openTargetCheckBox);

        if (com.quarelia.bean.Bean.getRegistryInstance() == null) {
            ItemKind3.setName("");
        }
    }


    @Override
    public void applyValue(PublishTarget view) {
        uploadOptionsPanel.setValue(view.uploadOptions);
        // After the value is applied, a null upload name makes the subpanel reset itself through
        // clear().
        if (view.uploadOptions.name == null) {
            uploadOptionsPanel.clear();
        }
        if (!descriptionHidden) {
            descriptionArea.setText(view.description);
        }
        openTargetCheckBox.setSelected(view.openTargetAfterPublishing);
    }


    @Override
    protected void collectValue(PublishTarget view) throws com.quarelia.util.ContextException {
        // This assignment comes first, so if getValue throws, view is left unchanged.
        view.uploadOptions = uploadOptionsPanel.getValue();

        if (!descriptionHidden) {
            // Only non-blank text is stored; for input "   " the trimmed text is empty and
            // view.description keeps whatever the caller passed in.
            String text = descriptionArea.getText().trim();
            if (text.length() > 0) {
                view.description = text;
            }
        }

        view.openTargetAfterPublishing = openTargetCheckBox.isSelected();
    }


	private static final String[] lookupStrings;
	// Decodes the string table once at class load; the second block uses another base key.
	static {
		String[] imported_strings = new String[4];
		int imported_strings_index = 0;
		String lookupString = "";
		int string_size = lookupString.length();
		char seed = 51;
		int string_part = -1;
		int xor_base = 68;
		boolean second_block = false;
		// Decoding runs in two passes that fill the same four-slot array in order. The first pass
		// uses seed 51 with base 68, and the second uses a second source with seed 11 and base 82.
		// In each pass, every segment's length is read from the character before it and its
		// characters are XORed with a seven-entry key cycled by position.
		if (string_size == 0) lookupStrings = imported_strings; else while (true) {
			string_part = string_part + 1;
			char[] xor_chars = lookupString.substring(string_part, string_part + seed).toCharArray();
			int xor_count = 0;
			do {
				int xor_int;
				switch (xor_count % 7) {
				case 0:
					xor_int = 9;
					break;
				case 1:
					xor_int = 79;
					break;
				case 2:
					xor_int = 29;
					break;
				case 3:
					xor_int = 7;
					break;
				case 4:
					xor_int = 84;
					break;
				case 5:
					xor_int = 25;
					break;
				default:
					xor_int = 79;
				}
				xor_chars[xor_count] = (char) (xor_chars[xor_count] ^ (xor_base ^ xor_int));
				xor_count++;
			} while (xor_count < xor_chars.length);
			String decrypted_string = new String(xor_chars);
			decrypted_string = decrypted_string.intern();
			imported_strings[imported_strings_index++] = decrypted_string;
			string_part = string_part + seed;
			if (string_part < string_size) {
				seed = lookupString.charAt(string_part);
				continue;
			}
			// The table is published only when the second pass ends; the end of the first pass
			// resets the cursor, seed and base and loops again.
			if (second_block) {
				lookupStrings = imported_strings;
				break;
			}
			lookupString = "";
			string_size = lookupString.length();
			seed = 11;
			string_part = -1;
			xor_base = 82;
			second_block = true;
		}
	}
}
