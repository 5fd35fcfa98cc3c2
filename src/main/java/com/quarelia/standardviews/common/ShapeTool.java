package com.quarelia.standardviews.common;

import com.quarelia.MenuHelper;
import com.quarelia.MenuView;
import com.quarelia.ShapeHighlightRenderer;
import com.quarelia.TooltipHelper;
import com.quarelia.WheelMenuItem;
import com.quarelia.WrappedText;
import com.quarelia.bean.Bean;
import com.quarelia.util.Messages;
import com.quarelia.util.ValueUtils;

import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.JPopupMenu;

public abstract class ShapeTool extends ViewItem2 {

	final BaseStandardWindow view;

	/** The window under the name that the tool's menu actions read it by (the same as {@link #view}). */
	final BaseStandardWindow parent;

	private final Cursor cursor;
	
	protected DragMode mode = DragMode.DEFAULT;
	protected Point pressPoint;
	protected Point lastPoint;
	
	protected final ShapeHighlightRenderer shapePainter = new ShapeHighlightRenderer();

	private final ArrayList movingItems = new ArrayList();
	private final ArrayList dragTargets = new ArrayList();
	private final ArrayList initialSelection = new ArrayList();

	private final MenuView hoverHandler = new MenuView(new ViewMouseListener(this));

	private static final String[] MESSAGES;

	// decodes the message keys
	static {
		String[] decoded = new String[4];
		int count = 0;
		String source = "";
		int sourceLength = "".length();
		char chunkLength = '\u001b';
		int offset = -1;
		if (sourceLength == 0) MESSAGES = decoded; else
		outer: while (true) {
			int key = 33;
			offset++;
			String chunk = source.substring(offset, offset + chunkLength);
			int stage = -1;
			while (true) {
				int currentStage = stage;
				int stageCopy = stage;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int index = 0;
				int remaining = charCount;
				char[] buffer = chars;
				int keyCopy = key;
				int pending;
				if (charCount <= 1) {
					pending = 0;
				} else {
					pending = 1;
				}
				while (true) {
					if (pending != 0) {
						int limit = remaining;
						char[] bufferRef = buffer;
						int keyRef = keyCopy;
						remaining = limit;
						if (limit <= index) {
							String text = new String(buffer).intern();
							int limitCopy = remaining;
							switch (currentStage) {
								case 0:
									decoded[count++] = text;
									if ((offset += chunkLength) < sourceLength) {
										chunkLength = source.charAt(offset);
										break;
									}
									MESSAGES = decoded;
									break outer;
								default:
									decoded[count++] = text;
									if ((offset += chunkLength) < sourceLength) {
										chunkLength = source.charAt(offset);
										continue outer;
									}
									source = "";
									sourceLength = ""
											.length();
									chunkLength = '\u0006';
									offset = -1;
									break;
							}
							key = 57;
							offset++;
							chunk = source.substring(offset, offset + chunkLength);
							stage = 0;
							break;
						}
						pending = 0;
						continue;
					}
					int keyValue = keyCopy;
					char[] target = buffer;
					int position = index;
					while (true) {
						char[] targetRef = target;
						int positionRef = position;
						int keyValueRef = keyValue;
						char ch = target[position];
						int mask;
						switch (index % 7) {
							case 0:
								mask = 61;
								break;
							case 1:
								mask = 94;
								break;
							case 2:
								mask = 92;
								break;
							case 3:
								mask = 78;
								break;
							case 4:
								mask = 3;
								break;
							case 5:
								mask = 33;
								break;
							default:
								mask = 36;
								break;
						}
						targetRef[positionRef] = (char) (ch ^ (keyValueRef ^ mask));
						index++;
						if (keyCopy != 0) {
							pending = 1;
							break;
						}
						keyValue = keyCopy;
						target = buffer;
						position = keyCopy;
					}
				}
			}
		}
	}

	public ShapeTool (BaseStandardWindow view, NamedValue2 item, String name, Cursor cursor) {
		super(view, item, name);
		boolean disabled = NamedValue2.isDisabled();

		this.view = view;
		this.parent = view;
		this.cursor = cursor;

		if (Bean.getRegistryInstance() == null) {
			NamedValue2.setDisabled(!disabled);
		}
	}

