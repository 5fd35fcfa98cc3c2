/*
 * Base for map overlay views that read all their settings from an OverlayConfig. The create
 * factory picks a PointView, AreaFillSettings or LineView from the config's geometry type, and
 * each constructor rejects a config whose type differs from getRequiredType. Accessors forward to
 * the shared config. validate checks the tables and required columns in a fixed order, and the
 * column methods gather column names into case-insensitive sets. A static strictChecks flag,
 * lenient by default, decides whether hasCurrentDatasetOption looks past its first config.
 */
package com.quarelia.standardviews;

import com.quarelia.DataTable2;
import com.quarelia.GeometryType;
import com.quarelia.util.AppException;
import com.quarelia.util.Messages;

import java.util.Collection;
import java.util.Set;
import java.util.TreeSet;

public abstract class GeoFieldsView {

	/**
	 * Holds entries 0 to 8, each a message key or text prefix used by create, the constructor or
	 * validate.
	 */
	private static final String[] strings;

	// Decodes the message strings used by this class
	static {
		String[] decoded = new String[9];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = ':';
		// Static initializers run in textual order, so the strictChecks field initializer further
		// down runs after this call and assigns false again.
		setStrictChecks(false);
		int key = 107;
		boolean lastPart = false;
		int pos = -1;
		if (packed.length() != 0) while (true) {
			pos++;
			String chunk = packed.substring(pos, pos + chunkLength);
			char[] chars = chunk.toCharArray();
			int charIndex = 0;
			do {
				int mask;
				switch (charIndex % 7) {
				case 0:
					mask = 81;
					break;
				case 1:
					mask = 14;
					break;
				case 2:
					mask = 75;
					break;
				case 3:
					mask = 107;
					break;
				case 4:
					mask = 83;
					break;
				case 5:
					mask = 37;
					break;
				default:
					mask = 84;
					break;
				}
				chars[charIndex] = (char) (chars[charIndex] ^ (key ^ mask));
				charIndex++;
			} while (charIndex < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += chunkLength) < packedLength) {
				chunkLength = packed.charAt(pos);
				continue;
			}
			if (lastPart) {
				break;
			}
			packed = "";
			packedLength = packed.length();
			chunkLength = ' ';
			pos = -1;
			key = 70;
			lastPart = true;
		}
		strings = decoded;
	}

	/**
	 * Returns null rather than throwing when the config has no geometry type, while a type with no
	 * case here throws IllegalArgumentException.
	 */
	public static GeoFieldsView create(final OverlayConfig source) {
		final GeometryType type = source.getDataType();
		if (type == null) {
			return null;
		}
		switch (type) {
		case POINT: {
			return new PointView(source);
		}
		case AREA: {
			return new AreaFillSettings(source);
		}
		case LINE: {
			return new LineView(source);
		}
		default:
			throw new IllegalArgumentException(strings[4] + type);
		}
	}

	protected final OverlayConfig source;

	/**
	 * getRequiredType runs before any subclass constructor body, so implementations must not read
	 * the subclass's own instance fields.
	 */
	protected GeoFieldsView(OverlayConfig source) {
		if (source.getDataType() != getRequiredType()) {
			throw new IllegalArgumentException(strings[5] + source.getDataType());
		}
		this.source = source;
	}

	public OverlayConfig getSource() {
		return this.source;
	}

	protected abstract GeometryType getRequiredType();

	public GeometryType getDataType() {
		return source.getDataType();
	}

	public String getName() {
		return source.getDatasetName();
	}

	public boolean isAggregated() {
		return source.isEnabled();
	}

	public boolean isVisible() {
		return source.isLabelled();
	}

	public OverlayOutlineOptions getOutlineOptions() {
		return source.getOutlineOptions();
	}

	public String getLongitudeColumn() {
		return source.getXCol();
	}

	public String getLatitudeColumn() {
		return source.getYCol();
	}

	public String getLinkedOverlayColumn() {
		return source.getJoinOverlayCol();
	}

	public String getLinkedCurrentColumn() {
		return source.getJoinCurrentCol();
	}

	public boolean isTimeSeries() {
		return source.isFilterOnJoin();
	}

	public boolean usesCurrentDataset() {
		return hasCurrentDatasetOption(source.outlineOptions);
	}

	/**
	 * In lenient mode this returns true if any config has CURRENT_DATASET mode, but strict mode
	 * examines only the first config. So a first config of another mode followed by a
	 * CURRENT_DATASET one gives true when lenient and false when strict, and no configs gives
	 * false.
	 */
	protected boolean hasCurrentDatasetOption(DatasetColumnConfig... configs) {
		for (DatasetColumnConfig config : configs) {
			if (config.getMode() == AxisSizing.CURRENT_DATASET) {
				return true;
			}
			if (!isLenient()) {
				break;
			}
		}
		return false;
	}

	/**
	 * Returns false only when validate throws AppException, and any other exception still
	 * propagates.
	 */
	public final boolean tryValidate(DataTable2 table, DataTable2 currentDataset) {
		try {
			this.validate(table, currentDataset);
			return true;
		} catch (AppException ex) {
			return false;
		}
	}

	/**
	 * Checks stop at the first failure, in this order: table, current dataset, data type,
	 * longitude, latitude, then the two linked-data columns only when requiresLinkedData is true.
	 */
	public void validate(DataTable2 table, DataTable2 currentDataset) throws ContextException {

		if (table == null) {
			throw new ContextException(Messages.getString(strings[2]));
		}
		if (currentDataset == null) {
			throw new ContextException(Messages.format(strings[6], new Object[]{getName()}));
		}
		if (getDataType() == null) {
			throw new ContextException(ErrorCode.ERROR_DATA_TYPE, Messages.getString(strings[3]));
		}
		if (getLongitudeColumn() == null) {
			throw new ContextException(ErrorCode.ERROR_LONGITUDE_COLUMN, Messages.getString(strings[1]));
		}
		if (getLatitudeColumn() == null) {
			throw new ContextException(ErrorCode.ERROR_LATITUDE_COLUMN, Messages.getString(strings[7]));
		}
		if (this.requiresLinkedData()) {
			if (getLinkedOverlayColumn() == null) {
				throw new ContextException(ErrorCode.ERROR_LINKED_DATA_OVERLAY_COLUMN, Messages.getString(strings[0]));
			}
			if (getLinkedCurrentColumn() == null) {
				throw new ContextException(ErrorCode.ERROR_LINKED_DATA_CURRENT_COLUMN, Messages.getString(strings[8]));
			}
		}
	}

	protected boolean requiresLinkedData() {
		return this.usesCurrentDataset();
	}

	/**
	 * Both column sets use case-insensitive ordering, so "Lat" and "LAT" collapse to whichever was
	 * added first. Nulls must be filtered out beforehand because the comparator cannot compare
	 * null.
	 */
	public final Set<String> getAllColumns() {
		final Set<String> columns = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
		this.addRequiredColumns(columns);
		return columns;
	}

	public final Set<String> getColumnNames() {
		final Set<String> columns = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
		this.addOptionalColumns(columns);
		return columns;
	}

	/**
	 * True only when both join columns are set, which keeps addRequiredColumns and
	 * addOptionalColumns from adding null.
	 */
	public boolean hasLinkedDataColumns() {
		if (getLinkedCurrentColumn() == null) {
			return false;
		}
		if (getLinkedOverlayColumn() == null) {
			return false;
		}
		return true;
	}

	protected void addRequiredColumns(Collection<String> cols) {
		if (this.hasLinkedDataColumns()) {
			cols.add(getLinkedCurrentColumn());
		}
		cols.addAll(getOutlineOptions().getRequiredColumns());
	}

	protected void addOptionalColumns(Collection<String> cols) {
		if (getLongitudeColumn() != null) {
			cols.add(getLongitudeColumn());
		}

		if (getLatitudeColumn() != null) {
			cols.add(getLatitudeColumn());
		}

		if (this.hasLinkedDataColumns()) {
			cols.add(getLinkedOverlayColumn());
		}

		cols.addAll(getOutlineOptions().getOptionalColumns());
	}

	private static boolean strictChecks = false;

	/**
	 * Process-wide flag read through isLenient, so changing it affects hasCurrentDatasetOption for
	 * every view.
	 */
	public static void setStrictChecks(boolean strict) {
		strictChecks = strict;
	}

	public static boolean isStrictChecks() {
		return strictChecks;
	}

	public static boolean isLenient() {
		return !isStrictChecks();
	}

}
