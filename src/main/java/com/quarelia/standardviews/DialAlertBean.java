package com.quarelia.standardviews;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanEntry;
import com.quarelia.bean.FieldBinding;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeLabel;
import com.quarelia.entity.ViewConfigBuilder;
import com.quarelia.util.Messages;
import com.quarelia.util.OperatingSystem;
import com.quarelia.util.SizeAndTimeFormatter;

@TypeInfo("dialAlert")
@TypeLabel("Dial alert")
public class DialAlertBean extends Bean<DialAlertBean>{
	private static final String[] strings;
	
	public String alertText;
	
	public double position;
	
	public String conditionName;	
	public Color alertColor;
	public String alertSoundName;
	
	// Decodes the string table: two encoded blocks, each split into length-prefixed parts
	static {
		String[] result = new String[9];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		char partLength = '\u000e';
		int key = 9;
		boolean secondPart = false;
		int pos = -1;
		if (data.length() != 0) while (true) {
			pos++;
			char[] chars = data.substring(pos, pos + partLength).toCharArray();
			int length = chars.length;
			int index = 0;
			boolean checkFirst = length > 1;
			while (!checkFirst || index < length) {
				checkFirst = true;
				int mask;
				switch (index % 7) {
				case 0:
					mask = 89;
					break;
				case 1:
					mask = 27;
					break;
				case 2:
					mask = 81;
					break;
				case 3:
					mask = 65;
					break;
				case 4:
					mask = 112;
					break;
				case 5:
					mask = 62;
					break;
				default:
					mask = 95;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			}
			result[count++] = new String(chars).intern();
			if ((pos += partLength) < dataLength) {
				partLength = data.charAt(pos);
				continue;
			}
			if (secondPart) {
				break;
			}
			data = "";
			dataLength = data.length();
			partLength = '\u001f';
			key = 37;
			secondPart = true;
			pos = -1;
		}
		strings = result;
	}

	public DialAlertBean(){
		alertText = Messages.get(strings[5]);

		this.position = 50;
		conditionName = AlertCondition.GREATER_OR_EQUAL.getLabel();
		alertColor = new Color(0xCC0000);
		alertSoundName = null;
		
	}
	
	public FieldBinding createEditorAccessory_alertText(){
		FieldBinding binding = new FieldBinding();
		binding.title = Messages.get(strings[2]);
		return binding;
	}
	
	public FieldBinding createEditorAccessory_position(){
		FieldBinding binding = new FieldBinding();
		binding.title = Messages.get(strings[0]);
		binding.selectedIndex = 20;		
		return binding;
	}
	
	public FieldBinding createEditorAccessory_conditionName(){
		List<Object> v = new ArrayList<Object>();
		BeanEntry[] beans = ViewConfigBuilder.getEntries();
		List<String> n = new ArrayList<String>();
		for(AlertCondition c : AlertCondition.class.getEnumConstants()){
			v.add(c.getLabel());
			n.add(c.getDisplayName());	
			if (beans == null) {
				break;
			}
		}
		v.add(null);
		n.add(Messages.get(strings[7]));
		
		FieldBinding binding = FieldBinding.create(v.toArray(), n.toArray(new String[n.size()]), null);
		binding.required = true;
		binding.title = Messages.get(strings[1]);
		if (Bean.getSharedBeans() == null) {
			ViewConfigBuilder.setEntries(new BeanEntry[4]);
		}
		return binding;
	}

	public FieldBinding createEditorAccessory_alertColor(){
		FieldBinding binding = new FieldBinding();
		binding.required = true;
		binding.title = Messages.get(strings[3]);
		return binding;
	}
	
	public FieldBinding createEditorAccessory_alertSoundName(){
		
		List<Object> v = new ArrayList<Object>();
		List<String> n = new ArrayList<String>();
		BeanEntry[] beans = ViewConfigBuilder.getEntries();
		v.add(null);
		n.add(Messages.get(strings[8]));
		
		for(OperatingSystem o : OperatingSystem.getAll()){
			v.add(o.name);
			n.add(o.getDisplayName());	
			if (beans == null) {
				break;
			}
		}
		
		FieldBinding binding = FieldBinding.create(v.toArray(), n.toArray(new String[n.size()]), null);
		binding.required = true;
		binding.title = Messages.get(strings[4]);
		return binding;
	}

	@Override
	public String toString(){
		String position = SizeAndTimeFormatter.getCurrent().formatDouble(this.position);
		return Messages.format(strings[6], alertText, position);
	}

	@Override
	@MethodAnnotation
	public boolean equalsFiltered(Bean obj, NullResultPolicy filterForNested) {
		DialAlertBean other = (DialAlertBean) obj;
		if (alertText != other.alertText
				&& (alertText == null || other.alertText == null || !alertText.equals(other.alertText))) {
			return false;
		}
		if (Double.doubleToLongBits(position) != Double.doubleToLongBits(other.position)) {
			return false;
		}
		if (conditionName != other.conditionName
				&& (conditionName == null || other.conditionName == null || !conditionName.equals(other.conditionName))) {
			return false;
		}
		if (alertColor != other.alertColor && (alertColor == null || other.alertColor == null
				|| alertColor.getClass() != other.alertColor.getClass() || !alertColor.equals(other.alertColor))) {
			return false;
		}
		if (alertSoundName != other.alertSoundName && (alertSoundName == null || other.alertSoundName == null
				|| !alertSoundName.equals(other.alertSoundName))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsBean(Bean obj) {
		DialAlertBean other = (DialAlertBean) obj;
		if (alertText != other.alertText
				&& (alertText == null || other.alertText == null || !alertText.equals(other.alertText))) {
			return false;
		}
		if (Double.doubleToLongBits(position) != Double.doubleToLongBits(other.position)) {
			return false;
		}
		if (conditionName != other.conditionName
				&& (conditionName == null || other.conditionName == null || !conditionName.equals(other.conditionName))) {
			return false;
		}
		if (alertColor != other.alertColor && (alertColor == null || other.alertColor == null
				|| alertColor.getClass() != other.alertColor.getClass() || !alertColor.equals(other.alertColor))) {
			return false;
		}
		if (alertSoundName != other.alertSoundName && (alertSoundName == null || other.alertSoundName == null
				|| !alertSoundName.equals(other.alertSoundName))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int textHash = alertText == null ? 0 : alertText.hashCode();
		long positionBits = Double.doubleToLongBits(position);
		return ((((1 * 31 + textHash) * 31 + (int) (positionBits ^ positionBits >>> 32)) * 31
				+ (conditionName == null ? 0 : conditionName.hashCode())) * 31
				+ (alertColor == null ? 0 : alertColor.hashCode())) * 31
				+ (alertSoundName == null ? 0 : alertSoundName.hashCode());
	}

	public DialAlertBean(DialAlertBean copyFrom, ArgumentHolder marker) {
		alertText = copyFrom.alertText;
		position = copyFrom.position;
		conditionName = copyFrom.conditionName;
		alertColor = copyFrom.alertColor;
		alertSoundName = copyFrom.alertSoundName;
	}

	@MethodAnnotation
	protected void copyValuesFrom(DialAlertBean copyFrom) {
		alertText = copyFrom.alertText;
		position = copyFrom.position;
		conditionName = copyFrom.conditionName;
		alertColor = copyFrom.alertColor;
		alertSoundName = copyFrom.alertSoundName;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new DialAlertBean(this, null);
	}
}
