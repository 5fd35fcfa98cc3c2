/*
 * A radio-button menu item whose font is managed by a FontSettings2 holder. The public font
 * setters all go to that holder, and applyFont5 is the path that really sets the Swing font
 * through super.setFont. On each look-and-feel update, reset11 takes the holder's font and applies
 * it only when it differs from the current one. The preferred size passes through InputModeManager
 * before it is returned.
 */
package com.quarelia;

import com.quarelia.util.ValueUtils;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JRadioButtonMenuItem;

public class PageRadioMenuItem extends JRadioButtonMenuItem implements FontHolder
{
	public PageRadioMenuItem()
	{
		super();
	} // PageRadioMenuItem()

	public PageRadioMenuItem( String text )
	{
		super( text );
	} // PageRadioMenuItem()

	public PageRadioMenuItem( String text, boolean selected )
	{
		super( text, selected );
	} // PageRadioMenuItem()

	public PageRadioMenuItem( Icon icon )
	{
		super( icon );
	} // PageRadioMenuItem()

	public PageRadioMenuItem( Action a )
	{
		super( a );
	} // PageRadioMenuItem()

	public PageRadioMenuItem( String text, Icon icon )
	{
		super( text, icon );
	} // PageRadioMenuItem()

	public PageRadioMenuItem( Icon icon, boolean selected )
	{
		super( icon, selected );
	} // PageRadioMenuItem()

	public PageRadioMenuItem( String text, Icon icon, boolean selected )
	{
		super( text, icon, selected );
	} // PageRadioMenuItem()

	public void applyTheme()
	{
		ComponentUtil.applyTheme( this );
	} // applyTheme()
	
	@Override
	public Dimension getPreferredSize()
	{
		Dimension d = super.getPreferredSize();
		// d is handed to ensureSize and then returned as is, so callers get whatever ensureSize
		// does to that same object.
		InputModeManager.INSTANCE.ensureSize( this, d );
		return d;
	} // getPreferredSize()

	@Override
	public void updateUI()
	{
		super.updateUI();
		reset11();
		setBold( InputDevice.MOUSE.getSettings().isEnabled() );
	} // updateUI()

	@Override
	public void setBold( boolean bold )
	{
	} // setBold()

	@Override
	public void reset11()
	{
		Font fontNew = getFontSettings().getFont3();
		// Skipping an equal font avoids super.setFont, whose property change and revalidation
		// would otherwise run on every updateUI.
		if (ValueUtils.equalObjects( fontNew, getFont() ))
			return;
		applyFont5( fontNew );
	} // reset11()

	// ---------- Font settings ----------

	private FontSettings2 styleHolder; // lazily created

	/**
	 * The holder is made in the getter because the superclass constructor already calls updateUI
	 * and setFont, which reach here before subclass fields are initialized; the field has no
	 * initializer, so that early instance is not overwritten afterwards.
	 */
	public FontSettings2 getFontSettings()
	{
		if (styleHolder == null)
			styleHolder = new FontSettings2( this );
		return styleHolder;
	} // getFontSettings()

	@Override
	public final void setFont( Font font )
	{
		getFontSettings().setFont( font );
	} // setFont()

	@Override
	public final void applyFont( Font font )
	{
		getFontSettings().applyFont( font );
	} // applyFont()

	@Override
	public void setFontStyle( int style )
	{
		getFontSettings().setFontStyle( style );
	} // setFontStyle()

	@Override
	public void setFontSize( float size )
	{
		getFontSettings().setScaledFontSize( size );
	} // setFontSize()

	@Override
	public void setFontSize( int style, float size )
	{
		getFontSettings().setStyleAndSize( style, size );
	} // setFontSize()

	protected void applyFont5( Font font )
	{
		super.setFont( font );
	} // applyFont5()

} // class PageRadioMenuItem