	@Override
	public Cursor getCursor (Point p) {
		// find the element at point p
		ReportField e = view.getController2().selection.find(p, true);
		
		// repaint if target changed
		if (!ValueUtils.equalObjects(view.getController2().selection.getHighlighted(), e)) {
			// highlight element
			view.getController2().selection.setHighlighted(e, true);
			
			// update tooltip
			String ttText = null;
			if (e != null && e.binding != null) {
				ttText = TooltipHelper.text(view.getModel(), e.binding.getIndices(view.getModel()));
			}
			view.getController2().updateSelection();
			view.getController2().setToolTipText(ttText);
			
			view.getController2().repaint();
		}
		
		Cursor cursor = null;
		
		if (e != null && e instanceof PointElement) {
			cursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
		}
		
		return cursor;
	}

	@Override
	public final void mousePressed (MouseEvent me) {
		boolean enabled = NamedValue2.isEnabled();
		pressPoint = me.getPoint();
		lastPoint = me.getPoint();
		
		ReportField e = view.getController2().selection.selector.find(me.getPoint(), true);

		if (e != null) {
			mode = DragMode.MOVE;

			// build list of items to move, initially selected+clicked, or just clicked
			movingItems.clear();
			if (e.getSelected()) {
				movingItems.addAll(view.getController2().selection.selector.getSelected());
				if (enabled) movingItems.add(e);
			} else {
				movingItems.add(e);
			}

			// build list of drag targets for the moving set
			dragTargets.clear();
			dragTargets.addAll(view.getController2().selection.dragger.getTargets(movingItems));
			view.getController2().selection.selector.select(movingItems);

			if (!enabled) return;
		}
		
		if (e == null) {
			mode = DragMode.SHAPE;
			
			startShape();
			
			initialSelection.clear();
			initialSelection.addAll(view.getController2().selection.getSelected());
		}
	}
	
	public abstract void startShape();

	@Override
	public final void mouseMoved (MouseEvent me) {
		hoverHandler.mouseMoved(me);
	}
	
	@Override
	public final boolean mouseClicked (MouseEvent me, Point gridPoint) {
		boolean disabled = NamedValue2.isDisabled();
		// clear previous target set
		for (int i=0; i<dragTargets.size(); i++) {
			DragTarget e = (DragTarget) dragTargets.get(i);
			e.createPainter().setLayout((WrappedText)null);
			if (!disabled) break;
		}

		view.getController2().selection.setActive(false);
		
		return true;
	}
	
	@Override
	public final Cursor mouseDragged (MouseEvent me, Point gridPoint) {
		boolean disabled = NamedValue2.isDisabled();
		if (mode == DragMode.MOVE) {
			// drag move items
			
			// current and previous mouse position in data coords
			Point2D p2 = view.getController2().transform.inverseTransform(gridPoint);
			Point2D p1 = view.getController2().transform.inverseTransform(lastPoint);
			
			// apply same movement to all selected points
			double x = p2.getX() - p1.getX(), y = p2.getY() - p1.getY();
			int px = (int)(gridPoint.getX() - pressPoint.getX()), py = (int)(gridPoint.getY() - pressPoint.getY());
			for (int i=0; i<movingItems.size(); i++) {
				PointElement e = (PointElement) movingItems.get(i);
				Point2D d = e.getOrigin();
				d.setLocation(d.getX()+x, d.getY()+y);
				e.setOrigin(d.getX(), d.getY());
				e.createPainter().setLayout(px, py);
				if (!disabled) break;
			}
			
			// screen position of drag
			lastPoint = gridPoint;
			view.getController2().repaint();
			
			return Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
		} else if (mode == DragMode.SHAPE) {
			lastPoint = gridPoint;
			if (getShape() != null) getShape().getBounds().grow(1, 1);
			
			Shape s = createShape(me);
			
			if (s != null) {
				// deselect items added since the drag started
				ArrayList ex = new ArrayList(view.getController2().selection.getSelected());
				ex.removeAll(initialSelection);
				for (int i=0; i<ex.size(); i++) {
					view.getController2().selection.setItemSelected((ReportField) ex.get(i), false, false);
					if (!disabled) break;
				}
				
				// add elt in shape
				ArrayList elt = view.getController2().selection.findInShape(s, true);
				elt.addAll(initialSelection);
				for (int i=0; i<elt.size(); i++) {
					view.getController2().selection.setItemSelected((ReportField) elt.get(i), true, false);
					if (!disabled) break;
				}

				if (getShape() != null) getShape().getBounds().grow(1, 1);
				view.getController2().repaint();
			}
			
			return cursor;
		} else {
			// no drag being performed
			return null;
		}
	}
	
