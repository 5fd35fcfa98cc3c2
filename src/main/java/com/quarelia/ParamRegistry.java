package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ListEditorStyle;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.util.AppException;
import com.quarelia.util.ValueUtils;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.stream.Collectors;

@TypeInfo(group="AppParametersApi", value="AppParametersRegistry")
public class ParamRegistry extends ReflectiveBean {

	// The central list of application parameters
	@ColumnSpec(addable = true, deleteAllLabel = "Delete all", addLabel = "Add Parameter", addTooltip = "Add Parameter", sortable = false, style = ListEditorStyle.SIMPLE) @FieldTagThree @FieldMarkerF
	public ArrayList<AppParameter> params = new ArrayList<>();

	// Find the parameter with the given name, or null, if none
	public AppParameter findParam(String name) {
		if (name == null) return null;
		return this.params.stream().filter(p -> ValueUtils.equalIgnoreCase(p.name, name)).findAny().orElse(null);
	}

	// The same as findParam, under the name the model fixer uses
	public AppParameter findParameter(String name) {
		return findParam(name);
	}

	public static ParamRegistry ofParams(AppParameter... parameters) {
		final ParamRegistry paramRegistry = new ParamRegistry();
		paramRegistry.params = new ArrayList<>(Arrays.asList(parameters));
		return paramRegistry;
	}

	// Throws if a parameter name is missing, blank or contains a rejected substring
	public void validateNames() throws AppException  {
		for (AppParameter p : this.params) {
			if ((p.name == null) || (p.name.trim().isEmpty())) {
				throw new AppException(decodedStrings[0] + p.name + decodedStrings[3]);
			}
			if (p.name.contains(decodedStrings[4]) || p.name.contains(decodedStrings[5])) {
				throw new AppException(decodedStrings[1] + p.name + decodedStrings[2]);
			}
		}
	}

	// A copy of the list of all the parameters
	public ArrayList<AppParameter> getValues() {
		return new ArrayList<>(this.params);
	}

	public ArrayList<AppParameter> getProjectParams() {
		return this.params.stream().filter(p -> p.availableInProject)
			.collect(Collectors.toCollection(ArrayList::new));
	}

	public ArrayList<AppParameter> getSchedulerParams() {
		return this.params.stream().filter(p -> p.availableInScheduler && p.value.isMultiValued())
			.collect(Collectors.toCollection(ArrayList::new));
	}

	// Decodes the class's encoded string table: two segments of length-prefixed
	// chunks, the first decoded with key 63 and the second with key 107
	private static final String[] decodedStrings;
	static {
		String[] strings = new String[6];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		char chunkLength = '/';
		int position = -1;
		int key = 63;
		if (dataLength > 0) while (true) {
			char[] chars = data.substring(++position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				chars[index] = (char) (chars[index] ^ (key ^ get_magic_word_fn(index)));
				index++;
			} while (index < chars.length);
			strings[count++] = new String(chars).intern();
			if ((position += chunkLength) < dataLength) {
				chunkLength = data.charAt(position);
				continue;
			}
			if (key == 107) {
				break;
			}
			data = "";
			dataLength = data.length();
			chunkLength = '\u0002';
			position = -1;
			key = 107;
		}
		decodedStrings = strings;
	}

	private static char get_magic_word_fn(int index) {
       int a_fn = index % 7;
       char magic_key;
       switch(a_fn) {
        case 0:
          magic_key = 42;
          break;
        case 1:
          magic_key = 9;
          break;
        case 2:
          magic_key = 103;
          break;
        case 3:
          magic_key = 29;
          break;
        case 4:
          magic_key = 104;
          break;
        case 5:
          magic_key = 112;
          break;
        default:
          magic_key = 123;
      }
      return magic_key;
    }

	public ParamRegistry() { }

	@Override
	@MethodAnnotation
	public boolean equalsDeep(Bean obj, NullResultPolicy filterForNested) {
		ParamRegistry other = (ParamRegistry) obj;
		return (this.params == other.params)
			|| (this.params != null && other.params != null && this.params.getClass() == other.params.getClass()
			&& BeanUtils3.getField(this.params, other.params, filterForNested));
	}

	@Override
	@MethodAnnotation
	public boolean equalsContent(Bean obj) {
		ParamRegistry other = (ParamRegistry) obj;
		return (this.params == other.params)
			|| (this.params != null && other.params != null && this.params.getClass() == other.params.getClass()
			&& BeanUtils3.getField(this.params, other.params));
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((this.params == null) ? 0 : this.params.hashCode());
		return result;
	}

	/**
	 * Copy constructor
	 */
	public ParamRegistry(ParamRegistry source, @SuppressWarnings("unused") ArgumentHolder dummyArg) {
		super();
		this.params					= source.params              == null ? null : ListCopier.deepCopy( source.params		);
	}

	/**
	 * Copies field values from source to this bean
	 */
	@MethodAnnotation
	protected void copyFieldsFrom(ParamRegistry source) {
		this.params                 = source.params              == null ? null : ListCopier.deepCopy( source.params		);
	}

	/**
	 * Creates a copy of the bean
	 */
	@Override
	@MethodAnnotation
	public Bean copy() {
		return new ParamRegistry(this, null);
	}

}
