package com.quarelia;

import com.quarelia.pub.FieldEditors;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.Action;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.BooleanField;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.StringList;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.CodedException;
import com.quarelia.util.LocalizedException;
import com.quarelia.util.Messages;
import com.quarelia.util.TextUtils;
import com.quarelia.util.ValidationException;
import com.quarelia.util.res.Resource;

public class DelimitedListParameter extends Bean implements FieldValue, Resettable {
	
	public String fieldName;
	
	public String values_parameterName;
	
	public StringList values;
	
	public char separatorChar;	// one character only
	
	@BooleanField
	public boolean autoConvertDataType;
	
	public DelimitedListParameter() {
		this.fieldName = Messages.getMessage(strings[0]);
		this.values = null;
		this.separatorChar = '\n';
		this.autoConvertDataType = false;
	}
	
	
	///////////////////////////////////////////////////////////////////////////
	
	public void setFieldName(String fieldName) {
		if (fieldName.length() == 0) {
			throw new CodedException(strings[3]);
		}
		this.fieldName = fieldName.trim();
	}
	
	public void setValuesText(String valuesText) {
		valuesText = valuesText.trim();
		
		if (separatorChar == 0) {
			this.values = new StringList(valuesText);
		}
		else {
			List<String> valueStrings = splitValues(valuesText, "" + separatorChar);
			this.values = new StringList(valueStrings);
		}
	}
	
	public String getValuesText() {
		String separator;
		if (separatorChar == 0) {
			separator = "";
		}
		else {
			separator = String.valueOf(separatorChar);
		}
		return TextUtils.join(values.array, separator);
	}
	
	public void setSeparator(String separator) {
		separator = TextUtils.unescape(separator);
		if (separator.length() == 0) {
			this.separatorChar = 0;
		}
		else if (separator.length() == 1) {
			this.separatorChar = separator.charAt(0);
		}
		else {
	        throw new CodedException(strings[4]);
		}
	}
	
	public String getSeparator() {
		if (separatorChar == 0) {
			return "";
		}
		return TextUtils.escape(String.valueOf(separatorChar));
	}

	
	///////////////////////////////////////////////////////////////////////////

	@Override
	public String getLabel() {
		return Messages.getMessage(strings[2]);
	}
	
	@Override
	public String getFieldName() {
		return getLabel();
	}

	@Override
	public boolean isEditable() {
		return true;
	}

	@Override
	public boolean isVisible() {
		return Globals.settings.isEnabled();
	}

	@Override
	public boolean isRequired() {
		return false;
	}
	
	@Override
	public void validate() throws ValidationException {
		if (fieldName == null || fieldName.length() == 0) {
			throw new ValidationException(strings[1]);
		}
	}
	
	@Override
	public DataLoaderFactory getDataType() {
		return new ArrayValueFactory();
	}

	@Override
	public Executable derive(boolean recursive) {
		return null;
	}
	
	@Override
	public Resource getPath() {
		return null;
	}
	
	@Override
	public boolean isNullable() {
		return false;
	}
	
	///////////////////////////////////////////////////////////////////////////
	
	@Override
	public List<ListItem2> getParameters() {
		List<ListItem2> parameters = new ArrayList<>();
		if (values_parameterName != null) {
			parameters.add(new ValuesParameter(this, values_parameterName));
		}
		return parameters;
	}
	
	@Override
	public void clearParameter() {
		values_parameterName = null;
	}	
	
	///////////////////////////////////////////////////////////////////////////
	
	@Override
	public FieldValue editIn(Component component) throws LocalizedException {
		return FieldEditors.edit(this, component);
	}
	
	@Override
	public Action[] createActions(Component component) {
		return null;
	}
	
	
	///////////////////////////////////////////////////////////////////////////
	// MISC.
	
	private List<String> splitValues(String valuesText, String separator) {
		List<String> values = new ArrayList<>();
		if (separator.length() == 0) {
			values.add(valuesText);
		}
		else {
			StringTokenizer tokenizer = new StringTokenizer(valuesText, separator);
			while (tokenizer.hasMoreElements()) {
				String token = tokenizer.nextToken().trim();
				if (token.length() > 0) {
					values.add(token);
				}
			}
		}
		return values;
	}
	
	
	///////////////////////////////////////////////////////////////////////////
	// Bean
	
