/*
 * Captures the first non-whitespace character of an attributed text, its attributes and a font
 * render context as a value with equality and a hash. createIterator turns that value back into a
 * one-character attributed iterator.
 */
package com.quarelia;

import java.awt.font.FontRenderContext;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.text.CharacterIterator;
import java.util.Collections;
import java.util.Map;

class StyledChar
{
	final int hash;
	final char character;
	final Map<AttributedCharacterIterator.Attribute, Object> attributes;
	final FontRenderContext renderContext;
	
	StyledChar(final AttributedCharacterIterator iterator, final FontRenderContext renderContext)
	{
		char character=iterator.first();
		while (character!=CharacterIterator.DONE)
		{
			if (!Character.isWhitespace(character))
			{
				break;
			}
			character=iterator.next();
		}
		// Empty or all-whitespace text falls back to 'a' with no attributes, so all such inputs
		// give equal keys for the same render context.
		if (character==CharacterIterator.DONE)
		{
			this.character='a';
			this.attributes=Collections.emptyMap();
		}
		else
		{
			this.character=character;
			this.attributes=iterator.getAttributes();
		}
		this.renderContext=renderContext;
		// Computed once because every field is final. equals compares it first, so most unequal
		// keys are rejected before the map comparison.
		this.hash=renderContext.hashCode()+7*this.character+31*attributes.hashCode();
	}
	
	@Override
	public boolean equals(final Object object)
	{
		final StyledChar styledChar=(StyledChar)object;
		if (styledChar.hash!=hash) return false;
		if (styledChar.character!=character) return false;
		if (!renderContext.equals(styledChar.renderContext)) return false;
		if (!styledChar.attributes.equals(attributes)) return false;
		return true;
	}
	
	@Override
	public int hashCode()
	{
		return hash;
	}
	
	public AttributedCharacterIterator createIterator()
	{
		return new AttributedString(""+character,attributes).getIterator();
	}
}
