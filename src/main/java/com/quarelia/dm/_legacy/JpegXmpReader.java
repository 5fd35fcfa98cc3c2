/*
 * Moves metadata between JPEG files and a table or document through a list of column handlers.
 * Each handler reads from two sources: an XMP packet taken from an APP1 segment, and
 * metadata-extractor's Metadata from the same segment reader. apply reads every handler's value
 * into a DocumentContext. collect compares table cells with the file's values, lets handlers write
 * changed cells into one XMPMeta, and rewrites the file with a single new XMP segment if any
 * handler reported a write. STRINGS holds the labels, message keys, error prefixes and the type
 * string used along the way.
 */
package com.quarelia.dm._legacy;

import com.adobe.xmp.XMPException;
import com.adobe.xmp.XMPMeta;
import com.adobe.xmp.XMPMetaFactory;
import com.drew.imaging.jpeg.JpegProcessingException;
import com.drew.imaging.jpeg.Segment;
import com.quarelia.DataTable2;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.Messages;
import com.quarelia.util.TypeTokens;
import com.quarelia.util.res.Resource;

import java.util.ArrayList;
import java.util.Map;

public class JpegXmpReader extends AbstractEvaluator {

	/**
	 * Iterated in both apply and collect. Nothing in this class adds to it directly; the
	 * constructor only creates columns that receive this reader.
	 */
	final ArrayList<XmpMetadataColumn> tagHandlers = new ArrayList<XmpMetadataColumn>();

	/**
	 * Table of 19 entries, filled once at class load and read only by index below.
	 */
	private static final String[] STRINGS;

	// Decodes the string table
	static {
		// Builds the STRINGS table before any constructor or method can index into it. Slots that
		// are never filled stay null.
		String[] decoded = new String[19];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		int chunkLength = 14;
		int position = -1;
		int key = 63;
		boolean lastBlock = false;
		if (encoded.length() > 0) while (true) {
			position++;
			char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 66;
						break;
					case 1:
						mask = 18;
						break;
					case 2:
						mask = 112;
						break;
					case 3:
						mask = 28;
						break;
					case 4:
						mask = 74;
						break;
					case 5:
						mask = 117;
						break;
					default:
						mask = 91;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			position += chunkLength;
			if (position < encodedLength) {
				chunkLength = encoded.charAt(position);
				continue;
			}
			if (lastBlock) {
				break;
			}
			encoded = "";
			encodedLength = encoded.length();
			chunkLength = 3;
			position = -1;
			key = 91;
			lastBlock = true;
		}
		STRINGS = decoded;
	}

