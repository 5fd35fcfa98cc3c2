/*
 * Generic base for value types. Each subclass names its kind and Java class and creates blank
 * values and matching editors; ValueType turns these into a modal edit dialog. editValue builds an
 * editor, collects names from the table's query, shows the dialog with OK and cancel, and returns
 * the built value only on OK. allowsNull also decides the help topic: types that allow null get
 * one, the others get null.
 */
package com.quarelia;

import com.quarelia.util.FormatSettings;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import com.quarelia.bean.Bean;
import com.quarelia.util.ContextException;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.Formats;
import com.quarelia.util.Locales;
import com.quarelia.util.Messages;
import com.quarelia.util.ValueUtils;

/**
 * Self-typed generics: D is the concrete type, V its value and C an editor bound to both, so
 * createValue and createEditor return matching classes.
 */
public abstract class ValueType<D extends ValueType<D, V, C>, V extends QueryItem, C extends NamedItemEditor<D, V, C>> {
	
	public abstract String getTypeName();
	
	public final String formatName() {
		String typeName = getTypeName();
		return Formats.format(typeName, Locales.current());
	}

	/** The label that an editor of a value of this type shows: the type's name formatted for the current locale. */
	public String getLabel() {
		return formatName();
	}

	/** The text of this type, as a description of an operation names it: the type's name. */
	public String toText() {
		return getTypeName();
	}

	public abstract ValueType2 getKind();

	public abstract DataType getDataKind();

	public abstract Class getJavaClass();

	public abstract V createValue();

	protected abstract C createEditor(Callback4 callback, V value,
			boolean okCancel, boolean readOnly, FormatSettings localeSettings,
			DataTable2 table, DataSource3 linked);

	public V editValue(Component comp, DataTable2 table, DataSource3 source, V value, boolean readOnly) {
		// The editor gets no callback and is always an OK/cancel editor; readOnly and the table's
		// locale settings pass through.
		C editor = createEditor(null, value, true, readOnly, table.getLocaleSettings(), table, source);
		editor.setComponent(comp);
		
		List columns = table.getColumns();
		Bean[] beans = getCachedBeans();
		List<String> names = new ArrayList<String>();
		// Gathers the names of the table's query items other than the edited value, for the OK
		// action.
		for(QueryItem item : table.getQuery().getItems()) {
			if (!ValueUtils.equalObjects(item, value)) {
				names.add(item.name);
			}
			if (beans == null) {
				break;
			}
		}
		
		BaseAction2 okAction = new RenderContext2(this, Dialogs.okText, editor, names, columns, comp);
		
		BaseAction2[] actions = new BaseAction2[] { okAction, Dialogs.cancelAction };

		boolean nullable = allowsNull();
		// A nullable type passes true as the first flag, a non-nullable one passes true as the
		// second. The title formats the first label with the value's name.
		BaseAction2 action = Dialogs.showDialog(comp,
				Messages.format(encodedLabels[0], new Object[] { value.name }), editor,
				actions, nullable, !nullable, getHelpTopic());
		
		// Any choice other than OK returns null, and so does a failed build below.
		if(action != okAction) {
			return null;
		}
		
		try {
			return editor.build();
		} catch (ContextException e1) {
			// A ContextException from build is logged, not rethrown, so callers see only null.
			ErrorReporter2.logException(e1);
			return null;
		}
	}
	
	protected boolean allowsNull() {
		return false;
	}

	public DimensionStore getHelpTopic() {
		// Without null allowed there is no help topic. Example: DoubleType allows null, so its
		// topic is the second label followed by its type name.
		if(!allowsNull()) {
			return null;
		}
		String typeName = getTypeName();
		String help = encodedLabels[1];
		String helpTopic = help + typeName;
		return new MemoryDimensionStore(helpTopic);
	}
    
    /** The query table that values of this kind are asked through (QueryItem.getQueryTable): a plain value kind holds none, so null. */
    public QueryTable isTypeOfAny() {
        return null;
    }

    public static void setCachedBeans(Bean[] cachedBeans) {
        ValueType.cachedBeans = cachedBeans;
    }

    public static Bean[] getCachedBeans() {
        return cachedBeans;
    }
    private static Bean[] cachedBeans;
    private static final String[] encodedLabels;

    static {
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char segmentLength = '\n';
        // The beans array is set with three empty slots before the labels are built.
        ValueType.setCachedBeans(new Bean[3]);
        int pos = -1;
        // each segment is preceded by its length and XOR-encoded
        if (packed.length() != 0) while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + segmentLength).toCharArray();
            int index = 0;
            do {
                int key;
                switch (index % 7) {
                case 0:
                    key = 104;
                    break;
                case 1:
                    key = 78;
                    break;
                case 2:
                    key = 96;
                    break;
                case 3:
                    key = 7;
                    break;
                case 4:
                    key = 76;
                    break;
                case 5:
                    key = 19;
                    break;
                default:
                    key = 90;
                    break;
                }
                chars[index] = (char) (chars[index] ^ (98 ^ key));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += segmentLength;
            if (pos >= packedLength) {
                break;
            }
            segmentLength = packed.charAt(pos);
        }
        encodedLabels = decoded;
    }
}