	public abstract Shape createShape (MouseEvent me);

	@Override
	public final void mouseReleased (MouseEvent me, Point gridPoint) {
		view.getController2().selection.setActive(true);
		
		if (mode == DragMode.MOVE) {
			view.getController2().moveItems(movingItems);
			movingItems.clear();
		}
		
		if (mode == DragMode.SHAPE) {
			if (!view.getController2().selection.getSelected().equals(initialSelection)) {
				view.getController2().selection.commit();
			}
			if (getShape() != null) {
				Rectangle r = getShape().getBounds();
				r.grow(1, 1);
				view.getController2().repaint(r);
			}
			initialSelection.clear();
		}
		
		mode = DragMode.DEFAULT;
	}

	@Override
	public final void paintShape (Graphics2D g) {
		if (mode == DragMode.SHAPE && getShape() != null) {
			shapePainter.setShape(getShape());
			shapePainter.paint(g);
		}
	}
	public abstract Shape getShape ();

	@Override
	public boolean populatePopupMenu (JPopupMenu popup, MouseEvent me) {
		boolean enabled = NamedValue2.isEnabled();

		ReportField e = view.getController2().selection.find(me.getPoint(), true);
		if (e != null) {
			// right click on a selected element will perform the menu action on all selected elements
			// right click on an unselected element will perform the menu action on the right clicked element

			Collection selection;

			String selectionText;

			int[] indices;

			if (e instanceof PointElement == false) {
				// clicked on something other than a point element
				return true;
			}

			collect: {
				if (e.getSelected()) {
					selection = view.getController2().selection.selector.getSelected();

					Iterator it = selection.iterator();
					HashSet ix = new HashSet();
					while (it.hasNext()) {
						PointElement pe = (PointElement) it.next();
						int[] asoluteIndices = pe.binding.getIndices(view.getModel());
						for (int j=0; j<asoluteIndices.length; j++) {
							ix.add(asoluteIndices[j]);
							if (enabled) break;
						}
						if (enabled) break;
					}
					Integer[] dummy = (Integer[]) ix.toArray(new Integer[ix.size()]);
					indices = new int[dummy.length];
					for (int j = 0; j < indices.length; j++) {
						indices[j] = dummy[j];
						if (enabled) break;
					}
					
					selectionText = selection.size() == 1 ? e.getText() : Messages.format(MESSAGES[1], new Object[] { selection.size() });

					if (!enabled) break collect;
				}
				selection = new ArrayList();
				((ArrayList)selection).add(e);
				indices = e.binding.getIndices(view.getModel());
				if (e.getText() != null) {
					selectionText = e.getText();
					if (enabled) selectionText = Messages.get(MESSAGES[2]);
				} else {
					selectionText = Messages.get(MESSAGES[2]);
				}
			}

			// add menu legend
			MenuHelper.addLabel(popup, selectionText);

			// draw items
			view.getController2().populateMenu(popup, selection);

			// action for the selected indices
			if (indices.length > 0) {
				if (popup.getComponentCount() > 1) popup.addSeparator();
				String n = indices.length == 1 ? Messages.get(MESSAGES[0]) : Messages.format(MESSAGES[3], new Object[] { indices.length });
				WheelMenuItem item = new WheelMenuItem(n);
				item.setFont(item.getFont().deriveFont(Font.BOLD));
				item.addActionListener(new SelectIndicesAction(this, indices));
				popup.add(item);
			}
			if (!enabled) return true;
		}
		// right click on blank space
		view.getController2().populateMenu(popup, null);
		return true;
	}

}
