package com.quarelia.standardviews;

import com.quarelia.standardviews.common.ChartHost;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.Messages;
import com.quarelia.util.DefaultSettings;
import com.quarelia.util.TaskNode;
import com.quarelia.util.WrappedException;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Paints a set of {@link ViewEntry} objects, using a {@link ColorTarget} to determine their colors.
 */
public class GroupedItems extends TransformedView {

	/** Owning model. */
	public final StandardView6 model;

	/** Target used to pick entry colors. */
	public final ColorTarget context;

	/** True once the entries have been loaded. */
	private boolean loaded = false;

	/**
	 * When set, entries that have a filter are skipped.
	 */
	public boolean stopped = false;

	/**
	 * Creates the layer.  Does not load view entries.
	 * @param chart Host chart.
	 * @param group Group index.
	 * @param id Item id.
	 * @param model Owning model.
	 * @param context Target used to pick entry colors.
	 */
	public GroupedItems( final ChartHost chart, final int group, final int id, final StandardView6 model, final ColorTarget context ) {
		super( chart, model, group, id );

		this.model = model;
		this.context = context;

		setAlpha( model.root.getDocument().getZoom() );
	}


	@Override
	protected void paintTransformed( final java.awt.Graphics2D g2, final AffineTransform base, final float scale ) {

		// leave room for labels when interactive but not zoomed
		final boolean labelSpace = !super.context.isZoomed() && super.context.isInteractive();

		// paint the root resources first
		final int yOffset = labelSpace ? 14 : 0;
		paintEntry( model.root.getDocument(), scale, g2, base, yOffset );

		final float sx = getDeviceScaleX();
		final boolean interactive = super.context.isInteractive();

		// paint all overlays
		final ArrayList<String> nodes = model.getNodeIds();
		for (final String id : nodes) {
			final ViewEntry entry = model.getNode( id );
			final ItemSet filter = entry.getFilter();

			// skip filtered entries
			if (filter != null) {
				if (stopped) {
					continue;
				} else if (super.context instanceof ViewContext2) {
					final ViewContext2 fc = (ViewContext2) super.context;
					if (fc.matcher.matches( filter.name, fc.getFilterKey() ))
						continue;
				}
			}

			// don't paint overlays that don't appear in this context
			if (!entry.appliesTo( context, sx ))
				continue;

			// while interacting, skip documents whose visible fraction exceeds 0.3
			final DefaultSettings doc = entry.getDocument();
			if (interactive && doc.visibleFraction() > 0.3f)
				continue;

			doc.setColors( entry.getColor( context ) );
			paintEntry( doc, scale, g2, base, yOffset );
		}

	}

	private void paintEntry( final DefaultSettings doc, final float scale, final java.awt.Graphics2D g2, final AffineTransform base, final float yOffset ) {
		doc.setScale( scale );
		doc.resetScale();
		doc.style.scaleX = scaleX;
		doc.style.scaleY = scaleY;
		doc.style.opacity = opacity;
		doc.style.offsetY = offset;
		doc.style.label = (super.context instanceof ViewContext2) ? (( ViewContext2 ) super.context).labelText : null;
		doc.style.offsetX = yOffset;
		doc.draw( g2, base );
	}


	/**
	 * @param target Master task node, or null to mark this layer as loaded straight away.
	 * @param context Target whose enabled filters are kept.
	 */
	public void filterEntries( final TaskNode target, final ColorTarget context ) {

		if (target == null) {
			loaded = true;
			return;
		}

		// the root is loaded unless it is resizable and its resources cannot be scaled
		final boolean shouldLoad = !(model.root.isLoaded() && !model.root.getDocument().setScale( 100.0f ));

		// drop everything that doesn't need loading
		final ArrayList<String> nodes = model.getNodeIds();
		for (Iterator<String> i = nodes.iterator(); i.hasNext();) {
			final ViewEntry entry = model.getNode( i.next() );
			if (entry.isLoaded() && !entry.getDocument().setScale( 100.0f )) {
				i.remove();
			} else {
				final ItemSet filter = entry.getFilter();

				final boolean keep;
				if (stopped)
					keep = filter == null;
				else
					keep = filter == null || filter.isEnabledIn( context );

				if (!keep) {
					i.remove();
				}
			}
		}

		// nothing to load
		if (!shouldLoad && nodes.size() == 0) {
			loaded = true;
			return;
		}

		buildGroups( target, shouldLoad, nodes );
	}