	public JpegXmpReader(FieldFactory buildingContext) {
		super(buildingContext);
		FieldFactory c = buildingContext;
		// Each column here pairs a FieldFactory property with an array of XmpProperty entries and
		// an array of MetadataExtractor entries. Several columns, such as minimum, format or name,
		// get an empty extractor array.
		new CompositeMetadataColumn<>(this,c.unitProperty,new XmpProperty[]{XmpProperties.unit,XmpProperties.unitAlt},new MetadataExtractor[]{TagDefinitions.ratingTag,TagDefinitions.defaultLongTag});
		new CompositeMetadataColumn<>(this,c.minimumProperty,new XmpProperty[]{XmpProperties.minimum},new MetadataExtractor[]{});
		new CompositeMetadataColumn<>(this,c.separatorProperty,new XmpProperty[]{XmpProperties.separator,XmpProperties.separatorAlt},new MetadataExtractor[]{TagDefinitions.artistTag,TagDefinitions.iptcKeywordsTag});
		new CompositeMetadataColumn<>(this,c.formatProperty,new XmpProperty[]{XmpProperties.format},new MetadataExtractor[]{});
		new CompositeMetadataColumn<>(this,c.listSeparatorProperty,new XmpProperty[]{XmpProperties.listSeparator},new MetadataExtractor[]{});
		new CompositeMetadataColumn<>(this,c.titleProperty,new XmpProperty[]{XmpProperties.title},new MetadataExtractor[]{TagDefinitions.iptcCaptionTag});
		new CompositeMetadataColumn<>(this,c.descriptionProperty,new XmpProperty[]{XmpProperties.description},new MetadataExtractor[]{TagDefinitions.imageDescriptionTag,TagDefinitions.iptcCreditTag});
		new CompositeMetadataColumn<>(this,c.visibleProperty,new XmpProperty[]{XmpProperties.visible,XmpProperties.visibleAlt},new MetadataExtractor[]{TagDefinitions.copyrightTag,TagDefinitions.iptcHeadlineTag});
		new CompositeMetadataColumn<>(this,c.pagesProperty,new XmpProperty[]{XmpProperties.pages},new MetadataExtractor[]{});
		new CompositeMetadataColumn<>(this,c.nameProperty,new XmpProperty[]{XmpProperties.name},new MetadataExtractor[]{});
		new CompositeMetadataColumn<>(this,c.helpProperty,new XmpProperty[]{XmpProperties.help},new MetadataExtractor[]{});
		new CompositeMetadataColumn<>(this,c.rowsProperty,new XmpProperty[]{XmpProperties.rows},new MetadataExtractor[]{});
		new CompositeMetadataColumn<>(this,c.typeProperty,new XmpProperty[]{XmpProperties.type},new MetadataExtractor[]{TagDefinitions.iptcCountryTag});
		new CompositeMetadataColumn<>(this,c.enabledProperty,new XmpProperty[]{XmpProperties.enabled},new MetadataExtractor[]{});
		new CompositeMetadataColumn<>(this,c.requiredProperty,new XmpProperty[]{XmpProperties.required},new MetadataExtractor[]{});
		new CompositeMetadataColumn<>(this,c.readOnlyProperty,new XmpProperty[]{XmpProperties.readOnly},new MetadataExtractor[]{});
		new CompositeMetadataColumn<>(this,c.defaultProperty,new XmpProperty[]{XmpProperties.defaultValue},new MetadataExtractor[]{});
		new CompositeMetadataColumn<>(this,c.hiddenProperty,new XmpProperty[]{XmpProperties.hidden},new MetadataExtractor[]{});
		new CompositeMetadataColumn<>(this,c.columnsProperty,new XmpProperty[]{XmpProperties.columns},new MetadataExtractor[]{TagDefinitions.ratioFourByThreeTag});
		new CompositeMetadataColumn<>(this,c.cellsProperty,new XmpProperty[]{XmpProperties.cells},new MetadataExtractor[]{TagDefinitions.ratioTwoByOneTag});
		// This longer form passes a label from Messages, a description string, a value type, two
		// boolean flags, the XMP properties, the extractors and a final character argument. Of
		// these columns, only the xpSubject one passes ';' as that character; all the others pass
		// null.
		new CompositeMetadataColumn<>(
				this,
				Messages.label(STRINGS[11]),
				"",
				TypeTokens.DATE,
				true,
				false,
				new XmpProperty[]{XmpProperties.dateTimeOriginal},
				new MetadataExtractor[]{TagDefinitions.dateTimeOriginalTag,TagDefinitions.iptcDateCreatedTag},
				null);
		new CompositeMetadataColumn<>(
				this,
				Messages.label(STRINGS[14]),
				"",
				TypeTokens.STRING,
				true,
				true,
				new XmpProperty[]{XmpProperties.make},
				new MetadataExtractor[]{TagDefinitions.makeTag},
				null);
		new CompositeMetadataColumn<>(
				this,
				Messages.label(STRINGS[7]),
				"",
				TypeTokens.STRING,
				true,
				true,
				new XmpProperty[]{XmpProperties.textForLabel7},
				new MetadataExtractor[]{},
				null);
		new CompositeMetadataColumn<>(
				this,
				Messages.label(STRINGS[12]),
				"",
				TypeTokens.STRING,
				true,
				false,
				new XmpProperty[]{XmpProperties.xpSubject,XmpProperties.xpSubjectAlt},
				new MetadataExtractor[]{TagDefinitions.xpSubjectTag,TagDefinitions.iptcCityTag},
				';');
		new CompositeMetadataColumn<>(
				this,
				Messages.label(STRINGS[0]),
				"",
				TypeTokens.STRING,
				true,
				true,
				new XmpProperty[]{XmpProperties.textForLabel0},
				new MetadataExtractor[]{},
				null);
		new CompositeMetadataColumn<>(
				this,
				Messages.label(STRINGS[18]),
				"",
				TypeTokens.STRING,
				true,
				true,
				new XmpProperty[]{XmpProperties.textForLabel18},
				new MetadataExtractor[]{},
				null);
		new CompositeMetadataColumn<>(
				this,
				Messages.label(STRINGS[3]),
				"",
				TypeTokens.STRING,
				true,
				true,
				new XmpProperty[]{XmpProperties.textForLabel3},
				new MetadataExtractor[]{},
				null);
		// This column and the next two are the only ones with a non-empty description, which comes
		// from Messages.message.
		new CompositeMetadataColumn<>(
				this,
				Messages.label(STRINGS[6]),
				Messages.message(STRINGS[8]),
				TypeTokens.DOUBLE,
				true,
				true,
				new XmpProperty[]{XmpProperties.subjectDistance},
				new MetadataExtractor[]{TagDefinitions.subjectDistanceTag},
				null);
		// The only column here with an empty XmpProperty array and false as the first flag. It is
		// given defaultStringTag as its sole extractor.
		new CompositeMetadataColumn<>(
				this,
				Messages.label(STRINGS[16]),
				Messages.message(STRINGS[9]),
				TypeTokens.STRING,
				false,
				true,
				new XmpProperty[]{},
				new MetadataExtractor[]{TagDefinitions.defaultStringTag},
				null);
		new CompositeMetadataColumn<>(
				this,
				Messages.label(STRINGS[15]),
				Messages.message(STRINGS[5]),
				TypeTokens.DOUBLE,
				true,
				true,
				new XmpProperty[]{XmpProperties.computedValue},
				new MetadataExtractor[]{TagDefinitions.computedDoubleTag},
				null);
		new CompositeMetadataColumn<>(this,c.idProperty,new XmpProperty[]{XmpProperties.id},new MetadataExtractor[]{});
	}

