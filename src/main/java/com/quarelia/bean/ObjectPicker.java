package com.quarelia.bean;

import com.quarelia.AppFileChooser;
import com.quarelia.AppMenuItem;
import com.quarelia.AppScrollPane;
import com.quarelia.AppTextArea;
import com.quarelia.ByteArraySource;
import com.quarelia.ClipboardSupport;
import com.quarelia.Dialogs;
import com.quarelia.PopupController;
import com.quarelia.ExtensionFileFilter;
import com.quarelia.FileDialogs2;
import com.quarelia.Fonts;
import com.quarelia.Icons;
import com.quarelia.LinkStyle;
import com.quarelia.ListSupport;
import com.quarelia.RowLayout;
import com.quarelia.UserSettings;
import com.quarelia.ValueLabel;
import com.quarelia.AppLog;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.Messages;
import com.quarelia.TextFormats;
import com.quarelia.util.TextUtil;
import com.quarelia.util.res.Resource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionListener;

/**
 * Panel for choosing, creating, editing, importing and exporting a bean value
 * of one of a set of supported classes.
 */
public class ObjectPicker extends JPanel implements BeanValueEditor
{
	private static final String DIRECTORY_PREFERENCE_KEY;
	static final DataFlavor STREAM_FLAVOR;
	static final DataFlavor ALTERNATE_STREAM_FLAVOR;
	private final ToolButton editButton;
	private final ToolButton clearButton;
	private final ToolButton changeTypeButton;
	private final ToolButton importButton;
	private final ToolButton exportButton;
	final Class[] beanClasses;
	private final JLabel valueLabel;
	Bean value;
	/** The binding of the bean field that this picker edits (its title names the value, its panel is the editor of the owning bean). */
	protected FieldBinding property;
	private static final String[] STRINGS;

	static {
		String[] table = new String[58];
		int count = unpack(table, 0, "", '\u0003', 90);
		unpack(table, count, "", ']', 33);
		STRINGS = table;
		DIRECTORY_PREFERENCE_KEY = STRINGS[32];
		try {
			STREAM_FLAVOR = new DataFlavor(STRINGS[47]);
			ALTERNATE_STREAM_FLAVOR = new DataFlavor(STRINGS[31]);
		} catch (Exception e) {
			throw new Error(e);
		}
	}

	/**
	 * Splits the data into length-prefixed chunks, decodes each one into the table
	 * and returns the next free index.
	 */
	private static int unpack (String[] table, int count, String data, int firstLength, int key) {
		int dataLength = data.length();
		int chunkLength = firstLength;
		int pos = 0;
		if (data.isEmpty()) return count;
		while (true) {
			table[count++] = decode(data.substring(pos, pos + chunkLength), key);
			pos += chunkLength;
			if (pos >= dataLength) return count;
			chunkLength = data.charAt(pos);
			pos++;
		}
	}

	private static String decode (String chunk, int key) {
		char[] chars = chunk.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
				case 0: mask = 62; break;
				case 1: mask = 72; break;
				case 2: mask = 26; break;
				case 3: mask = 38; break;
				case 4: mask = 119; break;
				case 5: mask = 73; break;
				default: mask = 74; break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}

	public ObjectPicker (boolean showClearButton, boolean showLabel, Class beanClass) {
		this(showClearButton, showLabel, true, true, new Class[]{beanClass});
	}

	public ObjectPicker (boolean showClearButton, boolean showLabel, boolean showImport, boolean showExport, Class beanClass) {
		this(showClearButton, showLabel, showImport, showExport, new Class[]{beanClass});
	}

	public ObjectPicker (boolean showClearButton, boolean showLabel, Class[] classes) {
		this(showClearButton, showLabel, true, true, classes);
	}

