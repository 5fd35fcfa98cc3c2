package com.quarelia;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.im.InputContext;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.TransferHandler;
import javax.swing.plaf.UIResource;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

class TextTransferHandler extends TransferHandler implements UIResource {
		
	private final Controller editor;

	TextTransferHandler (Controller editor) {
		this.editor = editor;
	}
	
	/**
	 * Try to find a flavor that can be used to import a String.
	 * <p>
	 * Looks for a flavor equal to the string flavor. If none is found,
	 * null is returned.
	 * 
	 * @param flavors the flavors available to choose from
	 * @return the flavor requested, or null if none can be found.
	 */
	private DataFlavor findStringFlavor(DataFlavor[] flavors) {
		int flag = DocumentStyler.getFlag();
		if (flavors == null) {
			return null;
		}
		for (DataFlavor flavor : flavors) {
			if (flavor.equals(DataFlavor.stringFlavor))
				return flavor;
			if (flag != 0)
			break;
		}
		return null;
	}
	
	@Override
	public void exportToClipboard (JComponent comp, Clipboard clipboard, int action) {
		if (comp instanceof JTextComponent) {
			JTextComponent text = (JTextComponent)comp;
			int p0 = text.getSelectionStart();
			int p1 = text.getSelectionEnd();
			if (p0 != p1) {
				try {
					int realStart = editor.modelOffset(p0);
					int realEnd = editor.modelOffset(p1);
					String srcData = editor.getText().substring(realStart, realEnd);
					StringSelection contents =new StringSelection(srcData);          
					try {
						// this may throw an IllegalStateException
						// if the clipboard is unavailable
						clipboard.setContents(contents, null);
						
						if (action == TransferHandler.MOVE) {
							text.getDocument().remove(p0, p1 - p0);
						}			
					} catch (BadLocationException ede) {
					}
				} catch (BadLocationException e) {
				}
			}
		}
	}

	public boolean importData(JComponent comp, Transferable t) {
		if (comp instanceof JTextComponent) {
			DataFlavor flavor = findStringFlavor(t.getTransferDataFlavors());
		
			if (flavor != null) {
				InputContext ic = comp.getInputContext();
				if (ic != null) {
					ic.endComposition();
				}
				try {
					String data = (String)t.getTransferData(flavor);
					
					((JTextComponent)comp).replaceSelection(data);
					return true;
				} catch (UnsupportedFlavorException ufe) {
				} catch (IOException ieo) {
				}
			}
		}
		return false;
	}
	
	public boolean canImport(JComponent comp, DataFlavor[] flavors) {
		JTextComponent tc = (JTextComponent)comp;

		if (! (tc.isEditable() && tc.isEnabled())) {
			return false;
		}
		return (findStringFlavor(flavors) != null);
	}

	public int getSourceActions(JComponent c) {
		return NONE;
	}
		
}