	@Override
	@MethodAnnotation
	public boolean equalsFiltered(Bean obj, NullResultPolicy filterForNested) {
		DelimitedListParameter other = (DelimitedListParameter) obj;
		
		if (this.fieldName == other.fieldName) {
			
		}
		else {
			if (this.fieldName == null) {
				return false;
			}
			else if (other.fieldName == null) {
				return false;
			}
			else if (!this.fieldName.equals(other.fieldName)) {
				return false;
			}
		}
		
		if (this.values_parameterName == other.values_parameterName) {
			
		}
		else {
			if (this.values_parameterName == null) {
				return false;
			}
			else if (other.values_parameterName == null) {
				return false;
			}
			else if (!this.values_parameterName.equals(other.values_parameterName)) {
				return false;
			}
		}
		
		if (this.values == other.values) {
			
		}
		else {
			if (this.values == null) {
				return false;
			}
			else if (other.values == null) {
				return false;
			}
			else if (this.values.getClass() != other.values.getClass()) {
				return false;
			}
			else if (!BeanUtils3.equalsValues(this.values, other.values, filterForNested)) {
				return false;
			}
		}
		
		if (this.separatorChar != other.separatorChar) {
			return false;
		}
		
		if (this.autoConvertDataType != other.autoConvertDataType) {
			return false;
		}
		
		return true;
	}
	
	@Override
	@MethodAnnotation
	public boolean equalsValue(Bean obj) {
		DelimitedListParameter other = (DelimitedListParameter) obj;
		
		if (this.fieldName == other.fieldName) {
			
		}
		else {
			if (this.fieldName == null) {
				return false;
			}
			else if (other.fieldName == null) {
				return false;
			}
			else if (!this.fieldName.equals(other.fieldName)) {
				return false;
			}
		}
		
		if (this.values_parameterName == other.values_parameterName) {
			
		}
		else {
			if (this.values_parameterName == null) {
				return false;
			}
			else if (other.values_parameterName == null) {
				return false;
			}
			else if (!this.values_parameterName.equals(other.values_parameterName)) {
				return false;
			}
		}
		
		if (this.values == other.values) {
			
		}
		else {
			if (this.values == null) {
				return false;
			}
			else if (other.values == null) {
				return false;
			}
			else if (this.values.getClass() != other.values.getClass()) {
				return false;
			}
			else if (!this.values.equalsValue(other.values)) {
				return false;
			}
		}
		
		if (this.separatorChar != other.separatorChar) {
			return false;
		}
		
		if (this.autoConvertDataType != other.autoConvertDataType) {
			return false;
		}
		
		return true;
	}
	
	@Override
	@MethodAnnotation
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		
		result = prime * result + (this.fieldName == null ? 0 : this.fieldName.hashCode());
		result = prime * result + (this.values_parameterName == null ? 0 : this.values_parameterName.hashCode());
		result = prime * result + (this.values == null ? 0 : this.values.hashCode()); 
		result = prime * result + this.separatorChar;
		result = prime * result + (this.autoConvertDataType ? 1231 : 1237);
		
		return result;
	}
	
	
	/////////////////////////////////////////////////////////////////////////// 
	// COPYING
	
	public DelimitedListParameter(DelimitedListParameter copyFrom, ArgumentHolder marker) {
		this.fieldName = copyFrom.fieldName;
		this.values_parameterName = copyFrom.values_parameterName;
		this.values = (StringList) (copyFrom.values == null ? null : copyFrom.values.copy());
		this.separatorChar = copyFrom.separatorChar;
		this.autoConvertDataType = copyFrom.autoConvertDataType;
	}
	
	@MethodAnnotation
	protected void copyFrom(DelimitedListParameter copyFrom) {
		this.fieldName = copyFrom.fieldName;
		this.values_parameterName = copyFrom.values_parameterName;
		this.values = (StringList) (copyFrom.values == null ? null : copyFrom.values.copy());
		this.separatorChar = copyFrom.separatorChar;
		this.autoConvertDataType = copyFrom.autoConvertDataType;
	}
	
	@Override
	@MethodAnnotation
	public Bean copy() {
		DelimitedListParameter copy = this;
		return new DelimitedListParameter(copy, null);
	}
	
	
	/////////////////////////////////////////////////////////////////////////// 
	private static final String[] strings;
	
	// Decodes the XOR-encoded string table; each segment is preceded by its length.
	static {
		String[] decoded = new String[5];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		char segmentLength = '\u0005';
		int position = -1;
		int key = 99;
		boolean secondBlock = false;
		if (data.length() != 0) while (true) {
			position++;
			char[] chars = data.substring(position, position + segmentLength).toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
					case 0:
						mask = 15;
						break;
					case 1:
						mask = 51;
						break;
					case 2:
						mask = 122;
						break;
					case 3:
						mask = 23;
						break;
					case 4:
						mask = 14;
						break;
					case 5:
						mask = 30;
						break;
					default:
						mask = 35;
						break;
				}
				chars[j] = (char) (chars[j] ^ (key ^ mask));
				j++;
			} while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			position += segmentLength;
			if (position < dataLength) {
				segmentLength = data.charAt(position);
				continue;
			}
			if (secondBlock) {
				break;
			}
			data = "";
			dataLength = data.length();
			segmentLength = '\u0012';
			position = -1;
			key = 63;
			secondBlock = true;
		}
		strings = decoded;
	}
	
}
