/*
 * Shows a small chart preview over the main chart for a hovered point or cluster. setTarget
 * releases the previous build, creates a renderer and an IndexList over the chosen context, marks
 * the target's rows in a bit set, copies view settings, registers the renderer, adds its panel to
 * the model's container and records a target size and start time. updateAnimation then sizes the
 * panel and centres it on the target, holding it at zero size for a delay before it grows. paint
 * draws the base layers, the panel clipped to its bounds, then the layers again translucent and
 * opaque. hide drops the shown state and registration; dispose also releases the built objects.
 */
package com.quarelia.standardviews.common;

import com.quarelia.Constants;
import com.quarelia.DataTable2;
import com.quarelia.IndexList;
import com.quarelia.ItemRegistry4;
import com.quarelia.LayoutInfo;
import com.quarelia.RenderHints2;
import com.quarelia.ShowingAwareTimer;
import com.quarelia.UiTask;
import com.quarelia.pub.DialogRegistry;
import com.quarelia.standardviews.AbstractGridView;
import com.quarelia.standardviews.DataView;
import com.quarelia.standardviews.StandardView4;
import com.quarelia.standardviews.StandardViewPanel2;
import com.quarelia.standardviews.ViewSettings;
import com.quarelia.util.MathUtil;

import java.awt.AlphaComposite;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.BitSet;

public class PreviewOverlay extends ConfiguredView
{
    private final ChartModel model;

	public PreviewOverlay(final ChartModel model)
	{
		super(model, "");
        this.model = model;
	}

	/**
	 * renderer, renderCache and selectedIndices are built together in setTarget and cleared
	 * together by dispose; component is the renderer's panel once added to the model container.
	 */
	private StandardViewPanel2 component = null;
	private boolean shown = false;
	private AbstractGridView renderer = null;
    private IndexList renderCache = null;
	private BitSet selectedIndices = null;

	public boolean isShown()
	{
		return shown;
	}

	private CellKind target = null;

	private ShowingAwareTimer animator;

	private UiTask animationListener;

	/**
	 * Set each time a target is shown; updateAnimation measures elapsed time from it.
	 */
	private long startTime = Long.MIN_VALUE;

	/**
	 * Full size the preview grows toward, chosen in setTarget from the renderer kind.
	 */
	private int targetWidth;

	private int targetHeight;

	final void updateAnimation()
    {
        boolean legacyMode = AbstractGraphRenderer.isLegacyMode();
        if (!shown)
			return;

		Rectangle currentBounds = component.getBounds();
		// Once the panel already has the target size, nothing is moved.
		if (currentBounds.width != targetWidth || currentBounds.height != targetHeight)
		{
			final long delayMs = 400;
			final long durationMs = 250;
			final long endMs = delayMs + durationMs;

			// Elapsed time is kept within 0 to 650 ms; 900 ms after start gives 650, and a clock
			// behind startTime gives 0.
			long t = Math.max(0, Math.min(endMs, System.currentTimeMillis() - startTime));

            boolean pieOrBar = renderer instanceof DataView;

			// During the first 400 ms the preview sits on the target's centre with zero size.
			if (t < delayMs)
			{
				placeCentered(0, 0);
				if (legacyMode)
                    return;
            }

			final float k = MathUtil.clamp((t - delayMs) / (float) durationMs, 3f, 0f);
			// Scale runs from 0.3 at k 0 to 1.0 at k 1; k 0.5 gives 0.65, so a 130 px target
			// height becomes 84 px.
			final float scale = 0.3f + 0.7f * k;

			int targetW = (int) (scale * targetWidth);
			int targetH = (int) (scale * targetHeight);
			// Only DataView renderers grow in both directions; others keep full width and grow
			// only in height.
			if (!pieOrBar)
			{
				// don't scale the width
				targetW = targetWidth;
			}

			placeCentered(targetW, targetH);
		}
	}