    @Override
    protected int nextId() {
        return super.nextId();
    }

	@Override
    public void apply(FileResourceHolder holder, final DocumentContext documentContext) {
	    try {
	        // One segment reader serves both the metadata-extractor pass and the APP1 scan below.
	        com.drew.imaging.jpeg.JpegSegmentReader jpegSegmentReader = new com.drew.imaging.jpeg.JpegSegmentReader(holder.resource.getFile());
            com.drew.metadata.Metadata iptcMetadata = com.drew.imaging.jpeg.JpegMetadataReader.extractMetadataFromJpegSegmentReader(jpegSegmentReader);
        
            final XMPMeta xmpMeta;
    
            // Try to find an XMP segment
            byte segmentType = (byte) 0xE1; // APP1
            // Scans APP1 segments in order. The first segment that ReportPeriod recognises as XMP
            // and that parses without an XMPException is kept. A parse failure moves on to the
            // next segment, and if none succeeds the XMP stays null.
            int segmentCount = jpegSegmentReader.getSegmentCount(segmentType);
            Segment s;
            XMPMeta m = null;
            for (int i = 0; i < segmentCount; i++) {
                byte[] segmentBytes2 = jpegSegmentReader.readSegment(segmentType, i);
                s = new Segment(segmentType,segmentBytes2);
                if (ReportPeriod.isXmpSegment(s)) {
                    try {
                        m = ReportPeriod.parseXmp(s);
                        break;
                    } catch (XMPException e) {
                        // Carry on anyway
                    }
                }
            }
            xmpMeta = m;

            FieldFactory f = this.context;
            for (XmpMetadataColumn h : this.tagHandlers) {
                try {
                    // Unlike collect, no empty XMPMeta is substituted here, so a handler may
                    // receive null XMP.
                    Object v = h.readValue(xmpMeta, iptcMetadata, documentContext.format);
                    documentContext.putValue(holder, h.field, v, h.supportsNulls);
                } catch (RuntimeException ex) {
                    // Prefixes STRINGS[10] and the field to the message so the failing column is
                    // named. The first failing handler ends the loop.
                    throw new RuntimeException(STRINGS[10] + h.field, ex);
                }
            }
        } catch (JpegProcessingException ex) {
            // Skip this file
        } catch (Exception ex) {
            // Runtime exceptions, including the per-column wrappers above, are rethrown unchanged.
            // Checked exceptions are wrapped in a RuntimeException.
            if (ex instanceof RuntimeException) {
                throw (RuntimeException) ex;
            }
            else {
                throw new RuntimeException(ex);
            }
        }
    }

