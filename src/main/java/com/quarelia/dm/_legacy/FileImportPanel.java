/*
 * Edits a FileDataSource2 through a form panel. buildUi creates the widgets: a folder picker, a
 * subfolder toggle, an extension chooser, a filename field, case sensitivity, a nested
 * FileSourcePanel2, source-field options and a date-modified toggle. buildUi has to run before
 * bindValue, createValue or updateVisibility, because those read the fields it assigns. bindValue
 * copies a bean into the widgets. createValue reads the widgets back into a new bean and throws
 * when a required value is empty. The static strings table supplies message keys, layout
 * constraints and exception codes to every method.
 */
package com.quarelia.dm._legacy;

import com.quarelia.BaseValueItem;
import com.quarelia.Callback4;
import com.quarelia.BorderedPanel3;
import com.quarelia.ChooserItems;
import com.quarelia.ChooserRow;
import com.quarelia.ComponentUtil;
import com.quarelia.ElementType2;
import com.quarelia.FileExtensions;
import com.quarelia.FlowLayout2;
import com.quarelia.FormBuildException;
import com.quarelia.FormPanel;
import com.quarelia.NameFilter3;
import com.quarelia.ProviderSelectionPanel;
import com.quarelia.Resource2;
import com.quarelia.ThemedCheckBox;
import com.quarelia.SortedValueSource;
import com.quarelia.BaseEditorPanel2;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.CodedException;
import com.quarelia.util.Messages;
import com.quarelia.util.MissingValueException;
import com.quarelia.util.ValidationException;
import com.quarelia.util.ValueUtils;
import com.quarelia.util.res.ResourceRef;

import java.awt.Component;
import java.util.List;

public class FileImportPanel extends BaseEditorPanel2<FileDataSource2> {
	
	/**
	 * Shared by all instances; entries serve as keys for Messages.get, as layout constraints and
	 * as exception codes.
	 */
	private static final String[] strings;
	/**
	 * Added as the first chooser entry and selected when the bean has no extension; since it is
	 * not a NameFilter3, getSelectedExtension returns null for it.
	 */
	private static String defaultExtension;

    // decodes the string table
    static {
        String[] decoded = new String[20];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // Length of the first segment; each later length is read from the char just after the
        // previous segment.
        char segmentLength = '\u0080';
        int position = -1;
        int key = 33;
        boolean lastBlock = false;
        // Each pass increments position to step past the length char, then reads segmentLength
        // chars starting there.
        if (packed.length() > 0) while (true) {
            position++;
            char[] chars = packed.substring(position, position + segmentLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 41;
                        break;
                    case 1:
                        mask = 115;
                        break;
                    case 2:
                        mask = 90;
                        break;
                    case 3:
                        mask = 12;
                        break;
                    case 4:
                        mask = 22;
                        break;
                    case 5:
                        mask = 48;
                        break;
                    default:
                        mask = 38;
                        break;
                }
                // The mask cycles with index mod 7, so index 8 uses mask 115, and with key 33 each
                // such char is XORed with 33 ^ 115 = 82.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            // position now sits on the next length char; while it lies inside the packed string,
            // the loop reads another segment.
            if ((position += segmentLength) < packedLength) {
                segmentLength = packed.charAt(position);
                continue;
            }
            if (lastBlock) {
                break;
            }
            // A second block follows with its own key and first length; lastBlock makes sure this
            // switch happens only once.
            packed = "";
            packedLength = packed.length();
            segmentLength = '\t';
            position = -1;
            key = 30;
            lastBlock = true;
        }
        strings = decoded;
        // Depends on the table filled above, so it must stay after the assignment to strings.
        defaultExtension = Messages.get(FileImportPanel.strings[8]);
    }
	
	/**
	 * Nested panel that updateFilename notifies after rewriting the filename.
	 */
	private FileSourcePanel2 fileSourcePanel;

	private ProviderSelectionPanel folderPicker;
	private ThemedCheckBox subfoldersCheckBox;
	private BaseValueItem extensionList;

