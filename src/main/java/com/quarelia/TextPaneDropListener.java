/*
 * Handles drag-and-drop onto a text pane, deciding while a drag is in progress whether to accept
 * it and, on drop, either showing the loaded resource in an ancestor or passing the transferable
 * to a drop handler. dragEnter checks the offered files or URL against ResourceFilters and, when
 * they pass, records the pane's editability in wasEditable and calls accept() on the pane's
 * commands if the pane is not editable. dragExit calls updateDragState(false), which reads
 * wasEditable to decide whether to cancel those pending edits. dragOver moves the caret to follow
 * the pointer.
 */
package com.quarelia;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.dnd.InvalidDnDOperationException;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.List;

import javax.swing.JTextPane;

import com.quarelia.pub.ComponentPresenter;
import com.quarelia.pub.ResourceFilters;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.KnownErrorReporter;
import com.quarelia.util.Messages;
import com.quarelia.util.res.LoadResult;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceFlavors;
import com.quarelia.util.res.ResourceLoader2;

public class TextPaneDropListener<T extends JTextPane & ActionItem2> implements DropTargetListener {

	/**
	 * Bitwise union of DnDConstants.ACTION_COPY (1) and ACTION_MOVE (2), so masking an action with
	 * it is nonzero when either one is present.
	 */
	public static final int COPY_OR_MOVE = 3;

	private static final String errorMessageKey = "";

	private T textPane;
	
	/**
	 * Set by dragEnter only after the content checks pass; when true, updateDragState leaves the
	 * pane's commands untouched.
	 */
	private boolean wasEditable = false;

	public TextPaneDropListener(T textPane) {
		this.textPane = textPane;
	}

	public FlavorFilterBase<T> createDragHandler(DropTargetDragEvent e) {
		return new DropTextPaneHandler<T>(this, textPane, e);
	}

	public FlavorFilterBase<T> createDropHandler(DropTargetDropEvent e) {
		return new ContextCapture(this, textPane, e);
	}

	/**
	 * Both tests must hold: the drag handler accepts, and the action includes copy or move. For
	 * example, ACTION_LINK (0x40000000) & 3 is 0, so a link-only drag is rejected.
	 */
	private boolean isDragAcceptable(DropTargetDragEvent evt) {
		if (!createDragHandler(evt).accepts()) {
			return false;
		}
		int dragAction = evt.getDropAction();
		if ((dragAction & COPY_OR_MOVE) == 0) {
			return false;
		}
		return true;
	}

    @Override
    public void dragEnter(DropTargetDragEvent evt) {
        // Whether names is null changes two outcomes below: URL checking when a file list is also
        // offered, and the verdict after a known drag-and-drop error.
        String[] names = FlavorFilterBase.supportedNames();

        if (!isDragAcceptable(evt)) {
            evt.rejectDrag();
            return;
        }

        // check the contents against the resource filters
        boolean doOurTestsAccept = true;
        try {
            boolean fileListSupported = evt.isDataFlavorSupported(DataFlavor.javaFileListFlavor);
            if ( fileListSupported ) {
                Object data = evt.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
                if ( data instanceof List<?> ) {
                    doOurTestsAccept = acceptsFileList((List<?>) data);
                }
            }
            // a URL is examined when no file list was offered, or when filter names are present
            if ((!fileListSupported || names != null) && evt.isDataFlavorSupported(ResourceFlavors.URL_FLAVOR)) {
                // A value that is not a URL fails this cast, lands in the generic catch, is
                // reported and rejects the content.
                URL url = (URL) evt.getTransferable().getTransferData(ResourceFlavors.URL_FLAVOR);
                Resource res = ResourceLoader2.fromUrl(url);
                ConfigFileReader reader = new ConfigFileReader(res);
				doOurTestsAccept = !ResourceFilters.isExcluded(reader);
           }
        } catch ( InvalidDnDOperationException ex ) {
            if ( KnownErrorReporter.isDragDropError( ex ) ) {
                // a known drag-and-drop error is tolerated only when no filter names are present
                doOurTestsAccept = (names==null);
            } else {
                doOurTestsAccept = false;
            }
        } catch( IOException ex ) {
            doOurTestsAccept = false;
        } catch ( Exception ex ) {
            ErrorReporter2.report((Object) Messages.get(errorMessageKey), ex);
            doOurTestsAccept = false;
        }

        // Only canAccept() returning false rejects the drag here; otherwise the drag is accepted
        // at the end of the method.
        if ( doOurTestsAccept ) {
            if ( !textPane.getCommands().canAccept() ) {
                evt.rejectDrag();
                return;
            }
        	// Recorded before accept() runs, so it holds the state from before the drag.
        	this.wasEditable = textPane.isEditable();
			if (!textPane.isEditable() && textPane.getCommands() != null) {
				textPane.getCommands().accept();
			}
        }
        // accept
        evt.acceptDrag(evt.getDropAction());
    }

