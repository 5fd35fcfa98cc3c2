/*
 * Gathers shared UI helpers: colour constants, icons loaded lazily from paths in a string table,
 * routines that compare tree paths by ancestry and pick labelled matches for a selected path,
 * model loading through a ModelLoader, and a selection dialog. The string table is unpacked in the
 * static block before any method can run. Path lists are compared element by element, so
 * compareAncestry and collectMatches depend on the equals of the node data.
 */
package com.quarelia.dm._legacy;

import com.quarelia.BaseAction2;
import com.quarelia.DialogConstants;
import com.quarelia.DialogHelper;
import com.quarelia.DimensionStore;
import com.quarelia.ColumnItem;
import com.quarelia.LabeledItem3;
import com.quarelia.ModelException;
import com.quarelia.NameProvider;
import com.quarelia.PivotConfig;
import com.quarelia.PreferenceDimensionStore;
import com.quarelia.Resource2;
import com.quarelia.TreePath2;
import com.quarelia.util.ColorUtil;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.IconLoader;
import com.quarelia.util.Messages;
import com.quarelia.util.Pair3;
import com.quarelia.util.Palette;
import com.quarelia.util.TaskNode;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import javax.swing.Icon;

public class LegacyUiHelper
{
	private static final String[] strings;

	// the string table is stored masked as length-prefixed chunks and unpacked once on class load
	static
	{
		String[] decoded = new String[10];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int chunkLength = '/';
		int key = 18;
		int pos = -1;
		boolean lastSource = false;
		if (packed.length() > 0) while (true)
		{
			pos++;
			decoded[count++] = unmask(packed.substring(pos, pos + chunkLength), key);
			pos += chunkLength;
			if (pos < packedLength)
			{
				chunkLength = packed.charAt(pos);
			}
			else if (!lastSource)
			{
				packed = "";
				packedLength = packed.length();
				chunkLength = '\f';
				key = 82;
				pos = -1;
				lastSource = true;
			}
			else
			{
				break;
			}
		}
		strings = decoded;
	}

	/**
	 * The three greens are blended with white at 0.85, 0.70 and 0.55 by the same interpolate call,
	 * which gives a graded set; the dark accent is the accent blended with black at 0.1.
	 */
	public static final Color LIGHT_GREEN = ColorUtil.interpolate(Color.GREEN, Color.WHITE, 0.85f);
	public static final Color ACCENT_COLOR = Palette.ACCENT;
	public static final Color BACKGROUND_COLOR = Color.WHITE;
	public static final Color MID_GREEN = ColorUtil.interpolate(Color.GREEN, Color.WHITE, 0.70f);
	public static final Color DARK_GREEN = ColorUtil.interpolate(Color.GREEN, Color.WHITE, 0.55f);
	public static final Color DARK_ACCENT_COLOR = ColorUtil.interpolate(Palette.ACCENT, Color.BLACK, 0.1f);

	public static final Color BORDER_COLOR = Palette.BORDER;

	/**
	 * Each icon stays null until its getter first runs, and that getter returns the same cached
	 * Icon from then on.
	 */
	private static Icon closeIcon;
	private static Icon openIcon;
	private static Icon addIcon;
	private static Icon deleteIcon;
	private static Icon editIcon;

