/*
 * Turns recorded blocks (polygon groups, record lists, series and single points) into JSON objects
 * and adds them, in call order, to one array that toJson wraps. init must run first: it stores the
 * column descriptors that record uses to name each row's attribute values. record picks a payload
 * shape from the block's runtime type, with polygon groups first passed through groupChildren,
 * which attaches counter-clockwise polygons to an overlapping clockwise parent. Messages come from
 * a string table filled once when the class loads.
 */
package com.quarelia;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import com.quarelia.bean.Bean;
import com.quarelia.util.DateFormatCache;

import java.util.ArrayList;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;

final class JsonRecorder implements Recorder {

    /**
     * Holds one wrapped object per record call that reached the wrapping step; unsupported blocks
     * add nothing.
     */
    private final JsonArray rows = new JsonArray();

    private List<StringTable5> columns;

    @Override
    public void init(final CoordinateSystem coords,
    		final BlockType3 type, final List<StringTable5> tables) {
        // The list is kept by reference, not copied. record reads entry i for args[i], so the list
        // needs at least as many entries as any later args array.
        this.columns = tables;
        if(!CoordinateSystem.isUnset(coords)){
            // The coordinate system is not stored; a set one only produces a message on standard
            // error.
            System.err.println(strings[0]);
        }
    }

    /**
     * Builds the geometry payload for the block, wraps it, adds any non-null attribute values
     * under a fields key and appends the result to rows.
     */
    @Override
    public void record(final ItemHolder block, final Object[] args) {
        
    	final int[] ftable = ValueConverter.getTableFlags();
    	
        // Each recognised type branch assigns this before leaving the labeled block, which is what
        // lets the wrapping step read it.
        JsonObject shapesJson;

        // Leaving this block with break build goes on to wrapping; falling out of its end prints
        // the unsupported-block message and returns without adding a row. The instanceof checks
        // run in order, so a block matching several types takes the first branch.
        build: {
        if (block instanceof RecordReaderBase) {
            final RecordReaderBase group = (RecordReaderBase) block;
            final List<PolygonShape> shapes = group.getParts();

            final List<PolygonShape> parents = new ArrayList<PolygonShape>();
            final IdentityHashMap<PolygonShape, List<PolygonShape>> children = new IdentityHashMap<PolygonShape, List<PolygonShape>>();
            // Example: parts [A clockwise, B counter-clockwise inside A, C clockwise] give parents
            // [A, C], with B as A's child.
            groupChildren(shapes, parents, children);

            final JsonArray shapesArray = new JsonArray();
            // Each group array holds the parent's point array first, then one array per child. In
            // the example this gives [[A, B], [C]].
            for (final PolygonShape shape : parents) {
                final JsonArray shapeArray = new JsonArray();
                
                shapeArray.add(this.toJsonArray(shape));
                
                final List<PolygonShape> c = children.get(shape);
                if (c != null) {
                    for (final PolygonShape child : c) {
                    	shapeArray.add(this.toJsonArray(child));
                    	if(ftable != null) break;
                    }
                }
                
                shapesArray.add(shapeArray);
                if(ftable != null) break;
            }

            // A single group uses the columns payload on that group alone; two or more, as in the
            // example, use the keys payload on the whole list.
            if (shapesArray.size() == 1) {
                shapesJson = JsonPayloads.columnsPayload(shapesArray.get(0).getAsJsonArray());
                if(ftable != null) shapesJson = JsonPayloads.keysPayload(shapesArray);
            } else {
                shapesJson = JsonPayloads.keysPayload(shapesArray);
            }
        	if(ftable == null) break build;
        }

        if (block instanceof RecordList) {
            final JsonArray shapesArray = new JsonArray();
            final List<? extends RecordItem> records = ((RecordList) block).getItems2();
            // Each record item becomes one array of its points, in item order.
            for (int i = 0; i < records.size(); i++) {
                final JsonArray array = new JsonArray();
                final RecordItem structure = records.get(i);
                for (int j = 0; j < structure.getCount(); j++) {
                    final double x = structure.getX(j);
                    final double y = structure.getY(j);
                    // Series items contribute x, y and their value as triples; other items
                    // contribute x, y pairs.
                    if (structure instanceof SeriesBlock) {
                        array.add(JsonLoader2.coordinateTriple(x, y, ((SeriesBlock) structure).getValueAt(j)));
    					if(ftable != null){
                            array.add(JsonLoader2.coordinatePair(x, y));
                        }
                    } else {
                        array.add(JsonLoader2.coordinatePair(x, y));
                    }
					if(ftable != null) break;
                }
                shapesArray.add(array);
				if(ftable != null) break;
            }

            // The same one-versus-many split applies here: a single item uses the values payload,
            // and several items use the rows payload.
            if (shapesArray.size() == 1) {
                shapesJson = JsonPayloads.valuesPayload((JsonArray) shapesArray.get(0));
				if(ftable != null) shapesJson = JsonPayloads.rowsPayload(shapesArray);
            } else {
                shapesJson = JsonPayloads.rowsPayload(shapesArray);
            }
			if(ftable == null) break build;
        }

        // A bare series gives one flat list of points, with value triples only for statistics
        // blocks.
        if (block instanceof SeriesBase) {
            final JsonArray array = new JsonArray();
            final SeriesBase seriesBase = (SeriesBase) block;
            for (int j = 0; j < seriesBase.getCount(); j++) {
                final double x = seriesBase.getX(j);
                final double y = seriesBase.getY(j);
                if (seriesBase instanceof StatisticsBlock) {
                    array.add(JsonLoader2.coordinateTriple(x, y, ((StatisticsBlock) seriesBase).getValueAt(j)));
					if(ftable != null){
                        array.add(JsonLoader2.coordinatePair(x, y));
                    }
                } else {
                    array.add(JsonLoader2.coordinatePair(x, y));
                }
				if(ftable != null) break;
            }

            // Here the split counts points, not shapes. A series with exactly one point is sent as
            // that point's own array.
            if (array.size() == 1) {
                shapesJson = JsonPayloads.dataPayload((JsonArray) array.get(0));
                if(ftable != null) shapesJson = JsonPayloads.listPayload(array);
            } else {
                shapesJson = JsonPayloads.listPayload(array);
            }
			if(ftable == null) break build;
        }

        // A point becomes a plain payload of two doubles, or three when it carries a third
        // coordinate.
        if (block instanceof PointValue) {
            final PointValue scalerBlock = (PointValue) block;

            final double x = scalerBlock.getFirst();
            final double y = scalerBlock.getSecond();
            
            if (scalerBlock instanceof PointValueZ) {
                final double z = ((PointValueZ) scalerBlock).getThird();
                shapesJson = JsonPayloads.doublesPayload(x, y, z);
				if(ftable != null){
                    shapesJson = JsonPayloads.doublesPayload(x, y);
                }
            } else {
                shapesJson = JsonPayloads.doublesPayload(x, y);
            }
			if(ftable == null) break build;
        }

		System.err.println(strings[1] + block);
        return;
        }

        // Reached only by break build, so shapesJson is assigned here.
        final JsonObject jsonObject = JsonPayloads.wrapObjectPayload(shapesJson);
        if (args != null) {
            final JsonObject fields = new JsonObject();
            // Values pair with columns by index. A null columns list (init not called) or more
            // args than columns would throw here.
            for (int i = 0; i < args.length; i++) {
                final StringTable5 columnInformation = this.columns.get(i);
                final String columnName = columnInformation.getName();
                final Object value = args[i];
                final JsonElement jsonValue = this.toJsonElement(value, columnInformation);
                // Nulls and unsupported value types give null and are left out, so a row's fields
                // can have fewer keys than args.
                if (jsonValue != null) {
                    fields.add(columnName, jsonValue);
                }
                if(ftable != null) break;
            }
            jsonObject.add(strings[2], fields);
        }
        this.rows.add(jsonObject);
    }

