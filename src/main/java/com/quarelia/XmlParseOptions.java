package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.util.InvalidOptionsException;

/**
 * The options of an XML text source: how the document is turned into a table, in the program's own XML format, by
 * an XSL style sheet, or through a mapping of its nodes to fields.
 */
@TypeInfo("xmlparseoptions")
public class XmlParseOptions extends TreeParseOptions<XmlTreeMapping, XmlNodeMapping> {

	public DisplayMode transformType = DisplayMode.QUARELIA_XML_FORMAT;

	/** The style sheet of the XSL transform. */
	public String xslLocation;

	/**
	 * for bean construction
	 */
	public XmlParseOptions() {
	}

	public XmlParseOptions(XmlParseOptions copyFrom, CopyMarker marker) {
		super(copyFrom, marker);
		this.transformType = copyFrom.transformType;
		this.xslLocation = copyFrom.xslLocation;
	}

	public DisplayMode getDisplayMode() {
		return transformType;
	}

	public void setTransformType(DisplayMode transformType) {
		this.transformType = transformType;
	}

	/** The style sheet of the XSL transform, as the resource at {@link #xslLocation}; null where none is chosen. */
	public com.quarelia.util.res.Resource getXslResource() {
		return xslLocation == null ? null : com.quarelia.util.res.ResourceLoader2.load(xslLocation);
	}

	public void setXslResource(com.quarelia.util.res.Resource xslResource) {
		this.xslLocation = xslResource == null ? null : xslResource.getLocation();
	}

	/** The options that the mapping chooser edits for these options. */
	private final MappingOptions mappingOptions = new MappingOptions();

	public MappingOptions getMappingOptions() {
		return mappingOptions;
	}

	/** Checks that the chosen transform has what it needs: a style sheet, or a mapping with items. */
	@Override
	public void reload() throws InvalidOptionsException {
		if (transformType == DisplayMode.XSL && (xslLocation == null || xslLocation.isEmpty())) {
			throw new InvalidOptionsException("No XSL style sheet is chosen.");
		}
		if (transformType == DisplayMode.MAPPING && (mapping == null || !mapping.hasItems())) {
			throw new InvalidOptionsException("The XML mapping has no fields.");
		}
	}

	/** The options that an older version stored: a style sheet, if one was set, else the program's own format. */
	public static XmlParseOptions fromLegacy(LegacyXmlParseOptions legacy) {
		final XmlParseOptions options = new XmlParseOptions();
		if (legacy.xslLocation != null) {
			options.transformType = DisplayMode.XSL;
			options.xslLocation = legacy.xslLocation;
		}
		return options;
	}

	/** These options in the form that older versions read: only an XSL transform keeps its style sheet. */
	public static LegacyXmlParseOptions toLegacy(XmlParseOptions options) {
		final LegacyXmlParseOptions legacy = new LegacyXmlParseOptions();
		legacy.xslLocation = options.transformType == DisplayMode.XSL ? options.xslLocation : null;
		return legacy;
	}

	@Override
	@MethodAnnotation
	public boolean equalsNested(Bean obj, NullResultPolicy filterForNested) {
		if (!super.equalsNested(obj, filterForNested)) {
			return false;
		}
		final XmlParseOptions r = (XmlParseOptions) obj;
		return transformType == r.transformType
				&& (xslLocation == null ? r.xslLocation == null : xslLocation.equals(r.xslLocation));
	}

	@Override
	@MethodAnnotation
	public boolean equalsValue(Bean obj) {
		if (!super.equalsValue(obj)) {
			return false;
		}
		final XmlParseOptions r = (XmlParseOptions) obj;
		return transformType == r.transformType
				&& (xslLocation == null ? r.xslLocation == null : xslLocation.equals(r.xslLocation));
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		final int result = super.hashCode();
		final int prime = 31;
		return (((result * prime)
				+ ((transformType == null) ? 0 : transformType.ordinal())) * prime)
				+ ((xslLocation == null) ? 0 : xslLocation.hashCode());
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new XmlParseOptions(this, null);
	}
}