	public ObjectPicker (boolean showClearButton, boolean showLabel, boolean showImport, boolean showExport, Class[] classes) {
		super(new RowLayout());
		this.editButton = BeanEditorPanel.createButton(Messages.get(STRINGS[30]));
		valueLabel = new ValueLabel();
		this.beanClasses = classes;
		if (showLabel) {
			add(valueLabel, STRINGS[16]);
		}
		this.editButton.setStyle(LinkStyle.LINK);
		this.editButton.addActionListener(new RefreshListener(this));
		add(this.editButton, STRINGS[9]);
		if (showClearButton) {
			clearButton = BeanEditorPanel.createButton(Messages.get(STRINGS[27]));
			clearButton.addActionListener(new ClearActionListener(this));
			add(clearButton, STRINGS[25]);
		} else {
			clearButton = null;
		}
		// Changing the type only makes sense when there is more than one class to choose from
		if (classes.length > 1) {
			changeTypeButton = BeanEditorPanel.createButton(Messages.get(STRINGS[15]));
			changeTypeButton.addActionListener(new ActionDelegate2(this));
			add(changeTypeButton, STRINGS[35]);
		} else {
			changeTypeButton = null;
		}
		if (showImport) {
			importButton = BeanEditorPanel.createButton(Messages.get(STRINGS[21]));
			JPopupMenu menu = new JPopupMenu();
			JMenuItem fromFile = new AppMenuItem(Messages.get(STRINGS[10]) + STRINGS[29]);
			fromFile.addActionListener(new OwnerActionListener(this));
			menu.add(fromFile);
			JMenuItem paste = new AppMenuItem(Messages.get(STRINGS[42]));
			paste.addActionListener(new SelectActionListener(this));
			menu.add(paste);
			new PopupController(menu, importButton);
			add(importButton, STRINGS[35]);
		} else {
			importButton = null;
		}
		if (showExport) {
			exportButton = BeanEditorPanel.createButton(Messages.get(STRINGS[49]));
			JPopupMenu menu = new JPopupMenu();
			JMenuItem toFile = new AppMenuItem(Messages.get(STRINGS[33]) + STRINGS[0]);
			toFile.addActionListener(new ApplyActionListener(this));
			menu.add(toFile);
			JMenuItem copy = new AppMenuItem(Messages.get(STRINGS[43]));
			copy.addActionListener(new TargetActionListener(this));
			menu.add(copy);
			new PopupController(menu, exportButton);
			add(exportButton, STRINGS[35]);
		} else {
			exportButton = null;
		}
		setBackground(Color.white);
	}

	@Override
	public boolean isValueValid () {
		if (value == null && property.required) {
			editButton.requestFocus();
			Dialogs.showMessage(this, Messages.get(STRINGS[41]), Messages.format(STRINGS[46], new Object[]{property.getTitle()}));
			return false;
		}
		return true;
	}

	@Override
	public JComponent getEditorComponent () {
		return this;
	}

	@Override
	public JComponent getComponent2 () {
		return getEditorComponent();
	}

	@Override
	public void setListener (FieldBinding binding) {
		this.property = binding;
	}

	@Override
	public boolean isModified () {
		return true;
	}

	@Override
	public void setEnabled (boolean enabled) {
		super.setEnabled(enabled);
		if (clearButton != null) {
			clearButton.setEnabled(enabled);
		}
		if (exportButton != null) {
			exportButton.setEnabled(enabled);
		}
		if (importButton != null) {
			importButton.setEnabled(enabled);
		}
		if (editButton != null) {
			editButton.setEnabled(enabled);
		}
		if (changeTypeButton != null) {
			changeTypeButton.setEnabled(enabled);
		}
	}

	@Override
	public Bean getValue () {
		return value;
	}

	@Override
	public void setProperty (FieldBinding property) {
		this.property = property;
	}