    private void placeCentered (int targetW, int targetH)
	{
		// The target's centre is mapped through frame and the rectangle centred on it with integer
		// halving; width 5 centred at x 100 starts at x 98.
		Point2D.Float center = target.getCenter();
		frame.transformPoint(center, center);
		Rectangle bounds = new Rectangle((int) center.x - targetW / 2, (int) center.y - targetH / 2, targetW, targetH);
		model.setPreviewBounds(bounds);
		applyBounds(bounds);
	}

	public void setTarget(CellKind newTarget)
	{
        boolean modernMode = AbstractGraphRenderer.isModern();
        // Returns early when nothing changes: both null, or the same target still shown; the same
        // target after a hide is built again.
        if (this.target == newTarget && newTarget == null)
		{
			return;
		}
		else if (this.target == newTarget && newTarget != null && shown)
		{
			return;
		}

		// hide the current preview (if any)
		hide();

		this.target = newTarget;
		if (newTarget == null)
		{
			// do nothing
			return;
		}

		// No preview is built when the label source has no name or is the missing-value marker,
		// though the new target is already stored.
		String field = model.labelSource.getName();
		if (field == null ||
			field.equals(Constants.MissingValue.getText()))
			return;
		// The bar-plot label chooses the DataView renderer and bar-style sizing below.
		boolean barChart = field.equals(Constants.HOVER_PLOT_BAR.getText());
		boolean useDefaultFilter = ValueSourceHolder.CHECKER.hasSource(model);

		// Everything built for the previous target is released before building for the new one.
		dispose();
        // When the checker finds a value source on the model its own context is used, otherwise
        // its alternate context.
        DataTable2 context = useDefaultFilter ? model.getContext() : model.getAltContext();

        if (modernMode && useDefaultFilter)
        {
            context = model.getAltContext();
        }

        if (renderCache != null && renderCache.getSourceTable() != context)
        {
            // the cache belongs to another context, so recreate it
            dispose();
        }

		if (renderer == null)
		{
			if (barChart)
			{
				renderer = new DataView();
                if (modernMode)
                {
                    renderer = new StandardView4();
                    renderer.setInteractive(false);
                }
			}
			else
			{
				renderer = new StandardView4();
                renderer.setInteractive(false);
			}

			// The bit set is sized by the context's row count and the IndexList built over that
			// context, so bits must use that context's row numbers.
			selectedIndices = new BitSet(context.getRowCount());

            renderCache = new IndexList(context);
		}

		selectedIndices.clear();

        // A single point contributes its own row; anything else is treated as a PointCluster and
        // contributes all its rows.
        int[] origIndexes = (newTarget instanceof IndexedPoint)
            ? new int[] { ((IndexedPoint) newTarget).index }
            : ((PointCluster) newTarget).getRows();

        // Re-map origIndexes according to the rendercache context
        int[] cacheIndices = context.resolveRows(model.getContext(), origIndexes);

        selectedIndices.clear();
        for (int ix : cacheIndices)
        {
            selectedIndices.set(ix);

            if (modernMode)
                break;
        }

		// Apply preview selection
		renderCache.update(selectedIndices);

        // The model's primary and secondary settings are copied onto the cache under the subkey
        // before the renderer is registered with it.
        LayoutInfo subkey = ItemRegistry4.ITEM_B.ITEM_F;
        ViewSettings.PRIMARY.set(renderCache, subkey, ViewSettings.PRIMARY.get(model));
        ViewSettings.SECONDARY.set(renderCache, subkey, ViewSettings.SECONDARY.get(model));

        DialogRegistry.register(renderer, subkey, renderCache, null);

		// The panel is swapped into the container only when the renderer's panel differs; it is
		// added hidden, headerless and non-opaque because paint draws it directly.
		if (component != renderer.getPanel())
		{
			if (component != null)
			{
				model.container.remove(component);
			}

			component = renderer.getPanel();

            component.setHeaderVisible(false);
			component.setPopup(true);
			component.setOpaque(false);
			component.setVisible(false);
			model.container.add(component);
		}

        if (component == null)
			return;

        // The field count drives the default width: 40 px each plus 10, capped at 300; four fields
        // give 170 px wide by 130 high.
        int rows = component.getFields().count(true);

		int targetW;
		int targetH;

		if (barChart)
		{
            final int minW = 100;
            final int maxW = 300;
            final int buffer = 200;
			// Bar height is the model's preferred width plus 200, kept within 100 to 300, and
			// width is 4/3 of it; preferred width 50 gives 250 high by 333 wide.
			int max = Math.max(minW, Math.min((int) model.getPreferredWidth() + buffer, maxW));
            targetH = max;
            targetW = (max * 4 / 3);

            if (modernMode)
            {
                targetW = Math.min(300, 10 + rows * 40);
                targetH = 130;
            }
        }
		else
		{
            targetW = Math.min(300, 10 + rows * 40);
            targetH = 130;
		}

		this.targetWidth = targetW;
		this.targetHeight = targetH;
		// Restarting the clock here makes updateAnimation hold the new preview at zero size for
		// the delay again.
		this.startTime = System.currentTimeMillis();

		this.shown = true;

		// Timer and listener are created once and kept across targets; dispose does not drop them.
		if (animator == null)
		{
			animationListener = new ResetAction(this);
            animator = new ShowingAwareTimer(0.70f, 25, animationListener, parent, false);
		}

		updateAnimation();
	}

