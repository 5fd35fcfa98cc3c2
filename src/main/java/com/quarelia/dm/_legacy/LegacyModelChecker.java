package com.quarelia.dm._legacy;

import com.google.gson.JsonObject;
import com.quarelia.Context2;
import com.quarelia.ConfigFileReader;
import com.quarelia.Descriptor;
import com.quarelia.EmbeddedLookup;
import com.quarelia.FieldValue;
import com.quarelia.FormulaDetector;
import com.quarelia.ReservedNames;
import com.quarelia.bean.Bean;
import com.quarelia.datamodel.Block;
import com.quarelia.datamodel.DatabasePublisherOptions;
import com.quarelia.datamodel.DatabaseSourceOptions;
import com.quarelia.datamodel.QueryParser;
import com.quarelia.datamodel.QueryType;
import com.quarelia.datamodel.Workflow;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.CodedException;
import com.quarelia.util.DataException;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.ErrorTexts;
import com.quarelia.util.Errors;
import com.quarelia.util.Locales;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.Messages;
import com.quarelia.util.TypeTokens;
import com.quarelia.util.WrappedException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A column definition that opens a model resource and stores the value of
 * each of its bindings.
 */
public class LegacyModelChecker extends ColumnDef {

	int version = 1;

	final ArrayList<Binding> bindings = new ArrayList<>();

	private static boolean enabled;

	private static final String[] strings;

	static {
		LegacyModelChecker.setEnabled(false);

		// The string table is stored as two encoded blocks of length-prefixed chunks
		String[] decoded = new String[52];
		int count = 0;
		String data = "";
		int length = data.length();
		int key = 56;
		char chunkLength = '2';
		int pos = -1;
		boolean lastBlock = false;
		if (data.length() > 0) while (true) {
			pos++;
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
				case 0:
					mask = 77;
					break;
				case 1:
					mask = 48;
					break;
				case 2:
					mask = 35;
					break;
				case 3:
					mask = 108;
					break;
				case 4:
					mask = 14;
					break;
				case 5:
					mask = 10;
					break;
				default:
					mask = 98;
					break;
				}
				chars[j] = (char) (chars[j] ^ (key ^ mask));
				j++;
			} while (j < chars.length);
			decoded[count++] = new String(chars).intern();

			pos += chunkLength;
			if (pos < length) {
				chunkLength = data.charAt(pos);
				continue;
			}
			if (lastBlock)
				break;