	@Override
	public void setValue (Object obj) {
		value = (Bean) obj;
		String text = TextUtil.truncate(obj == null ? getEmptyText() : String.valueOf(obj), 40);
		valueLabel.setText(text);
		editButton.setText(obj == null ? getNewButtonText() : getEditButtonText());
		if (clearButton != null) {
			clearButton.setVisible(obj != null);
		}
		if (exportButton != null) {
			exportButton.setVisible(obj != null);
		}
		if (editButton != null) {
			editButton.setVisible(value == null || BeanEditorPanel.hasEditableFields(value));
		}
		if (changeTypeButton != null) {
			changeTypeButton.setVisible(value != null);
		}
		Window window = (Window) SwingUtilities.getAncestorOfClass(Window.class, this);
		if (window != null) {
			window.pack();
		}
	}

	protected String getEmptyText () {
		return Messages.get(STRINGS[57]);
	}

	protected String getNewButtonText () {
		return Messages.get(STRINGS[5]);
	}

	protected String getEditButtonText () {
		return Messages.get(STRINGS[6]);
	}

	/**
	 * Creates a new bean, asking the user for its class when more than one is supported.
	 * Returns null if there is nothing to create or the user cancels.
	 */
	private Bean chooseAndCreateBean (Component parent, String title, String propertyName) throws Exception {
		if (this.beanClasses == null || this.beanClasses.length == 0) {
			Dialogs.showMessage(this, title, Messages.get(STRINGS[12]));
			return null;
		}
		Vector<Class> types = new Vector<>();
		Vector<String> typeNames = new Vector<>();
		for (Class beanClass : this.beanClasses) {
			if (beanClass == null) {
				continue;
			}
			types.add(beanClass);
			typeNames.add(BeanRegistry.getDisplayName(beanClass));
		}
		if (types.size() == 1) {
			Bean bean = (Bean) types.get(0).newInstance();
			onBeanCreated(bean);
			return bean;
		}
		AppTextArea description = new AppTextArea("", 2, 40);
		Dialogs.styleTextArea(description);
		description.setBorder(null);
		description.setEditable(false);
		description.setLineWrap(true);
		description.setWrapStyleWord(true);
		description.setFont(Fonts.scaled(0.8181818F));
		description.setForeground(Color.darkGray);
		description.setBackground(Color.white);
		JList<String> list = new JList<>(typeNames);
		list.setSelectionMode(0);
		list.setSelectedIndex(0);
		list.setVisibleRowCount(Math.min(typeNames.size() + 1, 12));
		ListSupport.addActivationHandler(list, new TypeListHandler(this, list));
		ListSelectionListener listener = new DescriptionUpdater(this, types, list, description);
		listener.valueChanged(null);
		list.addListSelectionListener(listener);
		AppScrollPane scrollPane = new AppScrollPane(list);
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBackground(Color.white);
		panel.add(scrollPane, STRINGS[13]);
		panel.add(description, STRINGS[14]);
		if (!Dialogs.showConfirmDialog(parent, title, Messages.format(STRINGS[51], new Object[]{propertyName}), Messages.get(STRINGS[40]), Messages.get(STRINGS[37]), panel)) {
			return null;
		}
		Bean bean = (Bean) types.get(list.getSelectedIndex()).newInstance();
		onBeanCreated(bean);
		return bean;
	}

	/** Hook called after a new bean has been instantiated. */
	protected void onBeanCreated (Bean bean) {}

	final void editValue () {
		showEditor(this, value == null ? Messages.get(STRINGS[23]) : Messages.get(STRINGS[30]), value);
	}

	final void createNew () {
		showEditor((Component) this, Messages.get(STRINGS[48]), (Bean) null);
	}

