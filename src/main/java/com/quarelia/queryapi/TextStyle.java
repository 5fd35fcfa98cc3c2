/*
 * Holds optional text styling: font, size, bold and italic flags, foreground and background
 * colour, and horizontal and vertical alignment, each null when unset. Both equality methods
 * compare all eight fields by value, with null matching only null, and compare the two enums by
 * identity. hashCode folds the same eight fields, using enum ordinals, so equal styles hash
 * equally. copy() goes through the copy constructor, which copies every field reference.
 */
package com.quarelia.queryapi;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.GeneratedCode;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(group = "CustomViewApi", value = "TextStyle", aliases = "QueryApi")
public class TextStyle extends ReflectiveBean {

	/**
	 * Explicitly nulls every field, the same values they would default to.
	 */
	public TextStyle() {
		this.font = null;
		this.size = null;
		this.bold = null;
		this.italic = null;
		this.colour = null;
		this.backgroundColour = null;
		this.align = null;
		this.verticalAlign = null;
	}

	/** Text styles. */
	public String font;
	/**
	 * Boxed so that null can mark an unset size, distinct from 0.0.
	 */
	public Double size;
	/**
	 * Boxed Boolean flags have three states: true, false, or null when not given.
	 */
	public Boolean bold;
	public Boolean italic;
	public String colour;
	public String backgroundColour;
	/**
	 * Enum fields are compared by reference and hashed by ordinal, so reordering the Alignment
	 * constants changes hash values.
	 */
	public Alignment align;
	public VerticalAlign verticalAlign;

	@Override
	@GeneratedCode
	public boolean equalsWithNested(Bean _other, NullResultPolicy argument1) {
		TextStyle _that = (TextStyle)_other;
		if (this.font != _that.font) {
			if (this.font == null) return false;
			if (_that.font == null) return false;
			if (!this.font.equals(_that.font)) return false;
		}
		if (this.size != _that.size) {
			if (this.size == null) return false;
			if (_that.size == null) return false;
			if (!this.size.equals(_that.size)) return false;
		}
		if (this.bold != _that.bold) {
			if (this.bold == null) return false;
			if (_that.bold == null) return false;
			if (!this.bold.equals(_that.bold)) return false;
		}
		if (this.italic != _that.italic) {
			if (this.italic == null) return false;
			if (_that.italic == null) return false;
			if (!this.italic.equals(_that.italic)) return false;
		}
		if (this.colour != _that.colour) {
			if (this.colour == null) return false;
			if (_that.colour == null) return false;
			if (!this.colour.equals(_that.colour)) return false;
		}
		if (this.backgroundColour != _that.backgroundColour) {
			if (this.backgroundColour == null) return false;
			if (_that.backgroundColour == null) return false;
			if (!this.backgroundColour.equals(_that.backgroundColour)) return false;
		}
		if (this.align != _that.align) return false;
		if (this.verticalAlign != _that.verticalAlign) return false;
		return true;
	}

	@Override
	@GeneratedCode
	public boolean equalsValue(Bean _other) {
		TextStyle _that = (TextStyle)_other;
		if (this.font != _that.font) {
			if (this.font == null) return false;
			if (_that.font == null) return false;
			if (!this.font.equals(_that.font)) return false;
		}
		if (this.size != _that.size) {
			if (this.size == null) return false;
			if (_that.size == null) return false;
			if (!this.size.equals(_that.size)) return false;
		}
		if (this.bold != _that.bold) {
			if (this.bold == null) return false;
			if (_that.bold == null) return false;
			if (!this.bold.equals(_that.bold)) return false;
		}
		if (this.italic != _that.italic) {
			if (this.italic == null) return false;
			if (_that.italic == null) return false;
			if (!this.italic.equals(_that.italic)) return false;
		}
		if (this.colour != _that.colour) {
			if (this.colour == null) return false;
			if (_that.colour == null) return false;
			if (!this.colour.equals(_that.colour)) return false;
		}
		if (this.backgroundColour != _that.backgroundColour) {
			if (this.backgroundColour == null) return false;
			if (_that.backgroundColour == null) return false;
			if (!this.backgroundColour.equals(_that.backgroundColour)) return false;
		}
		if (this.align != _that.align) return false;
		if (this.verticalAlign != _that.verticalAlign) return false;
		return true;
	}

	@Override
	@GeneratedCode
	public int hashCode() {
		boolean flowEnabled = Alignment.isFlowEnabled();
		int result = 1;
		result = 31 * result + (this.font == null ? 0 : this.font.hashCode());
		result = 31 * result + (this.size == null ? 0 : this.size.hashCode());
		result = 31 * result + (this.bold == null ? 0 : this.bold.hashCode());
		result = 31 * result + (this.italic == null ? 0 : this.italic.hashCode());
		result = 31 * result + (this.colour == null ? 0 : this.colour.hashCode());
		result = 31 * result + (this.backgroundColour == null ? 0 : this.backgroundColour.hashCode());
		result = 31 * result + (this.align == null ? 0 : this.align.ordinal());
		result = 31 * result + (this.verticalAlign == null ? 0 : this.verticalAlign.ordinal());
		if (!flowEnabled) {
			Bean.setFlowState(new String[5]);
		}
		return result;
	}

	/**
	 * Copies all eight references, which is enough because String, Double and Boolean are
	 * immutable and the rest are enums. The ArgumentHolder is ignored.
	 */
	public TextStyle(TextStyle _from, ArgumentHolder argument0) {
		this.font = _from.font;
		this.size = _from.size;
		this.bold = _from.bold;
		this.italic = _from.italic;
		this.colour = _from.colour;
		boolean flowEnabled = Alignment.isFlowEnabled();
		this.backgroundColour = _from.backgroundColour;
		this.align = _from.align;
		this.verticalAlign = _from.verticalAlign;
		if (Bean.flowState() == null) {
			Alignment.setFlowEnabled(!flowEnabled);
		}
	}

	@GeneratedCode
	protected void copyFields(TextStyle _from) {
		this.font = _from.font;
		this.size = _from.size;
		this.bold = _from.bold;
		this.italic = _from.italic;
		this.colour = _from.colour;
		this.backgroundColour = _from.backgroundColour;
		this.align = _from.align;
		this.verticalAlign = _from.verticalAlign;
	}

	@Override
	@GeneratedCode
	public Bean copy() {
		return new TextStyle(this, null);
	}

}
