package com.quarelia;

import com.quarelia.util.ContextualException;
import com.quarelia.util.Messages;

/*
 * Abstract editor for a file location, made of a folder editor and a file name field.
 */
public abstract class AbstractFileEditor<D extends FlagBase<D, T, C>, T extends FileResourceSetting<D, T, C>, C extends AbstractFileEditor<D, T, C>> extends AbstractEditorBase<D, T, C> {
	private AbstractListEditor folderEditor;
	private BorderedPanel3 filenameField;
	private static final String[] strings;

	static {
		String[] decoded = new String[2];
		decodeStrings(decoded, 0, "", '\u000b', 46);
		strings = decoded;
	}

	/**
	 * Decodes a block of length-prefixed strings into the target array, beginning at the given index.
	 * 
	 * @return the index after the last decoded string
	 */
	private static int decodeStrings(String[] target, int index, String block, int firstLength, int blockKey) {
		if (block.isEmpty()) return index;
		int length = firstLength;
		int offset = 0;
		while (true) {
			char[] chars = block.substring(offset, offset + length).toCharArray();
			for (int i = 0; i < chars.length; i++) {
				chars[i] = (char) (chars[i] ^ (blockKey ^ mask(i)));
			}
			target[index++] = new String(chars).intern();
			offset += length;
			if (offset >= block.length()) {
				return index;
			}
			length = block.charAt(offset++);
		}
	}

	private static int mask(int position) {
		switch (position % 7) {
		case 0:
			return 8;
		case 1:
			return 127;
		case 2:
			return 86;
		case 3:
			return 43;
		case 4:
			return 30;
		case 5:
			return 2;
		default:
			return 55;
		}
	}

	public AbstractFileEditor(Callback4 owner, com.quarelia.pub.EditorFactory printer, NameFilter3[] folderOptionFilterFirst, NameFilter3 filenameFilterLast, boolean modifiable) {
		super(owner, printer, folderOptionFilterFirst, filenameFilterLast, modifiable);
	}

	@Override
	protected final void buildFields() throws EditorException {
		this.folderEditor = createFolderEditor();

		folderEditor.setOwner(this);
		folderEditor.bindEditor(this);

		add(folderEditor, strings[0]);

		filenameField = new BorderedPanel3(this);
		addField(Messages.get(strings[1]) + "", filenameField); //$NON-NLS-1$
	}

	protected abstract AbstractListEditor createFolderEditor();

	@Override
	public void loadValue(T t) {
		FileNode folderLocation = t.folderLocation;
		folderEditor.setModel(folderLocation);
		filenameField.setText(t.filename);
	}

	@Override
	protected void saveValue(T value) throws ContextualException {
		value.folderLocation = (FileNode) folderEditor.loadModel();
		String filename = filenameField.getText().trim();

		if (filename.length() > 0) {
			value.filename = filename;
		}
	}
}