	/**
	 * Edits a copy of the given bean (creating one first if it is null) and
	 * stores it as the value unless the user cancels.
	 */
	boolean showEditor (Component parent, String action, Bean bean) {
		String title = getDialogTitle(action);
		if (bean == null) {
			try {
				bean = chooseAndCreateBean(parent, title, property.getTitle());
				if (bean == null) {
					return false;
				}
			} catch (Exception e) {
				AppLog.error((Object) Messages.get(STRINGS[26]), (Throwable) e);
				return false;
			}
		}
		if (beanClasses.length > 1) {
			String typeName = BeanRegistry.getDisplayName(bean.getClass());
			title = title + STRINGS[34] + typeName + "";
		}
		Bean copy = bean.copy();
		BeanEditorPanel editor = new BeanEditorPanel(copy, property.panel, getEditorOptions(), isModalEditor());
		if (BeanEditorPanel.hasEditableFields(copy) && !editor.showDialog(parent, title, Messages.get(STRINGS[55]))) {
			return false;
		}
		setValue((Object) copy);
		return true;
	}

	protected BeanStub getEditorOptions () {
		return getSource();
	}

	/** The options that the editor of the value is opened with: those of the panel that owns the field. */
	protected BeanStub getSource () {
		return property.panel.getOptions();
	}

	protected boolean isModalEditor () {
		return true;
	}

	protected String getDialogTitle (String action) {
		return action + " " + property.getTitle();
	}

	/** Returns the namespace of the first supported class, warning if the others differ. */
	private String getNamespace () {
		if (beanClasses != null && beanClasses.length > 0) {
			String namespace = BeanRegistry4.getBeanName(beanClasses[0]);
			for (int i = 1; i < beanClasses.length; i++) {
				String other = BeanRegistry4.getBeanName(beanClasses[i]);
				if (!other.equals(namespace)) {
					String first = Messages.get(STRINGS[44]);
					String second = Messages.get(STRINGS[3]);
					String classes = Arrays.toString(beanClasses);
					AppLog.warn((Object) (first + " " + second + namespace + STRINGS[1] + other + STRINGS[18] + classes));
				}
			}
			return namespace;
		}
		return "";
	}

	Bean pickValue (Component parent) {
		AppFileChooser chooser = AppFileChooser.create();
		FileDialogs2.configure(chooser, STRINGS[50], property.getTitle() + STRINGS[20]);
		chooser.setFileFilter(new ExtensionFileFilter(STRINGS[45], Messages.get(STRINGS[52])));
		chooser.setMultiSelectionEnabled(false);
		chooser.setDialogTitle(Messages.get(STRINGS[4]));
		chooser.setApproveButtonText(Messages.get(STRINGS[21]));
		Resource resource = FileDialogs2.showOpenDialog(chooser, this);
		if (resource == null) {
			return null;
		}
		UserSettings.put(STRINGS[32], resource.getDirectory());
		try {
			return selectImportedBean(parent, BeanReader.read(createReadOptions(), resource.openStream()), Messages.get(STRINGS[24]));
		} catch (Exception e) {
			ErrorInfo.show(this, e);
			return null;
		}
	}

	Bean pasteFromClipboard (Component parent) {
		Transferable contents = ClipboardSupport.getContents();
		if (contents == null) {
			Dialogs.showMessage(parent, Messages.get(STRINGS[8]), Messages.get(STRINGS[53]));
			return null;
		}
		DataFlavor textFlavor = DataFlavor.selectBestTextFlavor(contents.getTransferDataFlavors());
		if (!contents.isDataFlavorSupported(STREAM_FLAVOR) && !contents.isDataFlavorSupported(ALTERNATE_STREAM_FLAVOR) && textFlavor == null) {
			return showNothingToImport(parent);
		}
		try {
			InputStream stream;
			if (contents.isDataFlavorSupported(STREAM_FLAVOR)) {
				stream = (InputStream) contents.getTransferData(STREAM_FLAVOR);
			} else if (contents.isDataFlavorSupported(ALTERNATE_STREAM_FLAVOR)) {
				stream = (InputStream) contents.getTransferData(ALTERNATE_STREAM_FLAVOR);
			} else {
				stream = null;
			}
			BeanDocument document;
			if (stream != null) {
				document = BeanReader.read(createReadOptions(), stream);
			} else {
				// Fall back to the best text flavour on offer
				Object data = contents.getTransferData(textFlavor);
				if (data instanceof InputStream) {
					document = BeanReader.read(createReadOptions(), (InputStream) data);
				} else if (data instanceof byte[]) {
					document = BeanReader.read(createReadOptions(), new ByteArraySource((byte[]) data));
				} else if (data instanceof String) {
					document = BeanReader.read(createReadOptions(), (String) data, TextFormats.PLAIN);
				} else {
					return showNothingToImport(parent);
				}
			}
			if (document == null) {
				return showNothingToImport(parent);
			}
			return selectImportedBean(parent, document.getRoot(), Messages.get(STRINGS[28]));
		} catch (Exception e) {
			ErrorInfo.show(parent, e);
			return null;
		}
	}

