/*
 * Builds writers and values for a document from execution-context inputs. An unfiltered input
 * becomes a ColumnReportTask, and a filtered one becomes a FilteredRecordWriter that is returned
 * as a SourceHolder. The writeAll variants create and load one writer per input, and every writer
 * is registered in the inherited key set. Values from names, choice lookups and bean fields go
 * through ValueFactory or DateItem into the object list. load opens a resource from the pipeline
 * and hands it to DocumentFileWriter, render builds a URL from that resource, and close releases
 * the resources and finishes the writers.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.util.ContextError;
import com.quarelia.util.TextUtil;
import com.quarelia.util.res.Resource;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DocumentWriter extends AbstractDocumentWriter<ValueItem, ReportTask3, SecondaryBuilder> {
	
    /**
     * Read only by renderAll, which emits one URL for each entry.
     */
    private List<EndpointUrl> items = new ArrayList<>();

	private Resource currentResource = null;

	/**
	 * Closed together with the current resource in close.
	 */
	private Map<String, Resource> resourcesByName = new LinkedHashMap<>();

	/**
	 * Filled by the static block below: entries 0 and 2 frame the choice-range error, 1 names the
	 * resource opened by load, and 3 follows each URL in renderAll.
	 */
	private static final String[] strings;

	static {
		// Decodes two packed inputs; each segment is XORed with a base and a per-position key
		String[] decoded = new String[4];
		int count = 0;
		String packed = "";
		int segmentLength = 41;
		int base = 12;
		boolean firstPass = true;
		int pos = 0;
		if (packed.length() > 0) while (true) {
			char[] chars = packed.substring(pos, pos + segmentLength).toCharArray();
			int j = 0;
			do {
				int key;
				switch (j % 7) {
				case 0:
					key = 111;
					break;
				case 1:
					key = 7;
					break;
				case 2:
					key = 22;
					break;
				case 3:
					key = 28;
					break;
				case 4:
					key = 85;
					break;
				case 5:
					key = 69;
					break;
				default:
					key = 60;
					break;
				}
				chars[j] = (char) (chars[j] ^ (base ^ key));
				j++;
			} while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += segmentLength;
			if (pos < packed.length()) {
				// The next character holds the length of the following segment
				segmentLength = packed.charAt(pos);
				pos++;
			} else if (firstPass) {
				packed = "";
				segmentLength = 17;
				base = 70;
				firstPass = false;
				pos = 0;
			} else {
				break;
			}
		}
		strings = decoded;
	}

	public void addEntry(String name, DataTable table) throws Exception {
		if (table==null) {
			// A null table is stored as a named value instead of a writer, so the name is still
			// registered.
			addValue(name, table);
			return;
		}
		
		// A non-null table becomes a column writer registered under the same name.
		ReportTask3 dw = new ColumnReportTask(name, table);
        addWriter(dw);
	}
    
	public ReportTask3 openWriter(ExecutionContext2 settings, int i) throws Exception {
		return createWriterAt(settings, i);
	}
	
	/**
	 * Creates the writer for input i and loads all its pages,
	 * through a filtered writer when a filter is given.
	 */
	private SourceHolder writeItem(ExecutionContext2 settings, int i, ColumnFilter filterOrNull) throws Exception {
		if (filterOrNull==null) {
			// Write directly to the target, without filtering
			ReportTask3 w = createWriterAt(settings, i);
			w.loadAllPages();
			// An unfiltered write returns null, so writeAll lists hold null at those positions.
			return null;
		}
		else {
			// Write via a filter
			FilteredRecordWriter filterWriter = createItemWriter(settings, i, filterOrNull);
			filterWriter.loadAllPages();
			return filterWriter;
		}
	}

	public void writeLong(ExecutionContext2 settings, int i, ConnectorParameter item, BlockInput inputField, long index) throws Exception {
		ReportTask3 dw = createWriterAt(settings, i);
		// Loads rows starting from index into a freshly registered writer for input i.
		dw.loadRows(index);
	}

	public void writeDouble(ExecutionContext2 settings, int i, ConnectorParameter p, BlockInput f, double index) throws Exception {
		// Delegates to writeItem with no filter, so all pages of input i load and index does not
		// select a position.
		writeItem(settings, i, null);
	}

	public SourceHolder writeDouble(ExecutionContext2 settings, int i, double pointIndex, ColumnFilter filter) throws Exception {
		FilteredRecordWriter writer = createItemWriter(settings, i, filter);
		// Loads only the sample at pointIndex and returns the filtered writer to the caller.
		writer.loadSample(pointIndex);
		return writer;
	}

	@Override
	public List<ReportTask3> createWriters(ExecutionContext2 settings) throws Exception {
		List<ReportTask3> writers = new ArrayList<>();
		// Unlike the inherited version, this one skips no null inputs and adds no null slots: each
		// index gets a writer through openWriter.
		for (int i=0; i<settings.getInputs().size(); i++) {
		    ReportTask3 w = openWriter(settings, i);
		    writers.add( w );
		}
		return writers;
	}
	
	public List<SourceHolder> writeAll(ExecutionContext2 settings, ColumnFilter filterOrNull) throws Exception {
        List<SourceHolder> providers = new ArrayList<>();
		for (int i=0; i<settings.getInputs().size(); i++) {
			BlockInput v = settings.getInput(i);
            // Null inputs are skipped, so result positions can drift from input indices: inputs
            // [a, null, c] give two entries.
            if (v!=null) {
                SourceHolder provider = writeItem(settings, i, filterOrNull);
                providers.add( provider );
            }
        }
        return providers;
	}

	public void writeAll(ExecutionContext2 settings, double index) throws Exception {
		// The index is passed on, but the overload calls writeItem without it, so each input loads
		// all of its pages.
		writeAll(settings, index, (ColumnFilter) null);
	}

	public List<SourceHolder> writeAll(ExecutionContext2 settings, double index, ColumnFilter filterOrNull) throws Exception {
	    List<SourceHolder> providers = new ArrayList<>();
		// Update all items
		for (int i=0; i<settings.getInputs().size(); i++) {
            // Every input index is written, including ones whose input is null.
            providers.add(writeItem(settings, i, filterOrNull));
        }
		return providers;
	}

	public void writeAll(ExecutionContext2 settings, long index) throws Exception {
		writeAll(settings, index, (ColumnFilter) null);
	}

	public List<SourceHolder> writeAll(ExecutionContext2 settings, long index, ColumnFilter filterOrNull) throws Exception {
	    List<SourceHolder> providers = new ArrayList<>();
		// Update all items
		for (int i=0; i<settings.getInputs().size(); i++) {
            providers.add(writeItem(settings, i, filterOrNull));
        }
		return providers;
	}

	@Override
	protected ReportTask3 createWriter(String id, Reader2 reader) throws Exception {
		return new ColumnReportTask(id, reader);
	}
	
	private FilteredRecordWriter createItemWriter(ExecutionContext2 settings, int i, ColumnFilter filter) throws Exception
	{
	    ConnectorParameter p = settings.getItem(i);
		Reader2 reader = settings.fields.getChunkProviderForInput(i);
		// Named by the item's name, and it also takes the title given by requireTitle and the
		// filter.
		FilteredRecordWriter itemWriter = new FilteredRecordWriter(p.requireTitle(), p.name, reader, filter);
		addWriter(itemWriter);
		return itemWriter;
	}
	
	// Values
	
	public void addValue(String strParamName, Object fieldValue) {
		addObject(ValueFactory.create(strParamName, fieldValue));
	}

    public void addChoice(String key, int paramIndex, String item) throws ContextError {
        // Rejects a writer index at or past the end before lookupValue reads the list.
        if (writers.size()<=paramIndex) {
            throw new ContextError(strings[0]+key+strings[2]);
        }
        addValue(key, lookupValue(paramIndex, item));
    }
    
    public void addChoices(String key, int paramIndex, List<String> items) throws ContextError {
        // No range check here, so an index past the end makes writers.get throw
        // IndexOutOfBoundsException.
        List<Integer> indices = new ArrayList();
        for (String item : items) {
            indices.add(lookupValue(paramIndex, item));
        }
        addValue(key, indices);
    }
    
    private int lookupValue(int paramIndex, String item) throws ContextError {
        ReportTask3 list = writers.get(paramIndex);
        // The stored value is the column position that the writer at paramIndex reports for the
        // item.
        int index = list.indexOfColumn(item);
        return index;
    }

    public void addBeanFields(ReflectiveBean bean) throws ContextError {
        for (Field f : bean.getFields()) {
            String name = f.getName();
            Object value = bean.getFieldValue(f);
            ColumnSpec spec = f.getAnnotation(ColumnSpec.class);
            // Fields with no ColumnSpec, or with a null value, are still recorded, as null values
            // under their field name.
            if (spec==null || value==null) {
                addValue(name, null);
                continue;
            }
            if (spec!=null && spec.type()==FieldType2.FIELD_CHOICE) {
                int reportingIndex = spec.index();
                if (reportingIndex < 0) {
                    // A negative spec index falls back to the first writer.
                    reportingIndex = 0;
                }
                if (value instanceof String) {
                    // An optional choice left blank adds nothing
                    if (spec.requirement().requirement()!=Requirement.OPTIONAL || !TextUtil.isBlank((String) value)) {
                        addChoice(name, reportingIndex, (String) value);
                    }
                    continue;
                }
                else if (value instanceof ArrayList) {
                    // A list value stores one looked-up position for each element.
                    addChoices(name, reportingIndex, (ArrayList) value);
                    continue;
                }
                // A choice field that holds neither a String nor an ArrayList is recorded as null.
                addValue(name, null);
                continue;
            }
            if (spec!=null && (spec.type()==FieldType2.DATE || spec.type()==FieldType2.DATE_TIME)) {
                // Date fields must hold java.util.Date, otherwise the cast throws; they are stored
                // as milliseconds since the epoch.
                addObject(new DateItem(name, ((Date) value).getTime()));
                continue;
            }
            addValue(name, value);
        }
    }

	// Resources

	@Override
	public void load(AbstractPipeline root) throws IOException {
		if (currentResource!=null) {
			// The previous resource is closed before it is replaced, so each load keeps only one
			// current resource open.
			currentResource.close();
		}
		Resource resource = currentResource = root.openInPrimary(strings[1]);
		addResource(resource);
	}

	public void addResource(Resource resource) throws IOException {
        // The worker gets this writer as well as the resource, so processing can add writers or
        // values here.
        DocumentFileWriter worker = new DocumentFileWriter(this, resource);
        worker.process();
    }

	@Override
	public String render(AbstractPipeline g) throws Exception {
	    // Built from the resource opened by the latest load; the pipeline argument is not read.
	    String url = new EndpointUrl(currentResource).buildUrl();
	    return url;
	}
	
	public String renderAll() {
	    StringBuilder sb = new StringBuilder();
	    items.forEach(i -> sb.append(i.buildUrl() + strings[3]));
        return sb.toString();
	}
	
	public static final String EMPTY = "";

	@Override
	public void close() {
		// Closes the current resource, then each named resource in insertion order, and only then
		// finishes each writer.
		if (currentResource!=null) currentResource.close();
		for (Resource r : resourcesByName.values()) {
			r.close();
		}
		writers.forEach(w -> w.finish());
	}

    public static String getPrefix() {
        return prefix;
    }

    public static void setPrefix(String input) {
        prefix = input;
    }

    /**
     * Static, so one prefix is shared by every instance; it stays null until setPrefix is called.
     */
    private static String prefix = null;

    
}
