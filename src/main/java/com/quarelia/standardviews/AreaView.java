package com.quarelia.standardviews;

import com.quarelia.DataTable2;
import com.quarelia.GeometryType;
import com.quarelia.bean.Bean;

/**
 * Area view built from {@link AreaFillSettings}.
 */
class AreaView extends AreaViewBase<AreaFillSettings> {

	/**
	 * @param chart Chart context.
	 * @param model Area settings.
	 * @param table Data table.
	 */
	AreaView( final ViewContext2 chart, final AreaFillSettings model, final DataTable2 table ) {
		super( chart, model, table, s10[1] + model.getName() );
	}


	@Override
	protected void prepare() {
		final String[] _s = com.quarelia.standardviews.LabelLayer.getStringCache();

		// sanity checks
		if (model2.getDataType() == GeometryType.AREA) {
		} else
			throw new IllegalStateException( s10[0] + model2.getDataType() );

		// calculate fill properties
		final OverlayFillOptions fill = model2.getFillOptions();
		final OverlayOutlineOptions outline = model2.getOutlineOptions();
		if (fill.isEnabled()) {
			drawEdges = true;
			fillOpacity = fill.getOpacity();
			fillPaint = createFillPaint( model2.getFillOptions() );
		} else {
			drawEdges = false;
			fillOpacity = 0;
			fillPaint = null;
		}

		// calculate outline properties
		if (outline.isEnabled()) {
			outlineOpacity = outline.getOpacity();
			outlinePaint = createOutlinePaint( model2.getOutlineOptions() );
		} else {
			outlineOpacity = 0;
			outlinePaint = null;
		}

		if (Bean.getRegistryInstance() == null)
			com.quarelia.standardviews.LabelLayer.setStringCache( new String[5] );
	}

	/** Strings used by this class, decoded at class load. */
	private final static String[] s10;
	static {
		final String packed = "";
		final int[] mask = { 86, 12, 65, 56, 25, 74, 26 };
		final String[] strings = new String[2];
		int count = 0;
		int length = 19;
		int pos = 0;
		// each segment after the first is preceded by a character holding its length
		if (packed.length() != 0) while (true) {
			final char[] c = packed.substring( pos, pos + length ).toCharArray();
			int i = 0;
			do {
				c[i] ^= 10 ^ mask[i % 7];
				i++;
			} while (i < c.length);
			strings[count++] = new String( c ).intern();
			pos += length;
			if (pos >= packed.length())
				break;
			length = packed.charAt( pos );
			pos++;
		}
		s10 = strings;
	}

}
