/*
 * A view item that puts a lookup text field at the top of a view panel and paints the field's text
 * and match count over the view. onAttach builds the field, onShow and onHide add and remove it
 * along with this item's summary listener, layoutItem positions it and getInsets reserves room for
 * it. paintItem draws while the panel is active, and results arriving through onResult set the
 * view context to not writable.
 */
package com.quarelia.standardviews;

import com.quarelia.ColorStyle;
import com.quarelia.DelayedRepaintPanel;
import com.quarelia.LookupTextField;
import com.quarelia.NodeChangeEvent;
import com.quarelia.ResultHandle;
import com.quarelia.ResultListener;
import com.quarelia.TextModel;
import com.quarelia.UiScale;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;

public class CountBadgeOverlay extends AbstractViewItem implements ResultListener {

	private LookupTextField badge;

	private final Insets padding = new Insets(0, 0, 0, 0);

	@Override
	protected void onAttach(StandardViewPanel2 viewPanel) {

		TextModel textModel = createTextModel(viewPanel.getName());

		badge = new LookupTextField(viewPanel.getViewContext(), textModel);
		badge.setDelay(1000);

		viewPanel.add(badge);

		badge.removeActionListener(new RepaintActionListener(this, viewPanel));
	}

	private static final TextModel createTextModel(String viewName) {

		return new NamedFieldBinding(viewName);
	}

	@Override
	protected void onShow(StandardViewPanel2 viewPanel) {

		viewPanel.add(badge);

		// Registering here is what makes onResult fire; onHide removes the listener again, so show
		// and hide calls must stay paired.
		badge.addSummaryListener(this);

		badge.grabFocus();

	}

	@Override
	protected void onHide(StandardViewPanel2 viewPanel) {

		viewPanel.remove(badge);

		badge.removeSummaryListener(this);
	}

	@Override
	public void onResult(NodeChangeEvent event) {

		getItem().getViewContext().setWritable(false);
	}

	@Override
	protected void onRefresh(StandardViewPanel2 viewPanel) {

		badge.setEnabled3(false);

		if (viewPanel.isActive9()) {
			viewPanel.repaint();
		}
	}

	@Override
	public boolean canSelect(StandardViewPanel2 viewPanel) {

		return badge.hasText();
	}

	@Override
	protected ResultHandle createHandle(StandardViewPanel2 viewPanel) {

		if (canSelect(viewPanel)) {

			// The canSelect check means an empty field yields null, so callers must handle a null
			// handle.
			return badge.getResultSet();

		} else {

			return null;
		}
	}

	@Override
	protected void paintItem(StandardViewPanel2 viewPanel, Graphics g) {

		if (viewPanel.isActive9() && isSelectable()) {

			Graphics2D g2d = (Graphics2D) g;

			FontRenderContext frc = g2d.getFontRenderContext();

			Font font = g.getFont().deriveFont(Font.BOLD, UiScale.scaleSize(1.0909091F));

			GlyphVector gv1 = font.createGlyphVector(frc, badge.getTextValue());

			GlyphVector gv2 = font.createGlyphVector(frc, Integer.toString(badge.getMatchCount()));

			Rectangle bb1 = gv1.getPixelBounds(frc, 0, 0);
			DelayedRepaintPanel.drawOutlinedGlyphs(g2d, gv1, null, Color.black, 4f, bb1.height + 4);

			Rectangle bb2 = gv2.getPixelBounds(frc, 0, 0);
			Rectangle viewBounds = viewPanel.getViewBounds();
			// Right-aligns the count: x is the view's right edge minus the count's pixel width
			// minus 4, e.g. view x 0 and width 300 with a 20-pixel count gives 276.
			DelayedRepaintPanel.drawOutlinedGlyphs(g2d, gv2, Color.white, ColorStyle.plainColor, viewBounds.x + viewBounds.width - bb2.width - 4, bb2.height + 4);
		}
	}

	@Override
	public void layoutItem(StandardViewPanel2 viewPanel, Rectangle viewBounds) {

		int mode = AbstractViewItem.getMode();

		// While active the field is hidden; mode 0 returns early and leaves it hidden, while other
		// modes fall through and show it again.
		if (viewPanel.isActive9()) {

			badge.setVisible(false);
			if (mode == 0) {
				return;
			}
		}

		badge.setVisible(true);

		Dimension preferred = badge.getPreferredSize();
		// Spans the view width less one pixel on each side, at the field's preferred height.
		badge.setBounds(viewBounds.x + 1, viewBounds.y + 1, viewBounds.width - 2, preferred.height);
	}

	@Override
	public Insets getInsets() {

		// The top inset is the field height plus 2 so view content starts below it; the same
		// Insets object is changed and returned on every call.
		padding.top = badge.getPreferredSize().height + 2;

		return padding;
	}

}
