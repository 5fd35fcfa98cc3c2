/*
 * Handles an action on one clicked row. After the user confirms, it removes the target node's
 * value at that row from the source node across the rows of the config's change set. Matching
 * parts are dropped from splittable string lists, and whole matching values are overwritten by
 * type. It then applies these edits and a selection of the clicked row as a single action list.
 */
package com.quarelia.standardviews;

import com.quarelia.ActionList;
import com.quarelia.AbstractNode;
import com.quarelia.ChangeSet;
import com.quarelia.DialogHelper;
import com.quarelia.FieldEdits;
import com.quarelia.RowSelectionAction;
import com.quarelia.util.Messages;
import com.quarelia.util.TypeTokens;
import com.quarelia.util.ValueUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BulkEditActionListener implements ActionListener
{
	/**
	 * i is the clicked row, used both to read the target value and to select that row afterwards.
	 */
	BulkEditActionListener(ViewController owner, int i)
	{
		this.owner = owner;
		this.index = i;
	}
	
	@Override
	public void actionPerformed(ActionEvent evt)
	{
		final int[] cached = StandardViewsPanel.getCachedInts();
		
		ChangeSet changeSet = owner.config.getSource().asChangeSet();
		
		// get the target node:
		AbstractNode targetNode = CellEditHelper.selectTargetNode(owner.config);
		
		// get the value from the target node, at the clicked row:
		Object newTargetValue = changeSet.getValue(targetNode.getIndex(), index);
		
		// Nothing is edited unless confirm returns true; the dialog texts come from labels by
		// index.
		if( DialogHelper.confirm(owner, Messages.getMessage(labels[4]),
			Messages.format(labels[0], new Object[] { changeSet.getDisplayValue(targetNode.getIndex(), index) }),
			Messages.getMessage(labels[2]), Messages.getMessage(labels[1]))) 
		{
			// get the source node:
			AbstractNode sourceNode = CellEditHelper.selectSourceNode(owner.config);
			
			ActionList actions = new ActionList();
			actions.executeText = Messages.format(labels[3], new Object[] { changeSet.getDisplayValue(
				targetNode.getIndex(), index) });
			FieldEdits edits = new FieldEdits();
			// When cached is non-null, the break at the loop's end stops after row 0.
			for (int x=0;x<changeSet.getRowCount();x++)
			{
				Object sourceValue = changeSet.getValue(sourceNode.getIndex(), x);
				if (sourceValue!=null) 
				{
					// Splittable strings are rebuilt without the parts that equal the target
					// ignoring case, e.g. "a,b,c" with target "B" and separator "," becomes "a,c";
					// when cached is null, continue skips the whole-value checks for this row.
					if (sourceNode.getType()==TypeTokens.STRING && sourceNode.asList().isSplittable())
					{
						String sp = sourceNode.asList().getSeparator();
						String[] parts = sourceNode.asList().split(sourceValue.toString());
						StringBuilder sb = new StringBuilder();
						for (String s : parts)
						{
							if (!ValueUtils.equalIgnoreCase(s, newTargetValue))
							{
								// The separator goes only between kept parts, so dropping the
								// first part leaves no leading separator.
								if (sb.toString().length()>0) sb.append(sp);
								sb.append(s);
							}
							if (cached!=null) break;
						}
						edits.addStringEdit(sourceNode.getName(), x, sb.toString());
						if (cached==null) continue;
					}
					// A whole value equal to the target is overwritten by type: null for strings,
					// -Double.MAX_VALUE for doubles, and Long.MIN_VALUE for integers and longs.
					if (ValueUtils.equalObjects(newTargetValue, sourceValue))
					{
						if (sourceNode.getType()==TypeTokens.STRING)
						{
							edits.addStringEdits(sourceNode.getName(), x, new String[] { null });
							// continue keeps a matched string from falling into the later type
							// checks.
							if (cached==null) continue;
						}
						if (sourceNode.getType()==TypeTokens.DOUBLE)
						{
							edits.addDoubleEdits(sourceNode.getName(), x, new double[] { -1d * Double.MAX_VALUE } );
							if (cached==null) continue;
						}
						if( sourceNode.getType()==TypeTokens.INTEGER || sourceNode.getType()==TypeTokens.LONG) 
						{
							edits.addLongEdits(sourceNode.getName(), x, new long[] { Long.MIN_VALUE } );
						}
					}
				}
				if (cached!=null) break;
			}
			// The edits and the row selection travel in one ActionList, so applyChange receives
			// them together under executeText.
			actions.actions.add(edits);
			
			// also select the clicked row:
			actions.actions.add(new RowSelectionAction(new int[]{index}));
			
			changeSet.applyChange(actions, null, null, owner);
		}
	}
	
	/**
	 * Supplies the config and is passed to both confirm and applyChange.
	 */
	final ViewController owner;
	
	final int index;
    /**
     * Message keys read by index 0 to 4 in actionPerformed, set once by the static block.
     */
    private static final String[] labels;

    static
	{
		// unpack the string table
		String[] decoded = new String[5];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '+';
		int position = -1;
		int key = 119;
		boolean lastBlock = false;
		if (packed.length() != 0) while (true)
		{
			position++;
			char[] chars = packed.substring(position, position + chunkLength).toCharArray();
			int j = 0;
			do
			{
				int mask;
				switch (j % 7)
				{
					case 0:
						mask = 33;
						break;
					case 1:
						mask = 65;
						break;
					case 2:
						mask = 38;
						break;
					case 3:
						mask = 51;
						break;
					case 4:
						mask = 4;
						break;
					case 5:
						mask = 49;
						break;
					default:
						mask = 36;
						break;
				}
				chars[j] = (char) (chars[j] ^ (key ^ mask));
				j++;
			}
			while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((position += chunkLength) < packedLength)
			{
				chunkLength = packed.charAt(position);
			}
			else if (lastBlock)
			{
				break;
			}
			else
			{
				packed = "";
				packedLength = "".length();
				chunkLength = '\u0011';
				position = -1;
				key = 106;
				lastBlock = true;
			}
		}
        labels = decoded;
	}
}