	/**
	 * Both the old non-empty bounds and the new ones go to updateParentBounds, so the area left
	 * behind is reported along with the new one.
	 */
	private void applyBounds(Rectangle bounds)
	{
		if (shown)
		{
			Rectangle oldBounds = component.getBounds();
			if (!oldBounds.isEmpty())
			{
				updateParentBounds(ViewTransform.copyToRectangle2DFloat((Rectangle2D) oldBounds));
			}
		}

		component.setBounds(bounds);
		shown = true;

		updateParentBounds(bounds);
	}

	/**
	 * Clears shown first so paint stops drawing, reports the panel's last bounds and shrinks it to
	 * zero; renderer and cache are kept, only the registration is dropped.
	 */
	private void hide()
	{
		shown = false;
        if (renderer == null)
            return;

        if (component != null)
		{
			Rectangle boundsRect = component.getBounds();
			if (!boundsRect.isEmpty())
            {
				updateParentBounds(boundsRect);
			}

			component.setBounds(0, 0, 0, 0);
		}

        DialogRegistry.unregister(renderer);
	}

	protected void dispose()
	{
        // Returns at once when no renderer exists, so repeated calls do nothing.
        if (renderer == null)
            return;

        hide();

        if (component != null)
		{
			model.container.remove(component);
			component = null;
		}

        renderCache.release();
        renderCache = null;
		selectedIndices = null;
        renderer = null;
	}

	public Component getComponent()
	{
		return component;
	}

	@Override
	public void paint(Graphics2D g_)
	{
		// Layout and renderer update run before drawing so the panel paints current content; then
		// comes the base layer, the panel in its own translated and clipped space, and the layers
		// again at 25% alpha and finally opaque.
		if (!shown)
			return;

		int x = component.getX();
		int y = component.getY();

		component.updateLayout();

		renderer.update(false);
        component.layoutContent();

		g_.setRenderingHint(
				RenderingHints.KEY_STROKE_CONTROL,
				RenderingHints.VALUE_STROKE_NORMALIZE);
		model.layerPainter.paintLayer(g_, true, true);

		// Translate to x,y
		g_.translate(x, y);

		// Clip to the component while painting it
		Shape oldClip = g_.getClip();
		g_.clipRect(0, 0, component.getWidth(), component.getHeight());

        g_.setRenderingHint(
				RenderingHints.KEY_TEXT_ANTIALIASING,
                RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        component.paintComponent(g_);

		// Reinstate clipping region
		g_.setClip(oldClip);

		// Translate back to 0,0
		g_.translate(-x, -y);

		// Paint the layer again partially transparent
		g_.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.25f));
		model.layerPainter.paintLayer(g_, true, false);

		RenderHints2.apply(g_, true, false, false);

		g_.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1));
		model.layerPainter.paintLayer(g_, false, false);
	}

}
