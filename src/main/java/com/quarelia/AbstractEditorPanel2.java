package com.quarelia;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JPanel;

import com.quarelia.pub.EditorFactory;
import com.quarelia.util.ContextException;

/**
 * The panel that edits the options of one publish target: D is the kind of content that the target publishes, C the
 * target and P the panel itself. Its controls are built by {@link #buildContent()}; {@link #applyValue} shows a target
 * in them and {@link #collectValue} writes them back into one.
 */
public abstract class AbstractEditorPanel2<D extends AbstractDisplayItem<D, C, P>, C extends ContainerItem<D, C, P>, P extends AbstractEditorPanel2<D, C, P>> extends ItemComponent<D, C, P> {

	private static final long serialVersionUID = 1L;

	/** The editor whose document is published. */
	protected final EditorFactory context;

	/** The types of file that the target may publish to. */
	protected final NameFilter3[] catalog;

	/** The type that is chosen at first. */
	protected final NameFilter3 initialType;

	/** Whether a type must be chosen. */
	protected final boolean requireType;

	/** The font of the panel's text, as it stands when the controls are built (see {@link #setBaseFont(Font)}). */
	protected Font font;

	/** The title of the panel's description (see {@link #setDescriptionTitle(String)}); null until one is set. */
	private String descriptionTitle;

	public AbstractEditorPanel2(Owner2 owner, EditorFactory context, NameFilter3[] catalog, NameFilter3 initialType, boolean requireType) {
		super(owner);
		this.context = context;
		this.catalog = catalog;
		this.initialType = initialType;
		this.requireType = requireType;
	}

	/** The kind of content that the targets which the panel edits publish. */
	public abstract D getKind();

	/** Builds the panel's controls. */
	protected abstract void buildContent() throws DefaultsException;

	/** Shows the given target in the panel's controls. */
	public abstract void applyValue(C target);

	/** Writes what the panel's controls show into the given target. */
	protected abstract void collectValue(C target) throws ContextException;

	/** Creates the components of the panel, in its font, once it is first shown. */
	@Override
	protected void buildUi() throws Exception {
		font = getFont();
		buildContent();
	}

	@Override
	protected void setBaseFont(Font font) {
		super.setBaseFont(font);
		this.font = font;
	}

	/** Lets the text of the component follow the panel's text size (see {@link #addThemeable(FontHolder)}). */
	protected void addFontHolder(FontHolder holder) {
		addThemeable(holder);
	}

	/** Adds a row of the field with the label before it. Returns the row; hiding it hides the field. */
	protected JPanel addWithLabel(BaseLabel label, Component field) {
		return addRow(label, field);
	}

	/** Sets the title under which the panel's description is shown. */
	protected void setDescriptionTitle(String title) {
		this.descriptionTitle = title;
	}

	/** The title under which the panel's description is shown; null where it has none. */
	public String getDescriptionTitle() {
		return descriptionTitle;
	}

	/** The check box that opens the target once it is published, in the panel's font; its row's label names it. */
	protected ThemedCheckBox createOpenTargetCheckBox() {
		final ThemedCheckBox checkBox = createCheckBox();
		checkBox.applyFont(font);
		addFontHolder(checkBox);
		return checkBox;
	}
}