	private BorderedPanel3 filenameField;
	private ThemedCheckBox caseSensitiveCheckBox;
	private ThemedCheckBox createSourceFieldCheckBox;
	private FormPanel sourceFieldPanel;
	private BorderedPanel3 sourceFieldNameField;
	private ThemedCheckBox removeExtensionCheckBox;
	private ThemedCheckBox addDateModifiedCheckBox;

	public FileImportPanel(Callback4 callback, EditorFactory editorFactory, SortedValueSource formatter, boolean modifiable) {
		super(callback, editorFactory, formatter, modifiable);
	}

	@Override
	public ElementType2<FileDataSource2> getTemplate() {
		return OverallValueGrid.TYPE;
	}
	
	@Override
	protected void buildUi() throws FormBuildException {
		setLayout(new FlowLayout2());
		final String[] strings = FileImportPanel.strings;

		// folder
		addSection(Messages.get(strings[9]));
		folderPicker = new ProviderSelectionPanel(this, printer, modifiable, context, true, null);
		folderPicker.attachTo(this);
		folderPicker.addChangeListener(this);
		add(folderPicker, strings[7]);
		
		// subfolders
		subfoldersCheckBox = createCheckBox();
		addRow(Messages.get(strings[14]) + "", subfoldersCheckBox);
		
		// extension
        extensionList = new ExtensionChooser(this);

        // Copies the installed extensions into a new ArrayList so that inserting the default at
        // index 0 leaves the library's list untouched.
        List<Object> list = new java.util.ArrayList<Object>(FileExtensions.listInstalled());
        list.add(0, defaultExtension);
        ChooserItems.setItems(extensionList, list.toArray(), true);
        
		ChooserRow h_extension = createChooserRow(extensionList);
		addRow(Messages.get(strings[18]) + "", h_extension);
		
		// filename
		filenameField = new BorderedPanel3(this);
		filenameField.setChangeListener(changeListener);
		addRow(Messages.get(strings[15]) + "", filenameField);
		addHint(Messages.get(strings[2]));
		
		// case sensitive
		caseSensitiveCheckBox = createLabelledCheckBox(Messages.get(strings[19]));
		addRow("", caseSensitiveCheckBox);
		
		// file source
		fileSourcePanel = new FileSourcePanel2(this, printer, context, modifiable);
		fileSourcePanel.attachTo(this);
		// Set before the panel is added, so it is already in place when the panel is laid out.
		fileSourcePanel.nested = true;
		fileSourcePanel.addChangeListener(this);
		add(fileSourcePanel, strings[5]);
		
		// source field
		addSection(Messages.get(strings[1]));
		createSourceFieldCheckBox = createCheckBox();
		createSourceFieldCheckBox.addActionListener(new ReloadActionListener(this));
		addRow(Messages.get(strings[6]), createSourceFieldCheckBox);
		
		// source field settings
		sourceFieldPanel = new FormPanel(this);
		sourceFieldPanel.attachTo(this);
		sourceFieldPanel.setLayoutOwner(this);
        add(sourceFieldPanel, strings[3]);
		
		sourceFieldNameField = new BorderedPanel3(this);
		sourceFieldNameField.setChangeListener(changeListener);
		sourceFieldPanel.addRow(Messages.get(strings[4]) + "", sourceFieldNameField);
		
		removeExtensionCheckBox = createCheckBox();
		removeExtensionCheckBox.setToolTipText(Messages.get(strings[12]));
		sourceFieldPanel.addRow(Messages.get(strings[11]) + "", removeExtensionCheckBox);
		
		// date modified field
		addDateModifiedCheckBox = createCheckBox();
		addRow(Messages.get(strings[10]) + "", addDateModifiedCheckBox);
	}

