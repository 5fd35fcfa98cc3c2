/*
 * Swing panel that shows one connector node of a flow view. It holds a link button, a name label
 * and a row of status icons taken from the model, and a DatasetRowLayout sizes and places them.
 * The constructor builds and adds these children, then calls update(null) so every refresh branch
 * runs once; later change events rerun only the branches their flags select. Painting fills the
 * bounds with the model's fill colour, sometimes as a vertical gradient, then draws an outline. A
 * HoverHandler draws on top of that and is installed and removed together with the panel's native
 * peer.
 */
package com.quarelia.dm._legacy;

import com.quarelia.BaseNameFilter;
import com.quarelia.LinkStyle;
import com.quarelia.Accessibility;
import com.quarelia.StyledButton;
import com.quarelia.ViewSettings;
import com.quarelia.util.ColorUtil;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;

public class ConnectorNodePanel extends JPanel {
	final ConnectorNode model;
	final BaseNameFilter nameLabel; 
	final StyledButton linkButton; 
	private final DatasetRowLayout sizer;
	
	private final HoverHandler hoverHandler = new HoverHandler(this);
	
	ConnectorNodePanel(final ConnectorNode model) {
		this.model = model;
		setFocusable(true);
		setOpaque(false);


		linkButton = new StyledButton();
		linkButton.setStyle(LinkStyle.LINK);
		linkButton.setMarginAll(0);;
		linkButton.addActionListener(model.actionHandler);
		linkButton.setPressEffect(false);
		nameLabel = new SessionButton(this,model);

		// This must come after nameLabel is assigned on the line above, because updateToolTip
		// writes the tooltip into nameLabel.
		refreshName();

		sizer = new DatasetRowLayout(this);

		add(linkButton);
		add(nameLabel);
		add(model.icons().recordsIcon);
		add(model.icons().fieldsIcon);
		add(model.icons().numbersIcon);
		add(model.icons().dateIcon);
		add(model.icons().imageIcon);
		add(model.icons().geoIcon);
		add(model.icons().webIcon);
		add(model.icons().errorsIcon);
		add(model.icons().errorCalculationsIcon);
		add(model.icons().errorNumbersIcon);
		add(model.icons().warningsIcon);
		// A null event counts as every flag being set, so the status, revalidation, tooltip and
		// icon are all refreshed once at construction.
		update((ModelChangeEvent) null);
	}

	/**
	 * The same text goes to the panel, the model and the name label, so hovering over any of them
	 * shows the same tooltip.
	 */
	public void updateToolTip() {
		final String newTip;
		{
			newTip = DatasetRowPanel.buildTooltip(model.dataset());
		}
		setToolTipText(newTip);
		model.setToolTipText(newTip);
		nameLabel.setToolTipText(newTip);
	}

	void refresh() {
		hoverHandler.update();
	}

	@Override
	public Dimension getPreferredSize() {
		// Width starts at 100 and is multiplied by the flow panel's scale unless the block is
		// maximised; for example, a scale of 0.5 gives 50. An expanded block keeps at least its
		// content height: content 40 at scale 0.5 gives max(20, 40) = 40, which is returned
		// unclamped when strings is non-null.
		final String[] strings = DatasetRowPanel.getStrings();
		sizer.update();
		final Dimension size = new Dimension();
		size.height = sizer.getContentHeight();
		size.width=100;

		if (!model.getBlock().maximised) {
			double scale = model.getFlowPanel().getScale();
			size.width = (int) ((double) size.width * scale);
			if (model.getBlock().expanded) {
				size.height = Math.max((int) ((double) size.height * scale), sizer.getContentHeight());
				if (strings != null) {
					return size;}}
			size.height = (int) ((double) size.height * scale);
			size.height = sizer.clampHeight(size.height);}

		return size;
	}

	@Override
	public void doLayout() {
		// The sizer is updated before it lays out, so child positions come from the current
		// content.
		sizer.update();
		sizer.layout();
	}

	protected void update(final ModelChangeEvent vv) {
		final String[] strings = DatasetRowPanel.getStrings();
		// An event with readOnly or starred set, or a null event, rereads the status overlay from
		// the dataset; a dataset without status clears it.
		if ((vv == null) || vv.readOnly || vv.starred) { if (model.dataset().hasStatus()) { hoverHandler.setStatus(model.dataset().status(),model.dataset().isStatusActive());if (strings == null) {
			hoverHandler.setStatus(null, false);}
		}else{
			hoverHandler.setStatus(null, false);}}
		// An event with hidden or archived set revalidates the model and rebuilds the tooltip.
		if ((vv == null) || vv.hidden || vv.archived) {
			model.revalidate();
			updateToolTip();}

		if ((vv == null) || vv.starred) {
			refreshIcon();}
	}

	protected void refreshName() {
		final String name = model.getBlock().name;

		nameLabel.setPath(name);
		Accessibility.setAccessibleName(model, name);

		updateToolTip();
	}

	protected void refreshIcon() {
		linkButton.setIcon(model.getBlock().getConfiguration());
	}

	@Override
	protected void paintComponent(final Graphics g) {
		final String[] strings = DatasetRowPanel.getStrings();
		super.paintComponent(g);

		// Drawing happens on a copy of the Graphics, so the hint and stroke set here do not leak;
		// the copy is disposed at the end.
		final Graphics2D gg = (Graphics2D) g.create();
		gg.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		final Color c = model.getFillColor();

		final Paint bkgrdPaint;
		if (ViewSettings.isGradient(model.getFlowPanel().getConfig().getDelegate().style())) {
			// The gradient runs from the fill colour blended 65% toward white at the top to the
			// plain fill colour at the bottom of the panel.
			bkgrdPaint = strings == null ? c : new GradientPaint(0,0,ColorUtil.interpolate(c, Color.WHITE, 0.65f),0,getSize().height,c);
		} else {
			bkgrdPaint = c;
		}

		{
			final Shape shape = boundsShape();
			final Shape insideOutlineShape = innerShape();
			gg.setPaint(bkgrdPaint);
			ColorUtil.refreshPaint(gg);
			gg.fill(shape);

			gg.setStroke(new BasicStroke(0.25f));
			gg.setColor(model.getOutlineColor());
			// The outline rectangle is one pixel smaller than the bounds, so its right and bottom
			// edges land inside the panel.
			gg.draw(insideOutlineShape);
		}

		// The hover overlay is painted after the fill and the outline so it sits on top of them.
		hoverHandler.paint(gg, boundsShape().getBounds2D(), 0.7f);

		gg.dispose();
	}

	private Shape boundsShape() {
		return new Rectangle2D.Float(0, 0, getSize().width, getSize().height);
	}

	private Shape innerShape()  {
		return new Rectangle2D.Float(0, 0, getSize().width - 1, getSize().height - 1);
	}

	@Override
    public void addNotify() {
		super.addNotify();
		// The hover listeners are hooked up only while the panel is part of a displayable
		// hierarchy and are released in removeNotify.
		hoverHandler.install();
	}

	@Override
    public void removeNotify() {
		super.removeNotify();
		hoverHandler.uninstall();
	}
}
