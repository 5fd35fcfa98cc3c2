package com.quarelia.standardviews.common.azalea;

import com.quarelia.Accessibility;
import com.quarelia.DialogConstants;
import com.quarelia.Dialogs;
import com.quarelia.ListenerUtils;
import com.quarelia.bean.Bean;
import com.quarelia.pub.KeyBindings;
import com.quarelia.standardviews.ClickActions;
import com.quarelia.util.MessageFormatter;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.MouseInputAdapter;

public class SelectionMouseHandler extends MouseInputAdapter {
    private final ChartCanvas view;
    private Point dragStart;
    private boolean dragging;
    private DialogConstants popup;
    private static final String[] strings;

    SelectionMouseHandler(final ChartCanvas view) {
        this.view = view;
        ListenerUtils.addMouseMotionListener((Component) this.view, (MouseMotionListener) this);
        ListenerUtils.addMouseListener((Component) this.view, (MouseListener) this);
    }

	private AbstractStandardView getModel() {
        return this.view.standardView;
    }
    
    @Override
    public void mouseMoved(final MouseEvent mouseEvent) {
        final ChartHit hit = this.view.hitTest(mouseEvent.getPoint());
        this.getModel().getClipHelper().update(hit, mouseEvent.getPoint());
        Point convertPoint = mouseEvent.getPoint();
        if (mouseEvent.getComponent() != this.view) {
            convertPoint = SwingUtilities.convertPoint(mouseEvent.getComponent(), convertPoint, this.view);
        }
        this.view.setHoverPoint(convertPoint);
        ToolTipManager.sharedInstance().setEnabled(false);
        ToolTipManager.sharedInstance().setEnabled(true);
        ToolTipManager.sharedInstance().mouseMoved(mouseEvent);
    }
    
    @Override
    public void mouseExited(final MouseEvent mouseEvent) {
        this.getModel().getClipHelper().hide();
        this.view.setHoverPoint(null);
    }
    
    @Override
    public void mouseDragged(final MouseEvent mouseEvent) {
        if (!this.view.isInteractive()) {
            return;
        }
        this.getModel().getClipHelper().hide();
        Point convertPoint = mouseEvent.getPoint();
        if (mouseEvent.getComponent() != this.view) {
            convertPoint = SwingUtilities.convertPoint(mouseEvent.getComponent(), convertPoint, this.view);
        }
        if (this.dragStart == null) {
            return;
        }
        if (!this.view.standardView.isSelectionEnabled()) {
            return;
        }
        if (!this.dragging) {
            this.dragging = true;
            this.view.startSelection();
            this.installEscapeKey();
        }
        this.updateSelectionRect(convertPoint);
    }
    
    @Override
    public void mousePressed(final MouseEvent mouseEvent) {
        if (!this.view.isInteractive()) {
            if (mouseEvent.getClickCount() == 1) {
                this.showPopup();
            }
            return;
        }
        if (mouseEvent.getClickCount() != 1) {
            return;
        }
        if (this.view.standardView.getConfiguration().isFocusOnClick()) {
            this.view.standardView.requestFocus();
        }
        Point convertPoint = mouseEvent.getPoint();
        if (mouseEvent.getComponent() != this.view) {
            convertPoint = SwingUtilities.convertPoint(mouseEvent.getComponent(), convertPoint, this.view);
        }
        this.dragStart = convertPoint;
    }
    
    @Override
    public void mouseReleased(final MouseEvent mouseEvent) {
        if (!this.view.isInteractive()) {
            return;
        }
        if (!this.dragging) {
            return;
        }
        Point convertPoint = mouseEvent.getPoint();
        if (mouseEvent.getComponent() != this.view) {
            convertPoint = SwingUtilities.convertPoint(mouseEvent.getComponent(), convertPoint, this.view);
        }
        this.updateSelectionRect(convertPoint);
        this.view.finishSelection();
        this.dragStart = null;
        this.dragging = false;
        this.removeEscapeKey();
    }
    
    private void updateSelectionRect(final Point point) {
    	final Bean[] sharedProps = DelayedVisibilityComponent.getSharedProps();
        final Rectangle selectionRect = new Rectangle();
        if (point.x < this.dragStart.x) {
            selectionRect.x = point.x;
            selectionRect.width = this.dragStart.x - point.x;
            if (sharedProps == null) {
            	selectionRect.x = this.dragStart.x;
            	selectionRect.width = point.x - this.dragStart.x;
            }
        }
        else {
        	selectionRect.x = this.dragStart.x;
        	selectionRect.width = point.x - this.dragStart.x;
        }
        if (point.y < this.dragStart.y) {
            selectionRect.y = point.y;
            selectionRect.height = this.dragStart.y - point.y;
            if (sharedProps == null) {
            	selectionRect.y = this.dragStart.y;
            	selectionRect.height = point.y - this.dragStart.y;
            }
        }
        else {
        	selectionRect.y = this.dragStart.y;
        	selectionRect.height = point.y - this.dragStart.y;
        }
        this.view.setSelectionRectangle(selectionRect);
    }
    