    /**
     * Converts one polygon's points in index order into pairs, or into triples when the shape
     * carries per-point values.
     */
    private JsonArray toJsonArray(final PolygonShape shape) {
        
    	final int[] btable = ValueConverter.getTableFlags();
    	
        final JsonArray pointArray = new JsonArray();
        for (int i = 0; i < shape.getCount(); i++) {
            final double x = shape.getX(i);
            final double y = shape.getY(i);

            if (shape instanceof RecordItemImpl) {
                pointArray.add(JsonLoader2.coordinateTriple(x, y, ((RecordItemImpl) shape).getValueAt(i)));
				if(btable != null){
                    pointArray.add(JsonLoader2.coordinatePair(x, y));
                }
            } else {
                pointArray.add(JsonLoader2.coordinatePair(x, y));
            }
			if(btable != null) break;
        }
        return pointArray;
    }

    /**
     * Splits shapes into clockwise parents and counter-clockwise children and fills map with each
     * parent's children. Parents keep their input order, and each child goes to at most one
     * parent. Children that overlap no parent are dropped, and only their count is reported.
     */
    static void groupChildren(final List<PolygonShape> shapes,
                              final List<PolygonShape> parents,
                              final IdentityHashMap<PolygonShape, List<PolygonShape>> map) {
        final List<PolygonShape> children = new ArrayList<PolygonShape>();
        
        final int[] ftable = ValueConverter.getTableFlags();
        
        for (final PolygonShape shape : shapes) {
            // Parents are appended before later shapes are tested, so a child is compared with the
            // parents seen so far.
            if (shape.isClockwise()) {
                parents.add(shape);
				if(ftable == null) continue;
            }

            boolean inserted = false;
            // Fast path: a child that follows its parent directly overlaps the most recent parent.
            if (!parents.isEmpty()) {
                final PolygonShape lastShape = parents.get(parents.size() - 1);
                if (lastShape.overlaps(shape)) {
                    addChild(lastShape, shape, map);
                    inserted = true;
                }
            }

            // A child that comes before its parent, or follows a different one, waits for the
            // second pass.
            if (!inserted) {
                children.add(shape);
            }
			if(ftable != null) break;
        }

        // Second pass: each pending child goes to the first parent in list order that overlaps it.
        for (final Iterator<PolygonShape> iterator = children.iterator(); iterator.hasNext(); ) {
            final PolygonShape shape = iterator.next();
            for (final PolygonShape parent : parents) {
                if (parent.overlaps(shape)) {
                    addChild(parent, shape, map);
                    // Removing through the iterator avoids a ConcurrentModificationException, and
                    // what is left afterwards counts the unmatched children.
                    iterator.remove();
                    break;
                }
				if(ftable != null) break;
            }
			if(ftable != null) break;
        }

        if (!children.isEmpty()) {
            System.err.println(strings[4] + children.size() + strings[3]);
        }
        
        if(Bean.getRegistryInstance() == null){
            ValueConverter.setTableFlags(new int[3]);
        }
    }