	@Override
	public boolean collect(
			DataTable2 t,
			int rowIndex,
			Map<String,Integer> col,
			Resource aResource,
			ReportBuilder report) {
        // Becomes true only when some handler's writeValue returns true. It decides whether the
        // file is rewritten and is also the return value.
        boolean result = false;
		// The table's locale settings, not a document context's format, are handed to readValue
		// below.
		FormatSettings settings = t.getLocaleSettings();
		try {
		      com.drew.imaging.jpeg.JpegSegmentReader jpegSegmentReader = new com.drew.imaging.jpeg.JpegSegmentReader(aResource.getFile());
		      com.drew.metadata.Metadata iptcMetadata = com.drew.imaging.jpeg.JpegMetadataReader.extractMetadataFromJpegSegmentReader(jpegSegmentReader);

                final XMPMeta xmpMeta;
        
                // Try to find an XMP segment
                byte segmentType = (byte) 0xE1; // APP1
                // Same APP1 search as in apply: the first parseable XMP segment, otherwise null.
                int segmentCount = jpegSegmentReader.getSegmentCount(segmentType);
                Segment s;
                XMPMeta m = null;
                for (int i = 0; i < segmentCount; i++) {
                    byte[] segmentBytes2 = jpegSegmentReader.readSegment(segmentType, i);
                    s = new Segment(segmentType,segmentBytes2);
                    if (ReportPeriod.isXmpSegment(s)) {
                        try {
                            m = ReportPeriod.parseXmp(s);
                            break;
                        } catch (XMPException e) {
                            // Carry on anyway
                        }
                    }
                }
                xmpMeta = m;
                
                // If no XMP packet was found, a fresh empty XMPMeta is created. Handlers therefore
                // always read from and write into a non-null object, and a segment can be built
                // from it later.
                XMPMeta xmpMeta2 = xmpMeta != null ? xmpMeta : XMPMetaFactory.create();
		        
	            for (XmpMetadataColumn h : this.tagHandlers) {
                    // A column is skipped when it is not included, when col has no index for its
                    // field name, or when FieldFactory.equalsTrimmed finds its table value and
                    // file value equal.
                    if (!h.field.included) {
	                    continue; // COLUMN NOT INCLUDED
	                }
	                Integer columnIndex = col.get(h.field.name);
	                if (columnIndex==null) {
	                    continue; // COLUMN NOT FOUND
	                }
	                Object oldValue = t.getValue(columnIndex.intValue(), rowIndex);
	                Object newValue = h.readValue(xmpMeta2, iptcMetadata, settings);
	                if (FieldFactory.equalsTrimmed(oldValue, newValue)) {
	                    continue; // NO DIFFERENCE
	                }

	                try {
    	                // All handlers write into the shared xmpMeta2, so changes from several
    	                // columns accumulate in one object. A false return leaves result as it
    	                // was.
    	                if (h.writeValue(xmpMeta2, t, columnIndex.intValue(), rowIndex, aResource, report)) {
    	                    result = true;
    	                }
	                } catch (RuntimeException ex) {
	                    // This wrapper does not leave collect. The outer catch stores it in
	                    // report.exceptions under the resource key, and no further columns are
	                    // processed.
	                    throw new RuntimeException(STRINGS[4] + h.field, ex);
	                }
	            }
	            if (result) {
	                // Actually physically modify the ORIGINAL JPEG FILE!
                    final Segment newSegment = ReportPeriod.toSegment(xmpMeta2);
	                final byte[] oldBytes = aResource.getBytes();
	                new XmpSegmentWriter(this, oldBytes, newSegment).writeTo(aResource);
	            }
		} catch (JpegProcessingException ex) {
		    // Doesn't appear to be an JpegFile at all
		    String mime = aResource.getType();
		    // A report entry is made only when the resource type equals STRINGS[17], ignoring
		    // case. The message is STRINGS[2] if the exception text contains STRINGS[13];
		    // otherwise, including when the text is null, it is STRINGS[1]. Other types get no
		    // entry.
		    if (mime != null && mime.equalsIgnoreCase(STRINGS[17])) {
	            String text = ex.getMessage();
                if (   text!=null
                    && text.contains(STRINGS[13])
                ) {
    		        report.keyValues.put(aResource.getKey(),Messages.message(STRINGS[2]));
                }
                else {
                    report.keyValues.put(aResource.getKey(),Messages.message(STRINGS[1]));
                }
            }
        } catch (Exception ex) {
            // Any other failure is recorded per resource key instead of being thrown, and collect
            // then returns result as it stands.
            report.exceptions.put(aResource.getKey(),ex);
		}
		return result;
	}
	

}