	private static String unmask(String chunk, int key)
	{
		char[] chars = chunk.toCharArray();
		int i = 0;
		do
		{
			int mask;
			switch (i % 7)
			{
				case 0:
					mask = 4;
					break;
				case 1:
					mask = 20;
					break;
				case 2:
					mask = 94;
					break;
				case 3:
					mask = 64;
					break;
				case 4:
					mask = 30;
					break;
				case 5:
					mask = 51;
					break;
				default:
					mask = 26;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
			i++;
		}
		while (i < chars.length);
		return new String(chars).intern();
	}

	public static Icon getCloseIcon()
	{
		if (closeIcon == null)
		{
			closeIcon = IconLoader.load(strings[8]);
		}

		return closeIcon;
	}

	public static Icon getOpenIcon()
	{
	  if (openIcon == null)
	  {
	    openIcon = IconLoader.load(strings[0]);
	  }


    return openIcon;
	}

	public static Icon getAddIcon()
	{
		if (addIcon == null)
		{
			addIcon = IconLoader.load(strings[6]);
		}

		return addIcon;
	}

	public static Icon getDeleteIcon()
	{
		if (deleteIcon == null)
		{
			deleteIcon = IconLoader.load(strings[9]);
		}

		return deleteIcon;
	}

	public static Icon getEditIcon()
	{
	  if (editIcon == null)
	  {
	    editIcon = IconLoader.load(strings[7]);
	  }

    return editIcon;
	}

	/**
	 * 100 * 1024 = 102,400 bytes.
	 */
	public static final long MAX_FILE_SIZE_BYTES = 100 * 1024;

	/**
	 * Normalizes both paths, turns each into its parents plus its own node, and classifies them:
	 * if the lists disagree anywhere they share, the result is null, and otherwise the shorter
	 * list is the ancestor. For example, [r, a] against [r, a, b] gives ANCESTOR_OF, [r, a, b]
	 * against [r, a] gives DESCENDANT_OF, [r, a] against [r, a] gives SAME_AS, and [r, a] against
	 * [r, c] gives null.
	 */
	public static <N extends LabeledItem3> CopyContext compareAncestry(TreePath2<N> path1, TreePath2<N> path2)
	{
		path1 = path1.normalize();
		path2 = path2.normalize();

		final List<Object> treePath1 = new ArrayList<Object>(path1.getParents());
		treePath1.add(path1.getNodeData());

		final List<Object> treePath2 = new ArrayList<Object>(path2.getParents());
		treePath2.add(path2.getNodeData());
		
		if(!isPrefixOf(treePath1, treePath2))
			return null;
		else if(treePath1.size() < treePath2.size())
			return CopyContext.ANCESTOR_OF;
		else if( treePath1.size() == treePath2.size())
			return CopyContext.SAME_AS;
		else if (treePath1.size() > treePath2.size())
			return CopyContext.DESCENDANT_OF;
			
		return null;
	}
	
	
	// true if both lists agree on every position the shorter one has
	public static <N> boolean isPrefixOf(final List<N> first, final List<N> second)

	{
		// When l is 0 the loop stops after position 0, so only the first elements are compared.
		int l = ModelLoader.boolLimitLoad();
		for (int i = 0; i < Math.min(first.size(), second.size()); i++)
		{
			final N val1 = first.get(i);
			final N val2 = second.get(i);
			// equals is called on first's element, so a null there throws NullPointerException.
			if (!val1.equals(val2))
			{
				return false;
			}
			if(l==0)
				break;
		}
		return true;
	}

	public static <M extends PivotConfig<N>, N extends LabeledItem3> M loadModel(final TaskNode task,
																				final Resource2 res,
																				final Charset encoding,
																				final ModelLoader<M, N> conv)
																			throws IOException, ModelException
	{
		
			// Only the first half of the loader's pair is returned, with an unchecked cast to M; a
			// null pair yields null.
			final Pair3 report = conv.load(task, res, encoding);
			return (report != null) ? (M) report.first : null;
	}
	

	public static <M extends PivotConfig<N>, N extends LabeledItem3> M loadModelFromInput(final TaskNode task,
			final WorkerHost input, final ModelLoader<M, N> conv)

					throws IOException, ModelException
	{
		
			final Pair3 report = conv.load(task, input);
			return (report != null) ? (M) report.first : null;
		
	}

	/**
	 * Walks the map's keys in NodePathComparator order and keeps each key path that lies on the
	 * selected path's line, labelled by the first name provider that accepts it. Descendants of
	 * the selection are always kept. The selection itself and its ancestors are kept only when
	 * their NameList has items.
	 */
	public static <M extends PivotConfig<N>, N extends LabeledItem3> ArrayList<ColumnItem<N>> collectMatches(final Map<TreePath2<N>, NameList> stagingFieldTransforms,
			final TreePath2<N> selectedStagingFieldTransform, final Collection<NameProvider<N>> nodeNameProviders)

	{
		final List<TreePath2<N>> keys = new ArrayList<TreePath2<N>>(stagingFieldTransforms.keySet());
		int l = ModelLoader.limitFlag();

		final Comparator descendingToRoot = new NodePathComparator();
		Collections.sort(keys, descendingToRoot);
		
		final ArrayList<ColumnItem<N>> matches = new ArrayList<ColumnItem<N>>();

		for (final TreePath2<N> path : keys)
		{
			final CopyContext context = compareAncestry(path,selectedStagingFieldTransform);
			if (context != null)
			{
				// find now best name provider
				String nodeLabel = null;
				for (final NameProvider<N> labelProv : nodeNameProviders)
				{
					if (labelProv.accepts(path))
					{
						nodeLabel = labelProv.render(path);
						break;
					}
				}
				// A path that lies on the selection's line but that no provider accepts raises an
				// error whose message is the table string followed by the path's qualified name.
				if (nodeLabel == null)
				{
					throw new IllegalStateException(strings[5] + path.getQualifiedName());
				}
				{
					if (context==CopyContext.DESCENDANT_OF)
					{

						matches.add(new ColumnItem<N>(path,nodeLabel));
					}
					else
					{
					// The lookup cannot miss because path came from this map's key set, but a null
					// NameList value would throw here.
					final NameList nameList = stagingFieldTransforms.get(path);

					if (nameList.getItems().isEmpty() == false)
					{

						matches.add(new ColumnItem<N>(path,  nodeLabel));
					}
			
				}
			}
			}
			
			// When l is non-zero, only the first sorted key is examined.
			if(l!=0)
				break;
		}
		return matches;
	}

	/**
	 * Sorts a copy of the entries with EntryComparator and returns the key of the first one; an
	 * empty map throws IndexOutOfBoundsException.
	 */
	public static <N extends LabeledItem3> TreePath2<N> firstKey(final Map<TreePath2<N>, NameList> stagingFieldTransforms)

	{
		final List<Entry<TreePath2<N>, NameList>> allTransformEntries = new ArrayList<Entry<TreePath2<N>, NameList>>(stagingFieldTransforms.entrySet());

		final Comparator descendingToRoot = new EntryComparator();

		Collections.sort(allTransformEntries, descendingToRoot);
		return allTransformEntries.get(0).getKey();

	}

	/**
	 * Shows the split container in a dialog with an OK and a Cancel action and returns the
	 * container's result only when the dialog reports the OK action; in every other case it
	 * returns null.
	 */
	public static <M extends PivotConfig<N>, N extends LabeledItem3>
	M showSelectionDialog(Component parent, CharsetBinding bindInput, M staging, Bits<M, N> provider)
	{

		
		M model = null;

			final SplitContainer<M, N> splitContainer = new SplitContainer<>(provider );
			splitContainer.attachTo(parent);
			// The container is filled with the staging model and input binding later on the event
			// thread, not inside this call.
			EdtUtil.invokeLaterWeak(parent, new SelectionRunnable(splitContainer, bindInput, staging));

			final BaseAction2[] actions = // the list of actions
			new BaseAction2[] {
					new SelectionAction(com.quarelia.util.Messages.getMessage(strings[1]), DialogConstants.OK_OPTION, true, false, splitContainer),
					new BaseAction2(Messages.getMessage(strings[2]), DialogConstants.CANCEL_OPTION, false, true)
			};

			final int l = ModelLoader.boolLimitLoad();
			final DimensionStore dimensionStore = new PreferenceDimensionStore(strings[4]);
			// The dialog size is kept under a preference key; the first time, when nothing is
			// stored, 1280x800 is saved so that showDialog always receives a size.
			if (dimensionStore.getDimension() == null)
			{
				// no stored size yet: use a default
				dimensionStore.setDimension(new Dimension(1280, 800));
			}

			final BaseAction2 result = DialogHelper.showDialog(parent, Messages.getMessage(strings[3]), splitContainer, actions, false, dimensionStore);
			// OK is detected by equality with the first action; any other result leaves model
			// null.
			if (actions[0].equals(result))
			{
				model = splitContainer.getResult();
			}
			// commit runs on every outcome, after the result has been read.
			splitContainer.commit();
			if (l == 0)
			{
				com.quarelia.bean.Bean.init(new String[4]);
			}
		return model;
	}
}