    /**
     * Returns false on an empty list and true when no File is excluded; non-File entries are
     * skipped. When names is non-null the loop stops after the first entry, so for [a, b] only a
     * is checked.
     */
    static protected boolean acceptsFileList( List<?> files ) {
        String[] names = FlavorFilterBase.supportedNames();


        if ( files.size() == 0 ) {
            return false;
        }
        for ( Object obj : files ) {
            if ( obj instanceof File ) {
                File file = (File) obj;
                if ( ResourceFilters.isExcluded( new ConfigFileReader(file) ) ) {
                    return false;
                }
            }
            if (names != null) {
                break;
            }
        }
        return true;
    }

    /**
	 * Commits or cancels the pending edits of the pane's commands, unless the
	 * pane was already editable when the drag entered.
	 *
	 * @param acceptedDrop True to commit, false to cancel.
	 */
	private void updateDragState( boolean acceptedDrop ) {
        String[] names = FlavorFilterBase.supportedNames();

	    // A pane that was editable before the drag keeps its edits as they are.
	    if ( wasEditable ) {
			return;
		}

		Callbacks callbacks = textPane.getCommands();
		if ( !textPane.isEditable() || callbacks == null ) {
			return;
		}
		// With names null, true commits only. With names non-null, true commits and then also
		// cancels. False always cancels.
		if (acceptedDrop) {
			callbacks.commit();
			if (names == null) {
				return;
			}
		}
		callbacks.cancel();
	}

	@Override
	public void dragOver(DropTargetDragEvent evt) {
		if ( textPane.getCommands().isBlocked() ) {
			evt.rejectDrag();
			return;
		}

		// test for accepted types
		if (!isDragAcceptable(evt)) {
			evt.rejectDrag();
            return;
		}

		evt.acceptDrag(evt.getDropAction());

		// Converts the pointer location to a document offset, so the caret marks where the drop
		// would insert.
		int index = textPane.viewToModel(evt.getLocation());
		textPane.setCaretPosition(index);
	}

	@Override
	public void dropActionChanged(DropTargetDragEvent evt) {
		if (!isDragAcceptable(evt)) {
			evt.rejectDrag();
            return;
		}

		evt.acceptDrag(evt.getDropAction());
	}

    @Override
    public void dragExit(DropTargetEvent evt) {
        updateDragState(false);
    }

    @Override
    public void drop(DropTargetDropEvent evt) {
        if (textPane.getCommands().isBlocked()) {
            evt.rejectDrop();
            return;
        }

		if ( textPane.isEditable() ) {
			if (textPane.getCommands().canAccept()) {
				// Tests the source's allowed actions rather than the chosen drop action.
				int ba = evt.getSourceActions();
				if ((ba & COPY_OR_MOVE) == 0) {
					evt.rejectDrop();
					updateDragState(false);
					return;
				}
				
				LoadResult xfer = null;
	            try {
	                // Either exception leaves xfer null, which sends the drop to the
	                // accept-and-handle path below.
	                xfer = ResourceFlavors.readDrop( evt );
	            } catch (UnsupportedFlavorException e) { 
	            } catch (IOException e) { 
	            }
				
	            if ( xfer!=null && xfer.success ) {
	                if ( xfer.resource!=null ) {
	                    // When an ancestor shows the resource, the drop is completed and the drop
	                    // handler never runs.
	                    boolean done = ComponentPresenter.tryShowAncestor(textPane, xfer.resource);
		                if ( done ) {
		                    evt.getDropTargetContext().dropComplete(true);
		                    return;
						}
	                }
	            }
				
				// A successful result that no ancestor showed skips this acceptDrop but still
				// reaches the handler.
				if (xfer == null || !xfer.success) {
					evt.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
				}

				createDropHandler(evt).handle(evt.getTransferable());
			} else {
				evt.rejectDrop();
			}
		} else {
			evt.rejectDrop();
		}
	}

}
