package com.quarelia;

/**
 * The named paper sizes that a page setup offers, with their size in inches
 * when held upright.
 */
public enum PageSize {
	A3("A3", 11.69, 16.54),
	A4("A4", 8.27, 11.69),
	A5("A5", 5.83, 8.27),
	LETTER("Letter", 8.5, 11.0),
	LEGAL("Legal", 8.5, 14.0),
	TABLOID("Tabloid", 11.0, 17.0),
	CUSTOM("Custom", 8.27, 11.69);

	/** The sizes that a page setup offers, the custom size included. */
	public static final PageSize[] ALL_WITH_CUSTOM = values();

	/** The name under which the size is stored. */
	public final String name;

	private final double widthInches;

	private final double heightInches;

	PageSize(String name, double widthInches, double heightInches) {
		this.name = name;
		this.widthInches = widthInches;
		this.heightInches = heightInches;
	}

	/** The size of this paper in the given unit and orientation. */
	public PaperSize getSize(UnitKind unit, Orientation orientation) {
		double width = UnitKind.convert(this.widthInches, UnitKind.INCH, unit);
		double height = UnitKind.convert(this.heightInches, UnitKind.INCH, unit);
		PaperSize size = new PaperSize(width, height);
		return orientation == Orientation.LANDSCAPE ? size.rotated() : size;
	}

	/** The paper size stored under the given name, or null if there is none. */
	public static PageSize find(String name) {
		if (name == null)
			return null;
		for (PageSize size : values()) {
			if (size.name.equalsIgnoreCase(name) || size.name().equalsIgnoreCase(name))
				return size;
		}
		return null;
	}
}
