package com.quarelia.dm._legacy;

import com.quarelia.AbstractMappingPanel;
import com.quarelia.BaseSelector;
import com.quarelia.SelectorUtil;
import com.quarelia.Callback4;
import com.quarelia.ConfigurationException;
import com.quarelia.LoadableSpec;
import com.quarelia.NameFilter3;
import com.quarelia.ProductRegistry;
import com.quarelia.SetupException;
import com.quarelia.SortedValueSource;
import com.quarelia.TextLabelDisplay;
import com.quarelia.bean.Bean;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.ContextualException;
import com.quarelia.util.Messages;
import com.quarelia.util.ValueUtils;

import java.util.Iterator;
import java.util.List;

public class FileSourcePanel
		extends AbstractMappingPanel<FileSourceMode, SimpleDataQuery, FileSourcePanel, FileSourceLoader> {

	public FileSourcePanel(Callback4 callback, EditorFactory editorFactory, List<LoadableSpec> allowedDataSources,
			SortedValueSource values, boolean optional) {
		super(callback, editorFactory, allowedDataSources, values, optional);
	}

	private static String anyFileFilter;
	private BaseSelector fileList;
	ChildOptionsPanel fileSourceEditor;
	
	@Override
	public FileSourceMode getDefinition() {
		return FileSourceMode.FILE;
	}

	@Override
	protected void initSubclassComponents() throws ConfigurationException, SetupException {
		final boolean designMode = FileSourceMode.hasRemoteFile();
		
		this.fileList = new Resettable2(this);
		final List values = ProductRegistry.listInstalled();

		// insert 'any file' entry
		values.add(0, anyFileFilter);

		SelectorUtil.populate(this.fileList, values.toArray(), true);
		TextLabelDisplay textLabelDisplay = this.wrapSelector(this.fileList);
		this.addRow(Messages.get(labels[1])+"", textLabelDisplay); //$NON-NLS-1$
				
		// create child options panel
		this.fileSourceEditor = new ChildOptionsPanel(this, this.editorFactory, this.waitCursor, this.option);
		this.fileSourceEditor.setOwner(this);
		this.fileSourceEditor.expanded = true;
		this.fileSourceEditor.attachTo(this);

		this.add(this.fileSourceEditor, labels[0]);

		if (designMode) {
			Bean.init(new String[4]);
		}
	}

	@Override
	protected void setValue(SimpleDataQuery fileKind) {
		final boolean designMode = FileSourceMode.hasRemoteFile();
		
		super.setValue(fileKind);
		if (fileKind.action.fileSource != null) {
			final String extension = fileKind.action.fileSource.extensionWhenNoLocation;
			
			Iterator iterator = ProductRegistry.listInstalled().iterator();
			do {
				if (!iterator.hasNext()) {
					break;
				}
				NameFilter3 fi = (NameFilter3) iterator.next();
				if (ValueUtils.equalIgnoreCase(fi.name, extension)) {
					this.fileList.setSelectedValue(fi);
					if (!designMode) {
						break;
					}
				}
			} while (!designMode);
		}

		this.fileSourceEditor.setSettings(fileKind.action.fileSource);
	}

	public String getSelectedExtension() {
			final Object oo = this.fileList.getSelectedValue();
	        return oo instanceof NameFilter3 ? ((NameFilter3) oo).name : null;
	}

	@Override
	protected SimpleDataQuery createEmptyAction() throws ContextualException {
		final SimpleDataQuery fileKind = new SimpleDataQuery();
		final String extension = this.getSelectedExtension();
		if (extension != null) {
			fileKind.action.fileSource = this.fileSourceEditor.buildSettings();
		}
		return fileKind;
	}

	private static final String[] labels;

	static {
		String[] decoded = new String[3];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\u000b';
		int offset = -1;
		if (data.length() == 0) labels = decoded;
		else outer: while (true) {
			offset++;
			char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
			int charCount = chars.length;
			int pos = 0;
			int limit = charCount;
			char[] buffer = chars;
			int seed = 88;
			int checking;
			if (charCount <= 1) {
				checking = 0;
			} else {
				checking = 1;
			}
			while (true) {
				if (checking == 0) {
					int xorSeed = seed;
					char[] target = buffer;
					int targetPos = pos;
					while (true) {
						char[] targetChars = target;
						int index = targetPos;
						int seedValue = xorSeed;
						char original = target[targetPos];
						int shift;
						switch (pos % 7) {
							case 0:
								shift = 100;
								break;
							case 1:
								shift = 66;
								break;
							case 2:
								shift = 59;
								break;
							case 3:
								shift = 90;
								break;
							case 4:
								shift = 64;
								break;
							case 5:
								shift = 15;
								break;
							default:
								shift = 116;
								break;
						}
						targetChars[index] = (char) (original ^ (seedValue ^ shift));
						pos++;
						if (seed != 0) {
							break;
						}
						xorSeed = seed;
						target = buffer;
						targetPos = seed;
					}
					checking = 1;
					continue;
				}
				int limitCopy = limit;
				char[] bufferCopy = buffer;
				int seedCopy = seed;
				limit = limitCopy;
				if (limitCopy <= pos) {
					String text = new String(buffer).intern();
					int limitValue = limit;
					decoded[count++] = text;
					if ((offset += chunkLength) < dataLength) {
						chunkLength = data.charAt(offset);
						break;
					}
					labels = decoded;
					FileSourcePanel.anyFileFilter = Messages.get(FileSourcePanel.labels[2]);
					break outer;
				}
				checking = 0;
			}
		}
	}
}