	private ReadOptions createReadOptions () {
		String namespace = getNamespace();
		ReadOptions options = new ReadOptions();
		options.namespace = namespace;
		return options;
	}

	private Bean showNothingToImport (Component parent) {
		Dialogs.showMessage(parent, Messages.get(STRINGS[7]), Messages.get(STRINGS[39]));
		return null;
	}

	/** Picks one of the beans found in the document, asking the user if there are several. */
	private Bean selectImportedBean (Component parent, BeanDocument document, String source) {
		if (document == null) {
			return showNothingToImport(parent);
		}
		Map map = new TreeMap<>();
		BeanRegistry.collectBeans(beanClasses, map, null, document);
		if (map.isEmpty()) {
			return showNothingToImport(parent);
		}
		if (map.size() == 1) {
			return (Bean) map.values().iterator().next();
		}
		String choice = (String) Dialogs.showChoiceDialog(parent, Messages.get(STRINGS[22]), Messages.get(STRINGS[56]), map.keySet(), Messages.get(STRINGS[21]), Dialogs.LIST_CHOICE);
		if (choice == null) {
			return null;
		}
		return (Bean) map.get(choice);
	}

	void saveToFile (Component parent, Bean bean) {
		AppFileChooser chooser = AppFileChooser.create();
		FileDialogs2.configure(chooser, STRINGS[32], property.getTitle() + STRINGS[45]);
		chooser.setFileFilter(new ExtensionFileFilter(STRINGS[45], Messages.get(STRINGS[54])));
		chooser.setMultiSelectionEnabled(false);
		chooser.setDialogTitle(Messages.get(STRINGS[19]));
		chooser.setApproveButtonText(Messages.get(STRINGS[38]));
		Resource resource = FileDialogs2.showSaveDialog(chooser, this, true);
		if (resource == null) {
			return;
		}
		UserSettings.put(STRINGS[32], resource.getDirectory());
		try {
			resource.write(BeanXml.beanToBytes(null, bean, true));
		} catch (Exception e) {
			ErrorInfo.show(this, e);
		}
	}

	void copyToClipboard (Component parent, Bean bean) {
		if (!ClipboardSupport.isAvailable()) {
			return;
		}
		ClipboardSupport.setContents(new BeanTransferable(this, bean));
		Dialogs.showMessageWithIcon(parent, Messages.get(STRINGS[11]), Messages.get(STRINGS[36]), Icons.INFORMATION);
	}

	/**
	 * Lets the user create a bean of one of the given classes and edit it.
	 * Returns null if the user cancels.
	 */
	public static Bean chooseValue (Component parent, Class[] classes, String name, String description) throws Exception {
		Bean created = new ObjectPicker(false, false, classes).chooseAndCreateBean(parent, Messages.format(STRINGS[17], new Object[]{name}), name);
		if (created == null) {
			return null;
		}
		Bean edited = BeanEditorPanel.editBean(parent, created, Messages.format(STRINGS[2], new Object[]{name}), description, null);
		if (edited == created) {
			return null;
		}
		return edited;
	}
}