    final void cancelDrag() {
        this.dragStart = null;
        if (!this.dragging) {
            return;
        }
        this.dragging = false;
        this.view.cancelSelection();
        this.removeEscapeKey();
    }
    
    private void showPopup() {
        if (this.popup != null) {
            return;
        }
        this.popup = Dialogs.createMessage(this.view, MessageFormatter.format(SelectionMouseHandler.strings[0]), MessageFormatter.format(SelectionMouseHandler.strings[2]));
        Dialogs.show(this.popup);
        this.popup = null;
    }
    
    public void hidePopup() {
        if (this.popup == null) {
            return;
        }
        if (Accessibility.isActive()) {
            Accessibility.showModalMessage((Component) this.view, SelectionMouseHandler.strings[1]);
            return;
        }
        this.popup.setVisible(false);
        this.popup = null;
    }
    
    @Override
    public void mouseClicked(final MouseEvent mouseEvent) {
    	final Bean[] sharedProps = DelayedVisibilityComponent.getSharedProps();
        if (!this.view.isInteractive()) {
            return;
        }
        Point convertPoint = mouseEvent.getPoint();
        if (mouseEvent.getComponent() != this.view) {
            convertPoint = SwingUtilities.convertPoint(mouseEvent.getComponent(), convertPoint, this.view);
        }
        final ChartHit hit = this.view.hitTest(convertPoint);
        if (!mouseEvent.isPopupTrigger()) {
            if (hit == null) {
                this.view.standardView.getContext().getSelectionManager().getSelection().clear();
                return;
            }
            if (hit.isDisabled()) {
                return;
            }
            if (this.view.standardView.getViewOptions().onClickOptions.behaviour != ClickBehaviour.SELECT) {
                final int[] rows = this.view.getRowIndices(hit, false);
                if (rows != null) {
                    final String target = this.view.standardView.getViewOptions().onClickOptions.getTarget();
                    ClickActions.INSTANCE.perform(this.view.standardView, this.view.standardView.getContext().getData(), rows, mouseEvent, target, false);
                }
                return;
            }
            if (!this.view.standardView.isSelectionEnabled()) {
                return;
            }
            if (mouseEvent.getClickCount() == 1) {
                hit.selection.setSelected(!hit.selection.isSelected());
                this.view.refreshSelection();
                this.view.standardView.applySelection(false, false);
                if (sharedProps != null) {
                    return;
                }
            }
            if (mouseEvent.getClickCount() != 2) {
                return;
            }
            if (!hit.selection.isSoleSelection()) {
                this.view.getRootHit().selection.setSelected(false);
                hit.selection.setSelected(true);
                this.view.refreshSelection();
            }
            this.view.standardView.applySelection(false, true);
            if (sharedProps != null) {
                return;
            }
        }
        if (mouseEvent.getClickCount() == 1) {
            this.view.showContextMenu(hit, mouseEvent);
        }
    }
    
    private void installEscapeKey() {
        final Object o = new Object();
        this.view.getInputMap(2).put(KeyBindings.DEFAULTS.ESCAPE, o);
        this.view.getActionMap().put(o, new DelegatingAction(this));
    }
    
    private void removeEscapeKey() {
        this.view.getInputMap(2).remove(KeyBindings.DEFAULTS.ESCAPE);
    }

    static {
        String[] values = new String[3];
        int count = 0;
        String encoded = "";
        int encodedLength = encoded.length();
        // string table of length-prefixed chunks, each XOR-masked
        char chunkLength = '\u0005';
        int pos = -1;
        if (encoded.length() != 0) while (true) {
            pos++;
            char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 79;
                        break;
                    case 1:
                        mask = 46;
                        break;
                    case 2:
                        mask = 33;
                        break;
                    case 3:
                        mask = 1;
                        break;
                    case 4:
                        mask = 21;
                        break;
                    case 5:
                        mask = 51;
                        break;
                    default:
                        mask = 59;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (18 ^ mask));
                index++;
            } while (index < chars.length);
            values[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos >= encodedLength) {
                break;
            }
            chunkLength = encoded.charAt(pos);
        }
        strings = values;
    }
}