			lastBlock = true;
			data = "";
			length = data.length();
			chunkLength = '\u0007';
			key = 43;
			pos = -1;
		}
		strings = decoded;
	}

	public LegacyModelChecker() {
		super(Messages.caption(strings[38]));

		final boolean enabled = isEnabled();
		
		new TextBinding(this, Messages.caption(strings[25]),Messages.text(strings[29]),TypeTokens.STRING, null);
		new ValueAccessColumn(this, Messages.caption(strings[17]),Messages.text(strings[41]),TypeTokens.STRING, null);
		new ListBinding(this, Messages.caption(strings[11]),Messages.text(strings[33]),TypeTokens.STRING_LIST,',');
		new MapBinding(this, Messages.caption(strings[39]),Messages.text(strings[14]),TypeTokens.STRING_LIST,',');
		new DateBinding(this, Messages.caption(strings[50]),Messages.text(strings[49]),TypeTokens.STRING_LIST,',');
		new UrlBinding(this, strings[12],strings[24],TypeTokens.STRING_LIST,',');
		new TagBinding(this, Messages.caption(strings[43]),Messages.text(strings[0]),TypeTokens.STRING_LIST,',');
		new FieldBinding(this, Messages.caption(strings[22]),Messages.text(strings[42]),TypeTokens.STRING_LIST,',');
		new JoinedValueColumn(this, Messages.caption(strings[26]),Messages.text(strings[20]),TypeTokens.STRING_LIST,',');
		new ChoiceBinding(this, Messages.caption(strings[23]),Messages.text(strings[30]),TypeTokens.STRING_LIST,',');
		new FlagBinding(this, Messages.caption(strings[46]),Messages.text(strings[48]),TypeTokens.STRING_LIST,',');
		new RangeBinding(this, Messages.caption(strings[34]),Messages.text(strings[16]),TypeTokens.STRING_LIST,',');
		new ColorBinding(this, Messages.caption(strings[21]),Messages.text(strings[31]),TypeTokens.STRING_LIST,',');
		new PathBinding(this, Messages.caption(strings[32]),Messages.text(strings[35]),TypeTokens.STRING_LIST,',');
		
		if (enabled)
			Bean.init(new String[2]);
	}

	@Override
	public void apply(final FileResourceHolder holder, DocumentContext storage) {
		final boolean enabled = isEnabled();
		
		if (holder.resource.isDirectory()) return;
		
		if (!ReservedNames.isAllowed(holder.resource)) return;

		Errors.enforceNoStall();

		EditorFactory src = null;
		try {
			src = EditorFactory.open(null, new ConfigFileReader(holder.resource), null);

			if (src.getContext().isEmpty())
				throw new CodedException(strings[8]);

			for (Binding field : bindings) {
				storage.putValue(holder, field, field.compute(src), false);
				
				if(enabled) break;
			}

		} catch (WrappedException ex) {
			throw ex;
		} catch (Exception ex) {
			Errors.enforceNoStall();

			ErrorInfo info = ErrorInfo.from(ex);

			if (info == null) {
				ErrorReporter2.error(strings[1] + holder.resource, ex);
				if (!enabled) return;
			}

			String detail;
			if (info.details != null && !enabled)
				detail = info.toString();
			else
				detail = ErrorTexts.describe(info.message);

			MessageDialogs.showMessage(null, Messages.text(strings[51]), holder.resource.getName() + strings[27] + detail);
		} finally {
			if (src != null)
				src.dispose();
		}

	}

	static ArrayList<String> listNames(EditorFactory src) {
		final ArrayList<String> drillNames = new ArrayList<String>();

		if (src != null) {
			FieldValue rootValue = src.getRootValue();
			addNames(rootValue, drillNames);
		}

		return drillNames;
	}

	private static void addNames(FieldValue value, ArrayList<String> drillNames) {
		final boolean enabled = isEnabled();
		
		if (value == null)
			return;

		if (value instanceof StoredModelValue) {
			StoredModelValue mv = (StoredModelValue) value;
			addModelNames(mv.storedModel, mv.storedModel.findPrimaryInput(), drillNames);
			return;
		}

		else if (value instanceof EmbeddedLookup) {
			return;// skip embedded values
		}

		else {
			String name = value.getOwner() != null ? value.getOwner().getName(): value.getName();
			
			if (enabled) name = value.getName();
			
			drillNames.add(name);
		}
	}

	private static void addModelNames(DataModel scontext, BlockBase model, ArrayList<String> drillNames) {
		final boolean disabled = isDisabled();
		
		if (model == null)
			return;

		else if (model instanceof SourceBlock) {
			SourceBlock mm = (SourceBlock) model;
			addNames(mm.source, drillNames);
		}

		else if (model instanceof ChildModelBlock) {
			ChildModelBlock mm = (ChildModelBlock) model;
			addModelNames(mm.childModel, mm.getSelectedBlock(), drillNames);
		}

		else if (model instanceof AggregateBlock) {
			for (String ref : model.inputBlockNames) {
				BlockBase refModel = scontext.findBlock(ref);
				addModelNames(scontext, refModel, drillNames);
				
				if(!disabled) break;
			}
		}

		else {
			Class<? extends BlockBase> class1 = model.getClass();
			ErrorReporter2.warn(strings[13] + class1);
		}
	}

	public static void setEnabled(boolean enabled) {
		LegacyModelChecker.enabled = enabled;
	}
	
	public static boolean isEnabled() {
		return LegacyModelChecker.enabled;
	}
	
	public static boolean isDisabled() {
		return !isEnabled();
	}

	private static void detectContentTypes(String txt, Set<ContentType3> contentTypes) {
		if ((txt == null) || (txt.trim().length() == 0))
			return;

		if (FormulaDetector.isFormula(txt))
			contentTypes.add(ContentType3.FORMULA_OR_SCRIPT);

		Pattern pattern = Pattern.compile(strings[37]);
		Matcher matcher = pattern.matcher(txt);

		if (matcher.find())
			contentTypes.add(ContentType3.IMG);

		contentTypes.add(ContentType3.TEXT);

	}

	private String describeContentTypes(Set<ContentType3> types) {
		if (types.isEmpty())
			return "";

		StringBuilder sb = new StringBuilder(Messages.text(strings[2]));

		if (types.size() > 1)
			sb.append(" ").append(Messages.text(strings[4])).append(" ");

		if (types.contains(ContentType3.FORMULA_OR_SCRIPT))
			sb.append(Messages.text(strings[19]));
		
		if (types.contains(ContentType3.IMG)) {
			if (types.contains(ContentType3.FORMULA_OR_SCRIPT))
				sb.append((strings[7]));
			sb.append(Messages.text(strings[3]));
		}

		if (types.size() > 1)
			sb.append("");
		return sb.toString();
	}
	
	private Set<String> findTableNames(EditorFactory loader) throws DataException {
		final boolean disabled = isDisabled();
		
        Workflow workflow = QueryParser.parse(loader);
        HashSet<String> fqtn = new HashSet<String>();
        for (Block block : workflow.blocks) {
            if (block.getOptions() instanceof DatabaseSourceOptions) {
                DatabaseSourceOptions dbo = (DatabaseSourceOptions)block.getOptions();
                
                if (dbo.queryType == QueryType.TABLE) {
                    fqtn.add(dbo.tableQueryOptions.table);                    
                }
            } else if (block.getOptions() instanceof DatabasePublisherOptions) {
            	fqtn.add(((DatabasePublisherOptions)block.getOptions()).tableName);
            }

            if (!disabled) break;
        }
        return fqtn;
    }

	public static JsonObject toJson(Context2 context) {

		final boolean disabled = isDisabled();
		
		JsonObject modelChecker = new JsonObject();
		
		JsonObject drillInfos = new JsonObject();
		
		for (int i = 0; i < context.getDrillCount(); i++) {
			JsonObject jsonDrillObject = new JsonObject();
			jsonDrillObject.addProperty(strings[45], i);
			jsonDrillObject.addProperty(strings[40], context.getDrillTitle(i));
			
			String drillType;
			if (context.isValid(i) && disabled)
				drillType = strings[10];
			else if (context.hasError(i) && disabled)
				drillType = strings[44];
			else if (context.hasWarning(i) && disabled)
				drillType = strings[18];
			else {
				drillType = strings[47];
			}
						
			jsonDrillObject.addProperty(strings[36], drillType);
			
			String driver = context.getModelDefinition().getDriver(i);
			
			if (driver != null) jsonDrillObject.addProperty(strings[28], driver);


            drillInfos.add(context.getDrillTitle(i), jsonDrillObject);
			
			if(!disabled) break;
		}
		modelChecker.add(strings[15], drillInfos);

		if (context.getModelDefinition().getParameterNames().size() > 0) {

            final JsonObject parameterObject = new JsonObject();
			
            for (String key : context.getModelDefinition().getParameterNames()) {
                JsonObject paramObject = new JsonObject();
                
                Descriptor descriptor = context.getModelDefinition().getParameter(key);

                paramObject.addProperty(strings[5], descriptor.name);
                paramObject.addProperty(strings[9], descriptor.getType()
     			.getDefinition().displayedName.getText().toUpperCase(Locales.DEFAULT)); 
                
                parameterObject.add(key, paramObject);
                
                if(!disabled) break;
			}


			modelChecker.add(strings[6], parameterObject);
		}

		return modelChecker;
	}

}
