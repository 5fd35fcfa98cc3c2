/*
 * Lets the user open a file, pick one page item from it, and returns that item as encoded image
 * bytes inside a ChooserResult. selectFile shows a single-file open dialog, stores the chosen file
 * under exportDirKey and hands the resource to chooseItem. chooseItem lists the items in a
 * background task and returns to selectFile when there are none. It asks the user to pick an item
 * unless there is exactly one and the shared state is set, then renders the item through a
 * RenderImageGenerator task. A static int array reached through setState and getState, together
 * with the BeanSupport flags, steers these branches, and the static initializer fills the string
 * table of dialog texts and keys before any method runs.
 */
package com.quarelia.dm._legacy;

import com.quarelia.ChoiceBox;
import com.quarelia.ChooserResult;
import com.quarelia.ComponentUtil;
import com.quarelia.Dialogs;
import com.quarelia.FeatureFlags2;
import com.quarelia.FileDialogs2;
import com.quarelia.FilteredFileChooser;
import com.quarelia.FormPanel;
import com.quarelia.ImportFileChooser;
import com.quarelia.KeyValueStore;
import com.quarelia.PublishSettingsManager;
import com.quarelia.TextLabelDisplay;
import com.quarelia.WindowPositioner;
import com.quarelia.bean.BeanSupport;
import com.quarelia.pub.WorkspacePanel;
import com.quarelia.util.FileDialogs;
import com.quarelia.util.ImageUtilities;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

import java.awt.Component;
import java.awt.GraphicsConfiguration;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.List;

import javax.swing.JFileChooser;

/**
 * An implementation of ImportFileChooser that lets the user pick an item of a file
 * and imports it as a rendered image.
 */
public class ImageFileChooser extends ImportFileChooser {

	/**
	 * Key under which the last chosen file is stored in KeyValueStore; it is assigned at the end
	 * of the static initializer, from the string table.
	 */
	static final String exportDirKey;

	/**
	 * Returns null when the open dialog yields no resource; otherwise it returns whatever
	 * chooseItem returns for the chosen resource, with cpw and cph passed through unchanged.
	 */
	@Override
	public ChooserResult selectFile(Component parent, Resource initialDirectory, int cpw, int cph) throws Exception {

		FilteredFileChooser fc = FilteredFileChooser.createDefault();
		fc.setAcceptAllFileFilterUsed(false);
		fc.setDialogTitle(Messages.get(strings[0]));
		fc.setDialogType(JFileChooser.OPEN_DIALOG);
		// The state is read before the dialog opens; a null state together with an initial
		// directory resets the BeanSupport flags below.
		int[] currentState = getState();
		fc.setMultiSelectionEnabled(false);
		fc.setApproveButtonText(Messages.get(strings[6]));
		fc.setApproveButtonMnemonic('S');
		fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fc.setFilterSpecs(FileFilterType.TYPE_PRIMARY);
		// With an initial directory, the saved directory is also restored only when the state is
		// null; without one, the saved directory is always restored.
		if (initialDirectory != null) {
			FileDialogs2.setInitialDirectory(fc, initialDirectory);
			if (currentState == null) {
				BeanSupport.setFlags(new String[4]);
				FileDialogs2.restoreDirectory(fc, strings[17], null);
			}
		}
		else {
			FileDialogs2.restoreDirectory(fc, strings[17], null);
		}
		
		// A null resource ends the flow with null, so callers must handle a null ChooserResult.
		Resource r = FileDialogs2.showOpenDialog(fc, parent);
		if (r == null) return null;
		// The file is remembered before the items are listed, so it stays stored even if the user
		// later cancels the item dialog.
		KeyValueStore.setFile(exportDirKey, fc.getSelectedFile());
		return chooseItem(parent, r, cpw, cph);
	}

	@Override
	public ChooserResult chooseItem(Component parent, Resource r, final int cpw, final int cph) throws Exception {
		int[] currentState = getState();

		// When the file has no items, a message is shown and selectFile is called again with r as
		// the initial directory; this recursion repeats until a file with items is chosen or the
		// dialog is cancelled.
		List availableItems = FileDialogs.runTask(parent, Messages.get(strings[3]), new AvailableItemsLister(this, r));
		if (availableItems.size()==0) {
			Dialogs.showMessage(parent, Messages.get(strings[10]), Messages.get(strings[11]));
			return selectFile(parent, r, cpw, cph);
		}

		PageItem item;
		// A single item is taken without asking only when the state is non-null; with one item and
		// a null state, the dialog still appears with that one choice.
		if (availableItems.size()==1 && currentState != null) {
			item = (PageItem)availableItems.get(0);
		}
		else {
			/* let the user pick one of the available items */
			FormPanel panel = new FormPanel();
			panel.setHeading(Messages.get(strings[16]));
			ChoiceBox itemField = panel.createChoiceBox(availableItems.toArray());
			TextLabelDisplay itemComponent = panel.wrapComboBox(itemField);
			panel.addRow(Messages.get(strings[18]) + "", itemComponent);
			panel.finish();
			// Cancelling the item dialog returns null, so nothing is rendered.
			if (!Dialogs.showFormDialog(parent, Messages.get(strings[4]), panel, Messages.get(strings[2]), Messages.get(strings[12]))) {
				return null;
			}
			// The cast relies on the choice box returning the same PageItem objects taken from
			// availableItems.
			item = (PageItem)itemField.getSelectedValue();
		}

		byte[] data = FileDialogs.runTask(parent, Messages.get(strings[13]), new RenderImageGenerator(this, parent, r, item));
		
		ChooserResult form = new ChooserResult();
		form.bytes = data;
		// The suffix joins table text, the resource name and the item name, so different items
		// from one file get different suffixes.
		form.suffix = Messages.get(strings[19])+strings[1]+r.getName()+strings[7]+item.name;
		// When the flags are null, the shared state is replaced by a zero-filled two-element
		// array, so later calls see a non-null state.
		if (BeanSupport.getFlags() == null) {
			setState(new int[2]);
		}
		return form;
	}