	@Override
	protected void bindValue(FileDataSource2 bean) {
		// set extension
        if (bean.extension != null) {
            List<?> entries = extensionList.getItems();
            for (Object entry : entries) {
                if (entry instanceof NameFilter3) {
					NameFilter3 filter = (NameFilter3) entry;
					if (ValueUtils.equalIgnoreCase(filter.name, bean.extension)) {
						extensionList.setSelectedValue(entry);
						break;
					}
                }
            }
        } else {
            extensionList.setSelectedValue((Object) defaultExtension);
        }
        
        // set folder
		folderPicker.loadValue(bean.getLocation());
		
		subfoldersCheckBox.setSelected(bean.subfolders);
		
		// set filename
		filenameField.setText(bean.filename);
		
		// set case sensitive
		caseSensitiveCheckBox.setSelected(bean.caseSensitive);
		
		// set file source
		fileSourcePanel.setSource(bean.fileSource);
		
		// add fields
		createSourceFieldCheckBox.setSelected(bean.createSourceField);
		String sourceFieldName = bean.sourceFieldName;
		// A null name leaves whatever text the field already has.
		if (sourceFieldName != null) {
			sourceFieldNameField.setText(sourceFieldName);
		}
		addDateModifiedCheckBox.setSelected(bean.addDateModifiedField);
		
		// Runs last so that enabling follows the checkbox states bound above.
		refreshComponents();
	}
	
	@Override
	protected void updateVisibility() {
		super.updateVisibility();
		// The source-field rows are editable only while the create checkbox is selected.
		ComponentUtil.setEnabled((Component) sourceFieldPanel, createSourceFieldCheckBox.isSelected());
		fileSourcePanel.refreshComponents();
	}
	
	/**
	 * A null extension counts as empty. Empty text becomes strings[13] plus the extension. Text
	 * without a dot gets the extension appended. Otherwise the last dot and everything after it
	 * are replaced, so "a.b.c" with extension E gives "a.b" followed by E.
	 */
	final void updateFilename() {
        String extension = getSelectedExtension();
        if (extension == null) {
            extension = "";
        }
        String name = filenameField.getText().trim();
        if (name.length() == 0) {
            name = strings[13] + extension;
        } else {
            int index = name.lastIndexOf('.');
            if (index == -1) {
                name += "" + extension;
            } else {
                name = name.substring(0, index) + "" + extension;
            }
        }
        filenameField.setText(name);
        // Called after setText so the nested panel sees the new name.
        fileSourcePanel.filenameChanged();
    }

	@Override
	protected FileDataSource2 createValue() throws ValidationException {
		// create and set folder
		Resource2 folder = folderPicker.getValue();
		// The folder is checked first; without one, no bean is built and no other field is
		// validated.
		if (folder == null) {
			throw new MissingValueException(strings[16]);
		}
		FileDataSource2 bean = new FileDataSource2(folder);
		
		String value;
		// subfolders
		bean.subfolders = subfoldersCheckBox.isSelected();

		// extension
        bean.extension = getSelectedExtension();
        
        // file stream source
        if (bean.extension != null) {
        	bean.fileSource = fileSourcePanel.getSource();
            if (bean.fileSource != null) {
                bean.fileSource.setResource((ResourceRef) null);
            }
        }

        // filename
        value = filenameField.getText();
        // Only an empty string fails here; the text is not trimmed.
        if (value.length() == 0) {
        	throw new CodedException(strings[0]);
        }
        bean.filename = value;
        
        // case sensitive
		bean.caseSensitive = caseSensitiveCheckBox.isSelected();
		
		// source field
		boolean createSourceField = createSourceFieldCheckBox.isSelected();
		bean.createSourceField = createSourceField;
		// With the box unselected, sourceFieldName and removeSourceFieldFileExtension keep the
		// values the constructor gave them.
		if (createSourceField) {
			value = sourceFieldNameField.getText();
			if (value.length() == 0) {
	        	throw new CodedException(strings[17]);
	        }
	        bean.sourceFieldName = value;
	
			// remove extension
			bean.removeSourceFieldFileExtension = removeExtensionCheckBox.isSelected();
		}
			
		bean.addDateModifiedField = addDateModifiedCheckBox.isSelected();
		
		return bean;
	}

	/**
	 * Returns null for the default entry, for an empty selection and for anything that is not a
	 * NameFilter3.
	 */
	public String getSelectedExtension() {
		Object selection = extensionList.getSelectedValue();
		if (selection instanceof NameFilter3) {
            return ((NameFilter3)selection).name;
        }
        return null;
	}

}