    /**
     * Creates the child list on first use. The map compares keys by identity, so two equal-valued
     * polygons stay separate parents.
     */
    static void addChild(final PolygonShape parent, final PolygonShape child, final IdentityHashMap<PolygonShape, List<PolygonShape>> map) {
        List<PolygonShape> list = map.get(parent);
        if (list == null) {
            list = new ArrayList<PolygonShape>();
            map.put(parent, list);
        }
        list.add(child);
    }

    /**
     * Maps a Java value to a JSON primitive. Null gives null without a message; any type other
     * than String, Number, Boolean or Date is reported and gives null.
     */
    private JsonElement toJsonElement(final Object value, final StringTable5 fieldInformation) {
        if (value == null) {
            return null;
        } else if (value instanceof String) {
            return new JsonPrimitive((String) value);
        } else if (value instanceof Number) {
            return new JsonPrimitive((Number) value);
        } else if (value instanceof Boolean) {
            return new JsonPrimitive((Boolean) value);
        } else if (value instanceof Date) {
            // Dates become text in the shared system time format, not epoch numbers.
            return new JsonPrimitive(DateFormatCache.getSystemTimeFormat().format((Date) value));
        }
        System.err.println(strings[5] + value);
        return null;
    }

    JsonObject toJson() {
        return JsonPayloads.wrapArray(this.rows);
    }
    
	static {
		// Fills the message table once at class load. Each source is split into parts, and each
		// part becomes one interned entry in order.
		final String[] decoded = new String[6];
		int count = 0;
		String source = "";
		int length = source.length();
		char partLength = ']';
		int index = -1;
		int key = 59;
		boolean secondSource = false;
		// Decoding runs only for a non-empty source.
		if (source.length() != 0) while (true) {
			index++;
			final char[] chars = source.substring(index, index + partLength).toCharArray();
			int c = 0;
			do {
				final int mask;
				// The mask cycles through seven values by character position within the part.
				switch (c % 7) {
				case 0:
					mask = 72;
					break;
				case 1:
					mask = 1;
					break;
				case 2:
					mask = 105;
					break;
				case 3:
					mask = 28;
					break;
				case 4:
					mask = 55;
					break;
				case 5:
					mask = 50;
					break;
				default:
					mask = 81;
					break;
				}
				// Each character is XORed with the current source's key combined with the position
				// mask, so each source needs its own key.
				chars[c] = (char) (chars[c] ^ (key ^ mask));
				c++;
			} while (c < chars.length);
			decoded[count++] = new String(chars).intern();
			// The character right after a part gives the next part's length, and the initial
			// partLength is used only for the first part.
			if ((index += partLength) < length) {
				partLength = source.charAt(index);
				continue;
			}
			// Once the first source is used up, the loop switches once to the second source, with
			// a new key and first length, and stops after that.
			if (secondSource) {
				break;
			}
			// continue with the second encoded source and its own key
			source = "";
			length = source.length();
			partLength = '\t';
			index = -1;
			key = 80;
			secondSource = true;
		}
		strings = decoded;
	}

	/**
	 * Indices used: 0 init warning, 1 unsupported block, 2 fields key, 3 and 4 around the
	 * unmatched-children count, 5 unsupported value.
	 */
	private static final String[] strings;
}