	/** Renders the page, scales it to the usable screen bounds and returns the encoded image bytes. */
	byte[] renderImage(TaskNode tn, Component parent, Resource r, int pageIndex) throws Exception {

		// The usable screen bounds of the parent's graphics configuration set both the render size
		// and the final image size.
		GraphicsConfiguration gc = ComponentUtil.getGraphicsConfiguration(parent);
		// Example: with 1920x1080 usable bounds, the page renders at min(3840,3072)=3072 by
		// min(2160,2304)=2160 and is then scaled to 1920x1080.
		Rectangle usableScreenBounds = WindowPositioner.getUsableBounds(gc);
		// In portable mode a fixed 960x720 render is returned as is, with no decoding, scaling or
		// re-encoding.
		if (FeatureFlags2.isPortable()) {
			return renderPageBytes(parent, r, pageIndex, 960, 720); 
		}
		
		/* generate page -> large image, then decode it */
		BufferedImage pageImage = ImageUtilities.readImage(renderPageBytes(parent, r, pageIndex, 
				Math.min(2*usableScreenBounds.width, 3072), 
				Math.min(2*usableScreenBounds.height, 2304)));
		
		/* scale down to final image (possibly screen size) */
		BufferedImage finalImage = ImageUtilities.scaleImageFast(pageImage, usableScreenBounds.width, usableScreenBounds.height, gc, true);
		
		/* release page image */
		ImageUtilities.releaseImage(strings[20], pageImage);
		
		/* encode final image */
		byte[] encodedFinalImageData = ImageUtilities.encodeImage(finalImage, strings[8]);

		/* cleanup: free screen-size image data */
		ImageUtilities.releaseImage(strings[14], finalImage);

		// Both intermediate images have been released by this point; only the encoded bytes stay
		// alive.
		return encodedFinalImageData;
	}
	
	/**
	 * Renders the page into a temporary resource at cpw by cph, reads the bytes back and deletes
	 * the resource.
	 */
	private byte[] renderPageBytes(Component parent, Resource r, int item, int cpw, int cph) throws Exception {
		Resource image_r = ResourceLoader2.createTemp(strings[15]);
		PageUtils.replacePage(r, item, image_r, strings[5], cpw, cph);
		byte[] data = image_r.readBytes();
		// A failed delete is ignored, so the bytes already read are still returned.
		try { image_r.delete(); } catch (Exception ignore) {}
		return data;
	}

	@Override
	public void applyConfig(WorkspacePanel wp) {
		// Applies the workspace settings through PublishSettingsManager alone.
		PublishSettingsManager.applyTo(wp);
	}

	/**
	 * Indexed table of dialog texts and keys, filled once by the static initializer before any
	 * method can read it.
	 */
	private static final String[] strings;

	/* decodes the string table, which is stored in two encoded blocks */
	static {
		String[] values = new String[21];
		int count = 0;
		String value = "";
		int valueLength = value.length();
		int[] initialState = new int[4];
		int charLength = 22;
		// Class initialization installs a four-element state array, so getState returns non-null
		// until setState replaces it.
		setState(initialState);
		int key = 47;
		boolean lastBlock = false;
		int index = -1;
		// Each pass takes charLength chars from index and XORs each one with key XOR a mask picked
		// by position mod 7, then stores the result in the next slot.
		if (value.length() > 0) while (true) {
			index++;
			char[] chars = value.substring(index, index + charLength).toCharArray();
			int pos = 0;
			do {
				int mask;
				switch (pos % 7) {
				case 0:
					mask = 4;
					break;
				case 1:
					mask = 8;
					break;
				case 2:
					mask = 5;
					break;
				case 3:
					mask = 72;
					break;
				case 4:
					mask = 124;
					break;
				case 5:
					mask = 105;
					break;
				default:
					mask = 84;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ (key ^ mask));
				pos++;
			} while (pos < chars.length);
			values[count++] = new String(chars).intern();
			// When more input remains, the char just past the segment gives the next segment's
			// length; the index++ at the top of the loop skips over it.
			if ((index += charLength) < valueLength) {
				charLength = value.charAt(index);
				continue;
			}
			// After the first block, the loop switches to the second block with its own starting
			// length and key; after the second block, it stops.
			if (lastBlock) {
				break;
			}
			/* continue with the second block */
			lastBlock = true;
			value = "";
			valueLength = value.length();
			charLength = 17;
			index = -1;
			key = 82;
		}
		strings = values;
		// Assigned only after the table is complete, so the key read here is already filled in.
		exportDirKey = strings[9];
	}

	/**
	 * State is static, so every instance and the static initializer share one array.
	 */
	public static void setState(int[] ps) {
		state = ps;
	}

	public static int[] getState() {
		return state;
	}

	private static int[] state;
	
}
