/*
 * Forms the shared part of an editor for a parameter definition: a wrapping description text area
 * and an optional check box, to which subclasses add their own fields. initComponents lays out the
 * rows and then fills them from the given meta, and readMeta later builds a new meta from the
 * current inputs. Subclasses hook in through loadSpecific and saveSpecific, which run after the
 * shared fields on each load and save.
 */
package com.quarelia;

import javax.swing.BorderFactory;
import javax.swing.SwingConstants;

import com.quarelia.datamodel.FlagStore;
import com.quarelia.util.InvalidInputException;
import com.quarelia.util.Messages;

public abstract class MetaConfigPanel<
		Definition extends DataSetItem<Definition, Meta, MetaConfig, Value, ValueConfig>,
		Meta extends ParameterDefinition<Definition, Meta, MetaConfig, Value, ValueConfig>,
		MetaConfig extends MetaConfigPanel<Definition, Meta, MetaConfig, Value, ValueConfig>,
		Value,
		ValueConfig extends FieldEditor<Definition, Meta, MetaConfig, Value, ValueConfig>>
		extends FormPanel {

	private final Meta meta;
	protected final DataSetOwner context;

	/**
	 * Supplies the definition whose createMeta gives readMeta a fresh meta to fill.
	 */
	public abstract Definition createDefinition();

	private BorderedPanel2 textArea;
	private ThemedCheckBox optionalBox;

	public MetaConfigPanel(DataSetOwner context, Meta meta) {
		super(context);

		this.context = context;
		this.meta = meta;
	}

	@Override
	protected final void initComponents() throws PanelInitException {

		// Layout must come first, because loadMeta writes into textArea and optionalBox, which
		// stay null until layoutComponents creates them.
		buildUi();
		loadMeta(meta);
	}

	protected void buildUi() throws PanelInitException {
		layoutComponents(this);
	}

	/** The size of the panel's text and its gaps (as {@link #setMetrics(float, int, int)}). */
	public void configure(float scale, int gap, int verticalGap) {
		setMetrics(scale, gap, verticalGap);
	}

	/** The panel that shows this one. */
	public void setContainer(AbstractPanelComponent<?> container) {
		setParentPanel(container);
	}

	protected final void layoutComponents(FormPanel container) {

		// Five rows by 25 columns with word wrap, placed in a scroll pane that the caption label
		// is tied to.
		textArea = new BorderedPanel2(this, 5, 25);
		textArea.setBorder(BorderFactory.createEmptyBorder());
		textArea.setFontSize(textSize);
		textArea.setWrapStyleWord(true);
		textArea.setLineWrap(true);

		ScrollPaneWithFont textAreaScrollPane = new ScrollPaneWithFont(textArea);
		CaptionLabel textAreaLabel = new FieldCaptionLabel(this, Messages.getString(STRINGS[0]) + "", textAreaScrollPane);
		String[] flags = DataSetItem.getFlags();
		addThemeable((FontHolder) textAreaLabel);

		textAreaLabel.setFontSize(textSize);
		textAreaLabel.setVerticalAlignment(SwingConstants.TOP);
		container.addRow(textAreaLabel, textAreaScrollPane);

		optionalBox = createCheckBox();
		container.addCheckBoxRow(Messages.getString(STRINGS[1]) + "", optionalBox);

		if (flags != null) {
			FlagStore.setFlags(new String[4]);
		}
	}

	private final void loadMeta(Meta meta) {
		textArea.setText(meta.description);
		optionalBox.setSelected(meta.optional);
		loadSpecific(meta);
	}

	protected abstract void loadSpecific(Meta meta);

	/**
	 * Builds a new meta rather than changing the one passed to the constructor. A description made
	 * only of whitespace is not stored, so the meta keeps whatever createMeta gave it, while "  x
	 * " is stored as "x". Any InvalidInputException from saveSpecific reaches the caller.
	 */
	public final Meta readMeta() throws InvalidInputException {
		ParameterDefinition def = createDefinition().createMeta();
		String description = textArea.getText().trim();
		if (description.length() > 0) {
			def.description = description;
		}
		def.optional = optionalBox.isSelected();
		saveSpecific((Meta) def);
		return (Meta) def;
	}

	protected abstract void saveSpecific(Meta meta) throws InvalidInputException;

	/** Shows a note under the fields, in the smaller text of a hint. */
	protected void setNote(String note) {
		createNote(note, com.quarelia.util.Palette.HINT);
	}

	private static final String[] STRINGS;

	// decodes the string table
	static {
		// Splits source into chunks: the first is 11 chars, and the char after each chunk gives
		// the next chunk's length. Each chunk is XORed with a key that cycles every seven
		// positions and is stored in order until the end of source is reached.
		String[] strings = new String[2];
		int count = 0;
		String source = "";
		int end = source.length();
		int chunkLength = 11;
		int pos = -1;
		if (end > 0) while (true) {
			pos++;
			char[] chars = source.substring(pos, pos + chunkLength).toCharArray();
			int i = 0;
			do {
				int k = i % 7;
				chars[i] = (char) (chars[i] ^ (95 ^ (k == 0 ? 123 : k == 1 ? 9 : k == 2 ? 91 : k == 3 ? 112 : k == 4 ? 71 : k == 5 ? 56 : 24)));
				i++;
			} while (i < chars.length);
			strings[count++] = new String(chars).intern();
			if ((pos += chunkLength) >= end) {
				break;
			}
			chunkLength = source.charAt(pos);
		}
		STRINGS = strings;
	}
}
