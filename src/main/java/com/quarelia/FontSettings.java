/*
 * Snapshots the font name, style, size, foreground colour and background colour of a text style.
 * Values come in from a TextStyleBinding through readFrom and go back out through writeTo or
 * writeFields. toFont turns them into an AWT Font, and describe wraps them as one CompositeTask of
 * preference bindings on the binding's document. The static helpers hand out default
 * user-interface fonts, and the bean methods compare, hash and copy all five fields.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.TypeInfo;
import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Collection;

@TypeInfo("fontInstanceSnapshot")
public class FontSettings extends Bean {

	public String fontName;
	public int fontStyle;
	public float fontSize;
	public Color foreground;
	public Color background;

	public FontSettings() {
	}

	public FontSettings(String fontName_, int fontStyle_, float fontSize_, Color foreground_, Color background_) {
		fontName = fontName_;
		fontStyle = fontStyle_;
		fontSize = fontSize_;
		foreground = foreground_;
		background = background_;
	}

	public void writeTo(TextStyleBinding bs) {
		// getFontName substitutes FontManager's default name when fontName is null, so writeTo
		// writes that fallback where writeFields would write null.
		bs.setFontName(getFontName());
		bs.setFontStyle(fontStyle);
		bs.setFontSize(fontSize);
		bs.setColor(foreground);
		bs.setBackgroundColor(background);
	}

	/** Gives the target this style's font and colours. */
	public void applyTo(FontSettings target) {
		// Colour references are shared rather than copied, so the target refers to the same Color
		// objects.
		target.fontName = fontName;
		target.fontStyle = fontStyle;
		target.fontSize = fontSize;
		target.foreground = foreground;
		target.background = background;
	}

	public Font toFont() {
		// The Font constructor takes a whole point size, so the size is truncated first. For 10.5
		// this makes a 10-point font, and the next step derives the exact 10.5.
		Font f = new Font(fontName, fontStyle, (int) fontSize);
		// Only a fractional size needs deriveFont; for 12.0 the whole-size font is already exact.
		if (fontSize != (int) fontSize)
			f = f.deriveFont(fontSize);
		return f;
	}

	public String getFontName() {
		if (fontName == null)
			return FontManager.getFontName();
		return fontName;
	}

	public Session2 describe(TextStyleBinding bs) {
		Collection<Session2> pbs=new ArrayList<Session2>();
		// Each of the five values gets its own PreferenceBinding on the same document, state and
		// context, aimed at the matching property of bs.settings. The font name uses the same
		// fallback as writeTo.
		pbs.add(new PreferenceBinding<>(bs.model.getDocument(), bs.state, bs.context, bs.settings.fontNameProperty, getFontName()));
		pbs.add(new PreferenceBinding<>(bs.model.getDocument(), bs.state, bs.context, bs.settings.fontStyleProperty, fontStyle));
		// The size is widened to double for the size property.
		pbs.add(new PreferenceBinding<>(bs.model.getDocument(), bs.state, bs.context, bs.settings.fontSizeProperty, (double) fontSize));
		pbs.add(new PreferenceBinding<>(bs.model.getDocument(), bs.state, bs.context, bs.settings.colorProperty, foreground));
		pbs.add(new PreferenceBinding<>(bs.model.getDocument(), bs.state, bs.context, bs.settings.backgroundColorProperty, background));
		return new CompositeTask(bs.model.getDocument(), pbs);
	}

	/** The session that binds these settings to the style's preferences (see {@link #describe(TextStyleBinding)}). */
	public Session2 getBinding(TextStyleBinding bs) {
		return describe(bs);
	}

	/** The default font of the user interface. */
	public static Font getDefaultFont() {
		return UIFonts.getDefaultFont();
	}

	/** The default font of the user interface, its size multiplied by the given factor. */
	public static Font getScaledFont(float factor) {
		final Font font = UIFonts.getDefaultFont();
		// For a 12-point default font and a factor of 1.5 this gives 18 points; getSize2D keeps
		// any fractional size.
		return font.deriveFont(font.getSize2D() * factor);
	}

	/** The default font in the given style, at the given size scaled for the screen (see {@link FontManager#deriveSizeScaled}). */
	public static Font deriveSizeScaled(int style, int size) {
		return FontManager.deriveSizeScaled(style, size);
	}

	public static FontSettings readFrom(TextStyleBinding bs) {
		FontSettings fs = new FontSettings();
		// Values are read raw from the binding, so a null name or colour stays null here.
		fs.fontName = bs.getFontName();
		fs.fontStyle = bs.getFontStyle();
		fs.fontSize = bs.getFontSize();
		fs.foreground = bs.getColor();
		fs.background = bs.getBackgroundColor();
		return fs;
	}

	static public void writeFields(FontSettings fs, TextStyleBinding bs) {
		// Unlike writeTo, a null fontName is written as null rather than replaced by the default
		// name.
		bs.setFontName(fs.fontName);
		bs.setFontStyle(fs.fontStyle);
		bs.setFontSize(fs.fontSize);
		bs.setColor(fs.foreground);
		bs.setBackgroundColor(fs.background);
	}

	@Override
	@MethodAnnotation
	public boolean equalsFiltered(Bean obj, NestedFilter filterForNested) {
		FontSettings other = (FontSettings) obj;
		if (fontName != other.fontName
				&& (fontName == null || other.fontName == null || !fontName.equals(other.fontName)))
			return false;
		if (fontStyle != other.fontStyle)
			return false;
		// Comparing bit patterns makes NaN equal to NaN but 0.0f unequal to -0.0f, in step with
		// hashCode.
		if (Float.floatToIntBits(fontSize) != Float.floatToIntBits(other.fontSize))
			return false;
		// Colours match only when they are the same reference, or both non-null, of the same class
		// and equal.
		if (foreground != other.foreground && (foreground == null || other.foreground == null
				|| foreground.getClass() != other.foreground.getClass() || !foreground.equals(other.foreground)))
			return false;
		if (background != other.background && (background == null || other.background == null
				|| background.getClass() != other.background.getClass() || !background.equals(other.background)))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsDeep(Bean obj) {
		FontSettings other = (FontSettings) obj;
		if (fontName != other.fontName
				&& (fontName == null || other.fontName == null || !fontName.equals(other.fontName)))
			return false;
		if (fontStyle != other.fontStyle)
			return false;
		if (Float.floatToIntBits(fontSize) != Float.floatToIntBits(other.fontSize))
			return false;
		if (foreground != other.foreground && (foreground == null || other.foreground == null
				|| foreground.getClass() != other.foreground.getClass() || !foreground.equals(other.foreground)))
			return false;
		if (background != other.background && (background == null || other.background == null
				|| background.getClass() != other.background.getClass() || !background.equals(other.background)))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// Fields are folded in declaration order as h = h * 31 + fieldHash, starting from 1. A
		// null field adds 0, and the size adds its float bit pattern.
		return ((((1 * 31 + (fontName == null ? 0 : fontName.hashCode())) * 31 + fontStyle) * 31
				+ Float.floatToIntBits(fontSize)) * 31 + (foreground == null ? 0 : foreground.hashCode())) * 31
				+ (background == null ? 0 : background.hashCode());
	}

	public FontSettings(FontSettings copyFrom, CopyMarker marker) {
		fontName = copyFrom.fontName;
		fontStyle = copyFrom.fontStyle;
		fontSize = copyFrom.fontSize;
		foreground = copyFrom.foreground;
		background = copyFrom.background;
	}

	@MethodAnnotation
	protected void copyFrom(FontSettings copyFrom) {
		fontName = copyFrom.fontName;
		fontStyle = copyFrom.fontStyle;
		fontSize = copyFrom.fontSize;
		foreground = copyFrom.foreground;
		background = copyFrom.background;
	}

	@Override
	@MethodAnnotation
	public Bean deepCopy() {
		return new FontSettings(this, null);
	}
}