	/**
	 * Loads entries into a group node, and marks this layer as loaded.
	 * @param target Master task node.
	 * @param shouldLoad True to load the root shape.
	 * @param nodes IDs of shape entries.
	 */
	private void buildGroups( final TaskNode target, final boolean shouldLoad, final ArrayList<String> nodes ) {
		TaskNode node = null;

		// aggregate root loading under one group heading
		if (shouldLoad) {
			node = target.addChild( Messages.getString( s13[3] ) );
		}

		// collect all entries, grouped by filter name
		final HashMap<String, TaskNode> byName = new HashMap<String, TaskNode>();
		final ArrayList<ViewEntry> allNodes = new ArrayList<ViewEntry>();
		for (final String id : nodes) {
			final ViewEntry source = model.getNode( id );
			final ItemSet filter = source.getFilter();

			if (filter == null)
				continue;

			final TaskNode set = byName.get( filter.name );
			if (set == null) {
				byName.put( filter.name, target.addChild( filter.name ) );
				allNodes.add( source );

				for (final String id2 : nodes) {
					final ViewEntry other = model.getNode( id2 );
					if (source != other && other.getFilter() == filter) {
						allNodes.add( other );
					}
				}
			}
		}

		try {
			// load this very model
			if (node != null) {
				node.setIndeterminate( Messages.getString( s13[5] ) );
				final DefaultSettings doc = model.root.loadDocument();
				node.setIndeterminate( Messages.getString( s13[0] ) );
				doc.setScale( 100f );
				doc.resetScale();
				for (final ViewEntry entry : allNodes) {
					if (entry.getFilter() == null) {
						node.setIndeterminate( Messages.getString( s13[2] ) );
						final DefaultSettings doc2 = entry.loadDocument();
						node.setIndeterminate( Messages.getString( s13[4] ) );
						doc2.setScale( 100f );
						doc2.resetScale();
					}
				}
			}

			// load all documents
			for (final ViewEntry entry : allNodes) {
				final ItemSet filter = entry.getFilter();
				if (filter == null)
					continue;
				byName.get( filter.name ).setIndeterminate( Messages.getString( s13[2] ) );

				final DefaultSettings doc = entry.loadDocument();
				byName.get( filter.name ).setIndeterminate( Messages.getString( s13[4] ) );
				doc.setScale( 100f );
				doc.resetScale();
			}

			// mark the entries as loaded
			loaded = true;

		} catch (WrappedException e) {
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			ErrorReporter2.report( e, Messages.getString( s13[1] ) );
		}

	}

	@Override
	public boolean isPainted() {
		return loaded && super.isPainted();
	}

	/** Keys for {@link Messages}, decoded at class load. */
	private final static String[] s13;
	static {
		final String[] strings = new String[6];
		final int count = unpack( "", 45, strings, 0 );
		unpack( "", 79, strings, count );
		s13 = strings;
	}

	/**
	 * Splits a packed string into segments and decodes each one.  The first segment is nine
	 * characters long; each later one is preceded by a character holding its length.
	 * @return Index after the last string stored.
	 */
	private static int unpack( final String packed, final int key, final String[] out, int count ) {
		if ( packed.isEmpty() ) return count;
		int length = 9;
		int pos = 0;
		while (true) {
			out[count++] = decode( packed.substring( pos, pos + length ), key );
			pos += length;
			if (pos >= packed.length())
				return count;
			length = packed.charAt( pos );
			pos++;
		}
	}

	private static String decode( final String segment, final int key ) {
		final int[] mask = { 98, 3, 26, 49, 124, 74, 34 };
		final char[] c = segment.toCharArray();
		int i = 0;
		do {
			c[i] ^= key ^ mask[i % 7];
			i++;
		} while (i < c.length);
		return new String( c ).intern();
	}

}
