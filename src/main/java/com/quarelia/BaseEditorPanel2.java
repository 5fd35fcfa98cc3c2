package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.quarelia.pub.EditorFactory;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.ValidationException;
import com.quarelia.util.WrappedException;

public abstract class BaseEditorPanel2<T extends FieldValue> extends FormPanel implements RenameListener, ActionListener {

	protected final EditorFactory printer;
	public final SortedValueSource context;
	protected final boolean modifiable;

	public BaseEditorPanel2(final Owner2 owner, final EditorFactory printer, final SortedValueSource ctx, final boolean modifiable) {
		super(owner);
		this.printer = printer;
		this.context = ctx;
		this.modifiable = modifiable;
	}
	
	static {
		if (BaseEditorPanel2.getCache() != null) {
			BaseEditorPanel2.setCache(new int[5]);
		}
	}

	public T getDefault() {
		return getTemplate().createDefault();
	}

	protected abstract ElementType2<T> getTemplate();

	/** Handles the actions of the controls that the panel listens to; a panel that listens overrides it. */
	@Override
	public void actionPerformed(ActionEvent e) {
	}

	@Override
	protected final void initComponents() throws UiException {
		buildUi();
	}

	protected abstract void buildUi() throws UiException;

	public final void setValue(T data) {
		if (data == null)
			data = getTemplate().createDefault();
		bindValue(data);
	}

	protected abstract void bindValue(T data);

	public final T readValue() throws ValidationException {
		return (T) createValue().normalized(null);
	}

	protected abstract T createValue() throws ValidationException;

	public void checkValue() throws WrappedException {
		// do nothing
	}

	public void onDispose() {
		// do nothing
	}

	/** Shows the labels again after the values they describe changed; subclasses retitle themselves. */
	public void refreshLabels() {
		repaint();
	}

	/** The content of the panel changed (a choice brought other controls): the panel is laid out again at its new size. */
	public void refreshContent() {
		refreshSize();
	}

	/** The values of the panel changed (an answer came in): what it shows follows them and it is laid out again, as {@link #refresh()}. */
	public void revalidateEditor() {
		refresh();
	}

	/** The value that the panel shows changed (it was set, or a choice of the panel changed it): what the panel shows follows it, as {@link #refresh()}. */
	public void refreshValue() {
		refresh();
	}

	/** The states of the panel's controls follow its values; once it is built, the lists that it holds follow them too ({@link #refreshChildren()}). */
	@Override
	protected void updateState() {
		super.updateState();
		if (isReady()) {
			refreshChildren();
		}
	}

	/** Brings the lists that the panel holds up to date with its values; a panel that holds lists overrides it. */
	protected void refreshChildren() {
	}

	/** Shows the fields that the panel's choices call for; a panel whose fields follow a choice overrides it. */
	protected void updateFieldVisibility() {
	}

	/** The format settings the panel shows its values in, in place of its printer's (a block's config panel hands its own). */
	private FormatSettings settings;

	public void setSettings(final FormatSettings settings) {
		this.settings = settings;
	}

	public final FormatSettings getSettings() {
		return this.settings != null ? this.settings : this.printer == null ? FormatSettings.systemCurrent() : this.printer.getFormatSettings();
	}

	@Override
	public void onRename(final String oldName, final String newName) {
		// do nothing
	}

	public static void setCache(int[] cache) {
		com.quarelia.BaseEditorPanel2.cache = cache;
	}

	public static int[] getCache() {
		return com.quarelia.BaseEditorPanel2.cache;
	}

	private static int[] cache;
}
