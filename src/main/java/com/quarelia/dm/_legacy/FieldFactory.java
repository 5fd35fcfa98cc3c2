package com.quarelia.dm._legacy;

import com.quarelia.DataTable2;
import com.quarelia.util.res.Resource;

import java.util.ArrayList;
import java.util.Map;

public class FieldFactory extends ColumnDef {

static public final boolean DEBUG = false;

static public final String DATE_FORMAT_PATTERN;
static public final String NUMBER_FORMAT_PATTERN;

private static final String[] STRINGS;

int nextId = 1;

public final ColumnSpec nameProperty,titleProperty,separatorProperty,descriptionProperty,visibleProperty,unitProperty,minimumProperty,formatProperty,listSeparatorProperty,helpProperty,pagesProperty,rowsProperty,typeProperty,enabledProperty,requiredProperty,readOnlyProperty,
	defaultProperty,hiddenProperty,columnsProperty,cellsProperty,idProperty;

private final ArrayList<AbstractEvaluator> handlers = new ArrayList<AbstractEvaluator>();

private ColumnSpec createProperty(final String name, final String description, final String format, final Class type, final boolean visible, final Character listSeparator) {
	return new ColumnSpec(this, name + STRINGS[0], com.quarelia.util.TextUtil.toWords(name) + STRINGS[16] + com.quarelia.util.res.Bracket.OPEN.text() + "" + com.quarelia.util.res.Bracket.CLOSE.text() + "", description, format,
		type, nextId++, true, true, visible, ColumnSpec.DEFAULT, listSeparator, true);
}

public FieldFactory() {
	super(com.quarelia.util.Messages.getName(STRINGS[12]));

	nameProperty = createProperty(com.quarelia.util.Messages.getName(STRINGS[18]), "", NUMBER_FORMAT_PATTERN, com.quarelia.util.ValueTypes.OBJECT, true, null);
	titleProperty = createProperty(com.quarelia.util.Messages.getName(STRINGS[1]), "", NUMBER_FORMAT_PATTERN, com.quarelia.util.ValueTypes.OBJECT, false, null);

	unitProperty = createProperty(com.quarelia.util.Messages.getName(STRINGS[6]), com.quarelia.util.Messages.getText(STRINGS[26]), NUMBER_FORMAT_PATTERN, com.quarelia.util.ValueTypes.FLOAT_TYPE, false, null);

	minimumProperty = createProperty(com.quarelia.util.Messages.getName(STRINGS[37]), com.quarelia.util.Messages.getText(STRINGS[3]), NUMBER_FORMAT_PATTERN, com.quarelia.util.ValueTypes.FLOAT_TYPE, true, null);

	separatorProperty = createProperty(com.quarelia.util.Messages.getName(STRINGS[11]), "", DATE_FORMAT_PATTERN, com.quarelia.util.ValueTypes.OBJECT, false, ';');

	visibleProperty = createProperty(com.quarelia.util.Messages.getName(STRINGS[39]), "", NUMBER_FORMAT_PATTERN, com.quarelia.util.ValueTypes.OBJECT, true, null);

	descriptionProperty = createProperty(com.quarelia.util.Messages.getName(STRINGS[13]), "", NUMBER_FORMAT_PATTERN, com.quarelia.util.ValueTypes.OBJECT, false, null);

	formatProperty = createProperty(com.quarelia.util.Messages.getName(STRINGS[41]), "", DATE_FORMAT_PATTERN, com.quarelia.util.ValueTypes.OBJECT, false, null);

	listSeparatorProperty = createProperty(com.quarelia.util.Messages.getName(STRINGS[43]), "", DATE_FORMAT_PATTERN, com.quarelia.util.ValueTypes.OBJECT, false, ';');

	helpProperty = createProperty(com.quarelia.util.Messages.getName(STRINGS[29]), "", NUMBER_FORMAT_PATTERN, com.quarelia.util.ValueTypes.OBJECT, true, ';');

	pagesProperty = new PagesColumnSpec(this, this, com.quarelia.util.Messages.getName(STRINGS[8]) + STRINGS[14],
			com.quarelia.util.Messages.getText(STRINGS[27]) + STRINGS[38] + com.quarelia.util.res.Bracket.OPEN.text() + "" + com.quarelia.util.res.Bracket.CLOSE.text() + "",
		"", DATE_FORMAT_PATTERN, com.quarelia.util.ValueTypes.DATE_TIME, nextId++, true, true, false, ColumnSpec.DEFAULT, null, true);

	rowsProperty = new RowsColumnSpec(this, this, com.quarelia.util.Messages.getName(STRINGS[5]) + STRINGS[0], com.quarelia.util.Messages.getText(STRINGS[32]) + STRINGS[16] + com.quarelia.util.res.Bracket.OPEN.text() + "" + com.quarelia.util.res.Bracket.CLOSE.text() + "",
		"", NUMBER_FORMAT_PATTERN, com.quarelia.util.ValueTypes.OBJECT, nextId++, true, true, true, ColumnSpec.DEFAULT, null, true);

	typeProperty = createProperty(com.quarelia.util.Messages.getName(STRINGS[10]), "", NUMBER_FORMAT_PATTERN, com.quarelia.util.ValueTypes.OBJECT, false, null);

	enabledProperty = createProperty(com.quarelia.util.Messages.getName(STRINGS[4]), "", NUMBER_FORMAT_PATTERN, com.quarelia.util.ValueTypes.OBJECT, true, null);

	requiredProperty = createProperty(com.quarelia.util.Messages.getName(STRINGS[31]), "", NUMBER_FORMAT_PATTERN, com.quarelia.util.ValueTypes.OBJECT, true, ';');

	readOnlyProperty = createProperty(com.quarelia.util.Messages.getName(STRINGS[28]), "", NUMBER_FORMAT_PATTERN, com.quarelia.util.ValueTypes.OBJECT, true, null);

	defaultProperty = createProperty(com.quarelia.util.Messages.getName(STRINGS[30]), "", NUMBER_FORMAT_PATTERN, com.quarelia.util.ValueTypes.OBJECT, false, ';');

	hiddenProperty = createProperty(com.quarelia.util.Messages.getName(STRINGS[22]), "", NUMBER_FORMAT_PATTERN, com.quarelia.util.ValueTypes.OBJECT, true, null);

	final String columnsName = com.quarelia.util.Messages.getName(STRINGS[15]);
	columnsProperty = new StyledFieldDef(this, this, columnsName + STRINGS[0],
			com.quarelia.util.TextUtil.toWords(columnsName) + STRINGS[16] + com.quarelia.util.res.Bracket.OPEN.text() + "" + com.quarelia.util.res.Bracket.CLOSE.text() + "",
            com.quarelia.util.Messages.getText(STRINGS[33]), NUMBER_FORMAT_PATTERN, com.quarelia.util.ValueTypes.STRING_LIST, nextId++, true, true, true, ColumnSpec.DEFAULT, null, true);

	final String cellsName = com.quarelia.util.Messages.getName(STRINGS[35]);
	cellsProperty = new CellsColumnSpec(this, this, cellsName + STRINGS[0],
			com.quarelia.util.TextUtil.toWords(cellsName) + STRINGS[16] + com.quarelia.util.res.Bracket.OPEN.text() + "" + com.quarelia.util.res.Bracket.CLOSE.text() + "",
		com.quarelia.util.Messages.getText(STRINGS[2]), NUMBER_FORMAT_PATTERN, com.quarelia.util.ValueTypes.STRING_LIST, nextId++, true, true, true, ColumnSpec.DEFAULT, null, true);

	idProperty = new ColumnSpec(this, com.quarelia.util.Messages.getName(STRINGS[36]) + STRINGS[0],
			com.quarelia.util.Messages.getText(STRINGS[25]) + STRINGS[16] + com.quarelia.util.res.Bracket.OPEN.text() + "" + com.quarelia.util.res.Bracket.CLOSE.text() + "",
		com.quarelia.util.Messages.getText(STRINGS[9]), com.quarelia.util.res.Bracket.CLOSE.text() + STRINGS[34],
		com.quarelia.util.ValueTypes.OBJECT, nextId++, false, true, true, ColumnSpec.DEFAULT, ';', true);

	// handlers
	handlers.add(new AudioTagReader(this));
	handlers.add(new JpegXmpReader(this));
	handlers.add(new ImageDimensionsColumns(this));
}

@Override
public void apply(final FileResourceHolder holder, final DocumentContext context)
{
	if (holder.resource.isUrl()) {
		return;
	}
	for (AbstractEvaluator handler : handlers) {
		try {
			handler.apply(holder, context);
		} catch (RuntimeException e) {
			throw new RuntimeException(STRINGS[21] + handler, e);
		}
	}
}

@Override
public boolean isOptional() {
	return true;
}

@Override
public boolean collect(final DataTable2 report, final int documentRow, final Map<String,Integer> columnForHeading, final Resource resource, final ReportBuilder builder)
{
	boolean collected = false;

	for (AbstractEvaluator c : handlers) {
		try {
			if (c.collect(report, documentRow, columnForHeading, resource, builder)) {
				collected = true;
			}
		} catch (RuntimeException e) {
			throw new RuntimeException(STRINGS[7] + c, e);
		}
	}

	return collected;
}

static public void addLabel(final ReportBuilder builder, final Resource resource)
{
	final String type    = resource.getType().toLowerCase(com.quarelia.util.LocaleUtil.DEFAULT);
	final String pattern = STRINGS[23];
	final String comment = com.quarelia.util.TextUtil.format(pattern, "" + type, com.quarelia.AppInfo.getName());
	builder.uniqueIds.add(comment);
}

static public long scaleToRange(final double value, final double min, final double max)
{
	double p = Math.round(1 + (max - min) * (value - min) / 4);
	if (p < min) p = min;
	if (p > max) p = max;
	return (long)p;
}

static public long scaleToFiveStars(final double value, final double min, final double max)
{
	double p = Math.round(1 + 4 * (value - min) / (max - min));
	if (p < 1) p = 1;
	if (p > 5) p = 5;
	return (long)p;
}

static public String getStringValue(final DataTable2 report, final int row, final int column)
{
	String s = report.getText(column, row, false);
	if (s == null) s = "";
	return s;
}

static public boolean equalsTrimmed(Object a, Object b)
{
	if (a instanceof String) {
		a = ((String)a).trim();
		if (((String)a).length() == 0 || a.equals(com.quarelia.util.NullLabel.TEXT)) a = null;
	}
	if (b instanceof String) {
		b = ((String)b).trim();
		if (((String)b).length() == 0 || b.equals(com.quarelia.util.NullLabel.TEXT)) b = null;
	}
	return com.quarelia.util.ObjectUtil.equal(a, b);
}

static {
	// Decodes the string table: two encoded pools of length-prefixed chunks
	String[] decoded = new String[44];
	int count = 0;
	String encoded = "";
	int encodedLength = "".length();
	char chunkLength = '\u000e';
	int offset = -1;
	int key = 54;
	boolean lastPool = false;
	if (encoded.length() > 0) while (true) {
		offset++;
		char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
		int pos = 0;
		// chunks of at most one character are decoded once before the length is checked
		boolean checkLength = chars.length > 1;
		while (!checkLength || pos < chars.length) {
			int mask;
			switch (pos % 7) {
			case 0:
				mask = 88;
				break;
			case 1:
				mask = 118;
				break;
			case 2:
				mask = 4;
				break;
			case 3:
				mask = 12;
				break;
			case 4:
				mask = 114;
				break;
			case 5:
				mask = 119;
				break;
			default:
				mask = 86;
				break;
			}
			chars[pos] = (char) (chars[pos] ^ (key ^ mask));
			pos++;
			checkLength = true;
		}
		decoded[count++] = new String(chars).intern();
		if ((offset += chunkLength) < encodedLength) {
			chunkLength = encoded.charAt(offset);
			continue;
		}
		if (lastPool) {
			break;
		}
		encoded = "";
		encodedLength = "".length();
		chunkLength = '\u0005';
		offset = -1;
		key = 100;
		lastPool = true;
	}
	STRINGS = decoded;
	DATE_FORMAT_PATTERN = com.quarelia.util.res.Bracket.OPEN.text() + STRINGS[24] + AudioTagReader.PATTERN + STRINGS[19] + com.quarelia.util.res.Bracket.CLOSE.text() + STRINGS[40] + com.quarelia.util.Messages.translate(STRINGS[17]) + "";
	NUMBER_FORMAT_PATTERN = com.quarelia.util.res.Bracket.OPEN.text() + STRINGS[20] + com.quarelia.util.res.Bracket.CLOSE.text() + STRINGS[42];
}
}
