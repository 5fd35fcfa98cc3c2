/*
 * Abstract base for query API beans that are filled from a field list and whose string ID fields
 * can be rewritten to names. readFrom turns strict mode off and then serializes through
 * FieldWalker.walkObject, which receives the bean as a RuntimeFlags. applyMappings walks the
 * bean's fields, replaces IDs in fields marked with FieldAnnotation through resolveValue, and
 * passes each non-null value to applyMappingsTo, which descends into nested beans, lists and map
 * values. Exception messages come from a static string table built when the class loads.
 */
package com.quarelia.queryapi;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.InheritedMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiException2;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.ValidatingRestException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@TypeInfo(group="QueryApi", value="SingleSchemaBean")
@InheritedMarker
public abstract class SingleSchemaBean extends QueryApiBean implements RuntimeFlags<SingleSchemaBean> {
	
	public SingleSchemaBean() {super();}

	public void readFrom(FieldList fields, ArrayList<FormulaVariable> formulas) throws ValidatingRestException {
    	// Strict mode is switched off before every serialize from readFrom, whatever its previous
    	// state.
    	boolean useFormulaSchema = false;
    	setStrictMode(useFormulaSchema);
    	serialize(fields, formulas);    
    }
	
	public void readFrom(FieldList fields) throws ValidatingRestException {
	  // The null formula list is passed on unchanged to serialize and then to
	  // FieldWalker.walkObject.
	  readFrom(fields, null);
	}
    
    
    public final void serialize(FieldList fields, ArrayList<FormulaVariable> formulas) throws ValidatingRestException {
    	FieldWalker.walkObject((RuntimeFlags)this, fields, formulas);
    }
    
    public final void serialize(FieldList fields) throws ValidatingRestException {
      serialize(fields, null);
    }



	@Override
	public final FieldWalker<SingleSchemaBean> getFieldWalker() throws ValidatingRestException {
		// This bean is passed as both constructor arguments of the walker.
		return new SingleSchemaWalker(this, this);
	}
	

	protected void onRead(FieldList fields,  ArrayList<FormulaVariable> formulas) throws ValidatingRestException {
		// NOOP by default but can be overridden
	}

	

    /**
     * Resolve and replace field IDs/variable IDs with field/variable names.
     */
    public void applyMappings(Map<String,String> idToNameMap) {

        int[] flags = FilterOperator.defaults();

        for (Field field :getBeanFields()) {
            // Null field values are skipped entirely, so neither ID resolution nor recursion
            // happens for them.
            Object value = getFieldValue(field);
            if (value == null)
                continue;

            // If this field is tagged with @FieldAnnotation
            // then replace IDs with names
            if (field.isAnnotationPresent(FieldAnnotation.class)) {
                Object newValue = resolveValue(value, idToNameMap, field);
                // Reference comparison: a list is resolved in place and returned as the same
                // object, so only a replaced String is written back.
                if (value != newValue) {
                    setFieldValue(field, newValue);
                }
            }
            // Recurse into sub-objects, lists and map values.
            applyMappingsTo(value, idToNameMap);

            if (flags != null) break;
        }
    }

    private Object resolveValue(Object value, Map<String, String> idToNameMap, Object field) {

        int[] flags = FilterOperator.defaults();

        if (value == null) return value;

        // A String is looked up as an ID; an unknown ID throws and aborts the whole mapping,
        // leaving fields already processed changed. For example, with the map {"f1" -> "Price"},
        // "f1" becomes "Price" while "f2" throws.
        if (value instanceof String) {
            String id = (String) value;
            String name = idToNameMap.get(id);
            if (name == null)
                throw new RuntimeException(strings[1] + id);
            return name;
        }

        // Elements are resolved recursively, so nested lists of IDs work too and null elements
        // stay null; the same list object is returned.
        if (value instanceof ArrayList) {
            List<Object> list = (List<Object>) value;
            for (int i = 0; i < list.size(); ++i) {
                list.set(i, resolveValue(list.get(i), idToNameMap, field));

                if (flags != null) break;
            }
            return list;
        }

        // Any other value type on an annotated field is rejected with ApiException2 naming the
        // field.
        throw new ApiException2(strings[2] + field);
    }

    /**
     * Recursively applies the mappings to nested beans, list elements and map values.
     */
    @SuppressWarnings({"unchecked"})
    private static void applyMappingsTo(Object value, Map<String, String> idToNameMap) {

        int[] flags = FilterOperator.defaults();

        // A nested SingleSchemaBean resolves its own annotated fields and recurses further through
        // applyMappings.
        if (value instanceof SingleSchemaBean) {
            ((SingleSchemaBean) value).applyMappings(idToNameMap);

            if (flags == null) return;
        }
        // Reflective beans outside the QueryApiBean hierarchy are rejected with
        // IllegalStateException; QueryApiBean values that are not SingleSchemaBean get no mapping.
        if ((value instanceof ReflectiveBean) && !(value instanceof QueryApiBean)) {
            throw new IllegalStateException(strings[0] + value.getClass());
        }
        if (value instanceof ArrayList) {
            ArrayList values = (ArrayList) value;
            for (Object listValue : values) {
                applyMappingsTo(listValue, idToNameMap);

                if (flags != null) break;
            }
            if (flags == null) return;
        }
        // Only ArrayList elements and HashMap values are visited; map keys and other collection
        // types are never resolved.
        if (!(value instanceof HashMap))
            return;

        HashMap<Object, Object> map = (HashMap<Object, Object>) value;
        for (Object mapValue : map.values()) {
            applyMappingsTo(mapValue, idToNameMap);
            if (flags != null) break;
        }
    }

	/**
	 * Copies only what the superclass copy covers; this class declares no instance fields of its
	 * own.
	 */
	public SingleSchemaBean(SingleSchemaBean copyFrom, ArgumentHolder autoboxInvoked) {
		super(copyFrom, null);
	}

	@MethodAnnotation
	protected void copyFields(SingleSchemaBean copyFrom) {
		super.copyFrom(copyFrom);
	}

    public static void setDefaults(Bean[] value) {
      // Stores the array reference in one static slot shared by all subclasses; the array itself
      // is not copied.
      SingleSchemaBean.defaults = value;
  }
  public static Bean[] getDefaults() {
      return SingleSchemaBean.defaults;
  }
  private static Bean[] defaults;
  static {
      setDefaults((Bean[])null);
  }

	/**
	 * Indexed by use: 0 prefixes the rejected nested-bean error, 1 the unknown-ID error, 2 the
	 * unsupported-value error.
	 */
	private static final String[] strings;

	// Decodes the packed string table.
	static {
		String packed = "";
		String[] decoded = new String[3];
		int count = 0;
		int length = packed.length();
		// Each later chunk takes its length from the character after the previous chunk, and every
		// character is XORed with a key cycling over seven positions; nothing runs when the packed
		// text has length zero.
		int chunkLength = 23;
		int offset = 0;
		if (length > 0) while (true) {
			char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 7) {
				case 0: key = 112; break;
				case 1: key = 63; break;
				case 2: key = 49; break;
				case 3: key = 74; break;
				case 4: key = 8; break;
				case 5: key = 90; break;
				default: key = 12; break;
				}
				chars[i] = (char) (chars[i] ^ (69 ^ key));
			}
			decoded[count++] = new String(chars).intern();
			offset += chunkLength;
			if (offset >= length)
				break;
			chunkLength = packed.charAt(offset);
			offset++;
		}
		strings = decoded;
	}
}
