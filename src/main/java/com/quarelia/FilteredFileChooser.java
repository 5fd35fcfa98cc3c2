package com.quarelia;

import java.awt.Component;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;
import javax.swing.plaf.FileChooserUI;
import javax.swing.plaf.basic.BasicFileChooserUI;

import com.quarelia.bean.Bean;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.Messages;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;
import com.quarelia.util.res.ResourcePath;

public class FilteredFileChooser extends FileChooser3 implements
		DefaultChoices, PropertyChangeListener {
	private static final int[] STRING_KEYS = { 39, 54, 74, 116, 102, 35, 16 };

	private static final String[] STRINGS;

	static {
		final String[] strings = new String[13];
		final int count = decodeStrings("", '\u0012', 62, strings, 0);
		decodeStrings("", '\u0002', 68, strings, count);
		STRINGS = strings;
	}

	// Each chunk holds length-prefixed entries; the first entry's length is
	// passed in separately.
	private static int decodeStrings(final String data, final int firstLength,
			final int key, final String[] out, int count) {
		int length = firstLength;
		int pos = 0;
		if (data.length() == 0) return count;
		while (true) {
			final char[] chars = data.substring(pos, pos + length)
					.toCharArray();
			int i = 0;
			do {
				chars[i] = (char) (chars[i] ^ (key ^ STRING_KEYS[i
						% STRING_KEYS.length]));
				i++;
			} while (i < chars.length);
			out[count++] = new String(chars).intern();
			pos += length;
			if (pos >= data.length()) {
				return count;
			}
			length = data.charAt(pos);
			pos++;
		}
	}

	public static FilteredFileChooser createDefault() {
		return createFileChooser(true);
	}

	public static FilteredFileChooser createFileChooser(
			final boolean suppressApproval) {
		return DebugGuard.runGuarded(new BoolValueFactory(suppressApproval));
	}

	private final JPanel accessoryPanel;

	final FontAwareButton2 approveButton;
	private Resource rootFile = null;
	boolean customDialogRequested = false;

	Resource selectedResource = null;
	String extensions[] = null;

	private String mimeTypes[] = null;
	private Resource chosenResource = null;

	protected boolean suppressApproval = false;

	private boolean allowMultiple = false;

	private final FileChooserHost previewPanel;
	private ArrayList topComponents;

	private ArrayList bottomComponents;

	FilteredFileChooser(final boolean includePreviewPanel) {
		accessoryPanel = new JPanel(new StringGridBagLayout());

		topComponents = new ArrayList();
		bottomComponents = new ArrayList();

		setAccessory(accessoryPanel);

		{
			approveButton = new FontAwareButton2(
					STRINGS[0]
							+ FontManager.getFontName()
							+ STRINGS[11]
							+ Messages.getString(STRINGS[12])
							+ STRINGS[1]);
			final DialogCloseListener5 closeListener = new DialogCloseListener5(
					this);
			
			approveButton.addActionListener(closeListener);
			approveButton.applyStyle();
			if (FeatureFlags2.isSandboxed()) {
				final int margin = 10;
				approveButton.setMargin(new Insets(margin, margin, margin,
						margin));
			}
			bottomComponents.add(approveButton);
		}

		previewPanel = includePreviewPanel ? new FileChooserHost(this, true,
				this) : null;

		layoutComponents();

		addPropertyChangeListener(this);

		if (Bean.getRegistryInstance() == null) {
			BaseFileFilter.setBeanCache(new Bean[4]);
		}
	}

	@Override
	public void setCurrentDirectory(final File dir) {
		super.setCurrentDirectory(dir);
		if (!SwingUtilities.isEventDispatchThread()) {
			System.err.println(STRINGS[10]);
			Thread.dumpStack();
			ErrorReporter2.report(STRINGS[8]);
		}
	}

	final JDialog getDialog() {
		return ComponentUtil.getAncestorOfClass(JDialog.class, this);
	}

	public void setApproveButtonText(final String label) {
		approveButton.setText(label);
	}

	/** Sets the text that tells what the chosen file is opened with: the text of the approve button. */
	public void setInfoText(final String text) {
		approveButton.setText(text);
	}

	public void setSuppressApproval(final boolean shouldSuppress) {
		suppressApproval = shouldSuppress;
	}

	private Component getCenterComponent() {
		return previewPanel != null ? (Component) previewPanel : Box
				.createVerticalGlue();
	}

	public void addTopComponent(final JComponent component) {
		topComponents.add(component);
		layoutComponents();
	}

	public void clearComponents() {
		topComponents.clear();
		bottomComponents.clear();
		bottomComponents.add(approveButton);
	}

	public void prependComponent(final JComponent component) {
		bottomComponents.add(0, component);
		layoutComponents();
	}

	public void addComponent(final JComponent component) {
		bottomComponents.add(component);
		layoutComponents();
	}

	private void layoutComponents() {
		accessoryPanel.removeAll();
		for (Iterator i = topComponents.iterator(); i.hasNext();) {
			final Component component = (Component) i.next();
			accessoryPanel.add(component, STRINGS[9]);
		}
		accessoryPanel.add(getCenterComponent(), STRINGS[4]);
		for (Iterator i = bottomComponents.iterator(); i.hasNext();) {
			final Component component = (Component) i.next();
			accessoryPanel.add(component, STRINGS[7]);
		}
	}

	public void approveSelection() {
		chosenResource = null;

		if (getDialogType() != JFileChooser.OPEN_DIALOG) {
			super.approveSelection();
			return;
		}

		final File selFile = getSelectedFile();

		// A typed name that is not an existing file is resolved as a resource
		if (!suppressApproval && selFile != null && !selFile.exists()) {
			if (!(approveButton.isVisible())) {
				return;
			}
			if (!(ui instanceof BasicFileChooserUI)) {
				return;
			}
			final String filename = ((BasicFileChooserUI) ui).getFileName();
			final Resource res;
			try {
				res = ResourceLoader2.load(ResourcePath.fromName(filename));
			} catch (final MalformedURLException e) {
				return;
			}
			if (extensions == null) {
				chosenResource = res;
			} else {
				final String ext = res.getExtension();
				for (final String element : extensions) {
					if (element == null && ext == null) {
						chosenResource = res;
						break;
					}
					if (element != null && ext != null) {
						String elem = element;
						if (elem.startsWith("")) {
							elem = elem.substring(1);
						}
						if (elem.equalsIgnoreCase(ext)) {
							chosenResource = res;
							break;
						}
					}
				}
				if (chosenResource == null) {
					return;
				}
			}
		}
		super.approveSelection();
	}

	public void addFilter(final String extension, final String[] mimeTypes,
			final String description) {
		addFilters(new String[] { extension }, mimeTypes,
				new String[] { description });
	}

	public void addFilters(final String[] extensions, final String[] mimeTypes,
			final String[] descriptions) {
		setFilters(extensions, mimeTypes, descriptions, false);
	}

	public void setFilters(final String[] extensions, final String[] mimeTypes,
			final String[] descriptions, final boolean chooseDirectories) {
		if (extensions == null) {
			this.setAcceptAllFileFilterUsed(true);
		} else {
			this.setAcceptAllFileFilterUsed(false);
			if (extensions.length == 1) {
				final RecursiveSuffixFilter filt = new RecursiveSuffixFilter(
						this, extensions[0], descriptions[0], chooseDirectories);
				this.addChoosableFileFilter(filt);
				this.setFileFilter(filt);
				this.setFileSelectionMode(chooseDirectories ? JFileChooser.FILES_AND_DIRECTORIES
						: JFileChooser.FILES_ONLY);
			} else {
				for (int i = 0; i < extensions.length; i++) {
					this.addChoosableFileFilter(new SuffixFileFilter(
							extensions[i], descriptions[i]));
				}
				final MultiSuffixFilter filt = new MultiSuffixFilter(extensions);
				this.addChoosableFileFilter(filt);
				this.setFileFilter(filt);
				this.setFileSelectionMode(chooseDirectories ? JFileChooser.FILES_AND_DIRECTORIES
						: JFileChooser.FILES_ONLY);
			}
		}
		this.extensions = extensions;
		this.mimeTypes = mimeTypes;
	}

	public void setFilterSpecs(final NameFilter3[] filters) {
		final String[] extensions = new String[filters.length];
		final String[] descriptions = new String[filters.length];
		for (int i = 0; i < filters.length; i++) {
			extensions[i] = filters[i].name;
			descriptions[i] = Messages.getText(filters[i].description);
		}
		addFilters(extensions, ProductRegistry.allAliases(filters),
				descriptions);
	}

	/** Whether the filters set on the chooser limit the files it accepts. */
	private boolean filtersEnabled = true;

	public void setFiltersEnabled(final boolean enabled) {
		this.filtersEnabled = enabled;
		if (!enabled) {
			this.setAcceptAllFileFilterUsed(true);
		}
	}

	/** Whether the chooser lists files, or only the folders (a folder chooser). */
	public void setFilesVisible(final boolean visible) {
		setFileSelectionMode(visible ? FILES_AND_DIRECTORIES : DIRECTORIES_ONLY);
	}

	public boolean acceptResource(final Resource res) {
		if (res.isDirectory()) {
			return super.accept(res.toFile());
		}

		// do not decide if invisible
		if (!approveButton.isVisible()) {
			return false;
		}

		// if no filters, accept all
		if (!filtersEnabled || extensions == null && mimeTypes == null) {
			return true;
		}

		if (extensions != null && res.matchesExtension(extensions)) {
			return true;
		}

		if (mimeTypes == null) {
			return false;
		}

		if (res.matchesMimeType(mimeTypes)) {
			return true;
		}

		return false;
	}

	public void configure(final boolean visible, final Resource rootFile,
			final boolean allowMultiple) {
		setPanelVisible(visible);
		setRootFile(rootFile);
		setAllowMultiple(allowMultiple);
	}

	private void setAllowMultiple(final boolean allowMultiple) {
		this.allowMultiple = allowMultiple;
	}

	public void setPanelVisible(final boolean visible) {
		approveButton.setVisible(visible);
	}

	public void setRootFile(final Resource resource) {
		rootFile = resource;
	}

	public Resource chooseFile(final Component parentComponent) {
		final List files = chooseFiles(parentComponent);
		if (files == null || files.isEmpty()) {
			return null;
		}
		if (files.size() > 1) {
			throw new IllegalStateException();
		}
		return (Resource) (files.get(0));
	}

	public List<Resource> chooseFiles(final Component parentComponent) {
		FileDialogs2.register(this);

		customDialogRequested = false;
		selectedResource = null;

		final int result = showOpenDialog(parentComponent);
		if (selectedResource != null) {
			return Collections.singletonList(selectedResource);
		}

		if (customDialogRequested) {
			final Resource fileResource = SourceChooser.showSelectDialog(
					parentComponent, rootFile, extensions, mimeTypes, Messages
							.getString(STRINGS[5]), null, null,
					allowMultiple);
			if (fileResource == null) {
				return null;
			}
			return Collections.singletonList(fileResource);
		}

		if (result != JFileChooser.APPROVE_OPTION) {
			return null;
		}
		if (chosenResource != null) {
			return Collections.singletonList(chosenResource);
		}
		return FileDialogs2.collectResources(this);
	}

	public int showDialog(final Component parent, final String s)
			throws HeadlessException {
		FileDialogs2.register(this);
		return super.showDialog(parent, s);
	}
	
	@Override
	protected JDialog createDialog(final Component parent)
			throws HeadlessException {
		final JDialog dialog = super.createDialog(parent);
		WindowPositioner.setModalityIfEnabled(dialog, parent);
		return dialog;
	}

	public void propertyChange(final PropertyChangeEvent evt) {
		if (STRINGS[6].equals(evt.getPropertyName())) {
			// Replace the extension of the typed file name with the one of
			// the selected suffix filter
			final FileChooserUI fcui = getUI();
			final Class cls = fcui.getClass();
			try {
				final Method gfn = cls.getMethod(STRINGS[3]);
				final Object val = gfn.invoke(fcui);
				if (val == null || ((String) val).length() == 0) {
					return;
				}
				String suffix = "";
				final FileFilter filter = getFileFilter();
				if (filter instanceof SuffixFileFilter) {
					suffix = ((SuffixFileFilter) filter).extension;
				}
				if (suffix == null || suffix.length() == 0) {
					return;
				}
				String valString = ((String) val).trim();
				final int idx = valString.lastIndexOf('.');
				if (idx > 0) {
					valString = valString.substring(0, idx);
				}
				valString += suffix;
				final Method sfn = cls.getMethod(STRINGS[2], String.class);
				sfn.invoke(fcui, valString);
			}
			// The UI may not offer these methods; leave the name unchanged
			catch (final IllegalArgumentException ex) {
			} catch (final IllegalAccessException ex) {
			} catch (final InvocationTargetException ex) {
			} catch (final NoSuchMethodException ex) {
			} catch (final SecurityException ex) {
			}
		}
	}
}
