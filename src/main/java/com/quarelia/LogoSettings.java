package com.quarelia;

import java.util.Arrays;
import java.util.List;

import com.quarelia.util.SortableName;

/**
 * The settings of a view's logo (ContextMenuController): its image, where it stands in the view (the panel host's
 * toolbar, status bar, header or footer, ProcessorWrapper) and the resource it names.
 */
public final class LogoSettings {

	private LogoSettings() {
	}

	/** The places a logo may stand: the choices of {@link #position}. */
	public static final SortableName header = SortableName.of("header");
	public static final SortableName footer = SortableName.of("footer");
	public static final SortableName center = SortableName.of("center");
	public static final SortableName side = SortableName.of("side");

	/** Where the logo's settings are kept in the view's table: as the table's own, under no key. */
	public static final ViewTag scope = new ViewTag(null);

	/** The logo's image (as the image store keeps it); none where unset. */
	public static final Restriction<String> image = new Restriction<String>("logo.image", null, null);

	/** Where the logo stands: the name of one of {@link #header}, {@link #footer}, {@link #center}, {@link #side}. */
	public static final Restriction<String> position = new Restriction<String>("logo.position",
			Arrays.asList(header.getName(), footer.getName(), center.getName(), side.getName()), header.getName());

	/** The resource that the logo names (its tool tip shows where one is set). */
	public static final Restriction<String> resource = new Restriction<String>("logo.resource", null, null);

	/** The logo's settings: a change of any of them shows the logo again. */
	public static final List<Restriction<String>> restrictions = Arrays.asList(image, position, resource);
}
