package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;

import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
A curve node of the pseudo-linear kind, whose value function returns its
input unchanged.
@see com.quarelia.datamodel.VariantKind
*/
public final class PseudoLinearModel extends CurveNode
{
/**
The order of this node kind.
@return always 2.
*/
	public static int dimensionCount ()
	{
		return 2;
	}

	@Override
	public int order ()
	{
		return dimensionCount();
	}

/**
Returns the given value unchanged.
@param v the input value.
*/
	@Override
	public double evaluate (double v)
	{
		return (v);
	}

/**
A string representation of this node's serial id, weight, enabled flag
and index.
@return a string value describing the node.
*/
	@Override
	public String toString ()
	{
		return (
			lookupStrings [5]
			+
			serialId
			+
			lookupStrings [4]
			+
			weight
			+
			lookupStrings [1]
			+
			enabled
			+
			lookupStrings [2]
			+
			index
		);
	}

	@Override
	public PseudoLinearModel copy ()
	{
		return (
			new PseudoLinearModel (parent, definition, ancestorIds, accumulators, weight, serialId)
		);
	}

	@Override
	public VariantKind getType ()
	{
		return (
			VariantKind.PSEUDO_LINEAR
		);
	}

	@Override
	public String getName ()
	{
		return (
			lookupStrings [0]
		);
	}

	@Override
	public List<String> formatValues (final FormatSettings pSettings)
	{
		return (
			Collections.nCopies (3, null)
		);
	}

/**
Create a new pseudo-linear node.
@param pParent the parent of the node.
@param pDefinition the defining {@link com.quarelia.datamodel.Limit} object.
@param pIdentifiers a collection of integer identifiers.
@param pAccumulators the accumulators of the node.
@param pWeight the node weight.
@param pSerialNumber the node serial identifier.
*/
	public PseudoLinearModel
	(
		final CurveNode pParent,
		final Limit pDefinition,
		final Set <Integer> pIdentifiers,
		final FuzzyRuleSet pAccumulators,
		final double pWeight,
		final long pSerialNumber
	)
	{
		super (pParent, pDefinition, pIdentifiers, pAccumulators, null, pWeight, pSerialNumber);
	}

	public PseudoLinearModel
	(
		final CurveNode pParent,
		final Limit pDefinition,
		final PageList pPageList
	)
	{
		super (pParent, pDefinition, null, pPageList);
	}

	private static final String label;
	private static final String [] lookupStrings;
	// Decodes the two packed string tables into the lookup strings.
	static
	{
		String [] stringArray = new String [6];
		int stringArrayIndex = 0;
		String data = "";
		int tokenLen = data.length ();
		char tokenSep = '\f';
		boolean secondPart = false;
		int index = -1;
		if (tokenLen > 0) for (;;)
		{
			final int k2 = secondPart ? 52 : 22;
			index = (index + 1);
			char [] codes = data.substring (index, index + tokenSep).toCharArray ();
			int codeIter = 0;
			do
			{
				int k1;
				switch (codeIter % 7)
				{
					case 0:
						k1 = 55;
						break;

					case 1:
						k1 = 31;
						break;

					case 2:
						k1 = 90;
						break;

					case 3:
						k1 = 114;
						break;

					case 4:
						k1 = 110;
						break;

					case 5:
						k1 = 16;
						break;

					default:
						k1 = 51;
						break;
				}

				codes [codeIter] = (char) (codes [codeIter] ^ (k2 ^ k1));
				codeIter ++;
			}
			while (codeIter < codes.length);

			stringArray [stringArrayIndex ++] = new String (codes).intern ();
			index += tokenSep;

			if (index < tokenLen)
			{
				tokenSep = data.charAt (index);
			}
			else if (!secondPart)
			{
				data = "";
				tokenLen = data.length ();
				tokenSep = '\t';
				index = -1;
				secondPart = true;
			}
			else
			{
				break;
			}
		}

		lookupStrings = stringArray;
		label = lookupStrings [3];
	}

}
