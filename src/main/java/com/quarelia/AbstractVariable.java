package com.quarelia;

import com.quarelia.util.FormatSettings;
import com.quarelia.util.ColorPalette;
import com.quarelia.util.DisplayInfo;
import com.quarelia.util.LongCompare;
import com.quarelia.util.ObjectDescriber;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.Theme;
import com.quarelia.util.ThemeColor;
import com.quarelia.util.ThreadLocalFormat;
import com.quarelia.util.TypeTokens;

import java.awt.Color;
import java.text.Format;
import java.util.Comparator;

public abstract class AbstractVariable implements TypeTokens, RenderableSource {

    public AbstractVariable (final AbstractNode context) {
        this.context = context;
    }


    public static final Format DEFAULT_FORMAT;
    public static final ThreadLocalFormat DEFAULT_FORMAT_HOLDER;


    /** The distinct text tokens of the variable's column (its label table's index); none where it has no label table. */
    public String[] getTokens (){
        final Editor labels = context.getLabelTable();
        return labels != null ? labels.getSheet().getTokens() : new String[0];
    }

    public DataTable2 getFormatContext (){
        return context.getContainer();
    }



    // -------------------------------------------------------------------------
    // format



    private volatile FormatSettings locale = null;
    public final FormatSettings getLocale (){
        FormatSettings loc = locale;
        if(loc == null){
            loc = getFormatContext ().getLocaleSettings();
            locale = loc;  // to avoid races, make sure you assign only fully built locale objects
        }

        return loc;
    }

    @Deprecated public final Format getFormat (){
        return getValueFormat();
    }


    private ThreadLocalFormat valueFormatHolder, labelFormatHolder;
    private ThreadLocalFormat timeFormatHolder;
    private ThreadLocalFormat textFormatHolder;


    public final ThreadLocalFormat getTextFormat (){
        if(textFormatHolder == null){
            textFormatHolder = new TextFormatHolder(this);
        }
        return textFormatHolder;
    }



    protected Format getDefaultFormat() {
        return getValueFormat();
    }

    /** The variable's own format, where a kind of variable has one (SortableField); by default its value format. */
    protected Format getFormat2() {
        return getValueFormat();
    }

    // -------------------------------------------------------------------------
    // value format



    /** The format that the variable's values are shown in (its value format). */
    public final Format getBinding (){
        return getValueFormat();
    }

    public final Format getValueFormat (){
        return getValueFormatHolder().get();
    }

    public final ThreadLocalFormat getValueFormatHolder (){
        if(valueFormatHolder == null) {
            final String p = getPattern() ;
            valueFormatHolder = new ValueFormatHolder(this, p);
        }
        return valueFormatHolder;
    }

    /** The format that the bounds of a range of the variable's values are shown and typed in (its value format holder). */
    public final ThreadLocalFormat getBinWidth (){
        return getValueFormatHolder();
    }

    /** The display information of the variable: its values shown in its value format. */
    @SuppressWarnings("unchecked")
    public final DisplayInfo getDisplayInfo (){
        return new DisplayInfo(getValueFormatHolder());
    }

    /**
     * Sets the variable's value format (see {@link #getValueFormat()}): each thread formats with its own copy of it;
     * null goes back to the format of the variable's pattern.
     */
    public void setFormat (final Format format){
        if (format == null) {
            valueFormatHolder = null;
            return;
        }
        valueFormatHolder = new ThreadLocalFormat<Format>() {
            @Override
            protected Format create() {
                return (Format) format.clone();
            }
        };
    }

    public void clearCaches (){
        valueFormatHolder = null;
        labelFormatHolder = null;
        textFormatHolder = null;
        integerFormatHolder = null;
        cachedPattern = null;
    }



    public final Format getFormatFor(FormatSettings loc, boolean forceFallback) {
        return createFormat(getPattern(), loc, forceFallback);
    }


    protected abstract String getDefaultPattern ();

    protected abstract Format createFormat (final String pattern, FormatSettings loc, boolean forceFallback);




    // -------------------------------------------------------------------------
    // pattern


    public String getStoredPattern(){
        if(!getOwner().isEditable()) return null;
        if(getOwner().isLinked()) return null;  // don't format linked variables according to pattern settings

        return BindingHelper.get(this, VariablePrefs.PATTERN, null);
    }


    public void setStoredPattern(final String pattern) {

        if(getOwner().isLocked()){
            if(pattern != null){
                ErrorReporter2.warn(strings[5]);
            }
            return;
        }

        if(pattern != null && !getOwner().isEditable()){
            ErrorReporter2.warn(strings[0]);
            return;
        }

        BindingHelper.set(this, VariablePrefs.PATTERN, pattern);
    }



    private String cachedPattern = null;
    public String getPattern() {
        String p = getStoredPattern();  // NB: clearCaches() mustn't *afterwards* make any changes that make getStoredPattern() to return a different value, or pattern/cachedPattern will retain the old value!
        if(p == null){
            final String c = cachedPattern;
            if(c == null) {
                p = getDefaultPattern();
                cachedPattern = p;
            }
            else {
                p = c;
            }
        }
        return p;
    }


    /** The pattern that formats the values ({@link #getPattern()}). */
    public String getFormatPattern() {
        return getPattern();
    }


    /** Whether the change is one of the values of the table's variables (a cell edited, a column's values set). */
    public static boolean isValueChange(final ChangeEvent2 e) {
        return e.isValueChange();
    }

    public static boolean needsRefresh (final ChangeEvent2 e){
        if(!e.isPropertyChange()) return false;

        if(SchemaLoader.isReload(e)) return true;

        if(e.affects(VariablePrefs.REQUIRED)) return true;

        if(e.affects(VariablePrefs.ENABLED)) return true;

        if(e.affects(VariablePrefs.PATTERN)) return true;

        if(e.affects(VariablePrefs.UNIT)) return true;

        if(e.affects(VariablePrefs.LABEL)) return true;

        if(e.affects(VariablePrefs.DECIMALS)) return true;


        return false;
    }





    private final Comparator comparator = LongCompare.defaultComparator();

    public Comparator getComparator(){
        return comparator;
    }

    /** The order of this variable's texts: ignoring case (equal texts in case order), or by their characters. */
    public Comparator getComparator(boolean ignoreCase){
        return ignoreCase ? com.quarelia.util.LongCompare.caseInsensitive() : com.quarelia.util.LongCompare.caseSensitive();
    }




    // colours, icons
    protected Theme palette = null;  // palette used by this variable
    public Theme getPalette() {
        if(palette==null)  palette = ComponentFactory2.createPanel(getFormatContext(), this);
        return palette;
    }

    /** The palette used by this variable ({@link #getPalette()}). */
    public Theme getTheme() {
        return getPalette();
    }

    protected Color color = null;  // single colour
    public Color getColor() {
        final String[] flags = ControlFlags.current();
        Color c = color;
        if(c == null) {
            c = VariablePrefs.COLOR.getValue((PropertyNode) getRenderable(), (Color) null);
            if(c == null) {
                c = ComponentFactory2.createView(getFormatContext(), getOwner().getName()).getColor();
                if(flags != null)  c = null;  // runtime flag discards the computed colour
            }
            color = c;
        }
        return c;
    }

    private Boolean cachedFlag = null;
    public boolean isNumeric (){
        if(cachedFlag == null){
            cachedFlag = Constants.isNumeric(getContextSource());
        }
        return cachedFlag;
    }


    public ThemeColor getScaledIcon(final float size) {
        final Theme p = getPalette();
        if(p == null) return ColorPalette.of(Constants.typeOf((PropertyNode) getFormatContext()));
        return p.getScaled(size);
    }



    protected void onChange(final ChangeEvent2 e) {
        cachedFlag = null;

        if(Constants.affectsPalette(e, true) || e.affects(VariablePrefs.COLOR)) {
            palette = null;
            color = null;
        }

        if(e.concerns(null, this, true)) {
            onReset(e);
        }

        if(AbstractVariable.needsRefresh(e)) {
            clearCaches();
        }

        if(SchemaLoader.isReload(e)){
            locale = null;
        }
    }

    protected void onReset(final ChangeEvent2 e){
        cachedDisplayName = null;
        clearCaches();
        palette = null;
        color = null;
    }


    public DataTable2 getContextSource(){
        return context.getContainer();
    }

    /** The type of the variable's values as the views read it (see {@link Type#getKind()}). */
    public Type getType() {
        return new Type(getOwner());
    }

    /** The type of a variable's values: its kind. */
    public static final class Type {
        private final AbstractNode node;

        Type(final AbstractNode node) {
            this.node = node;
        }

        /** MAPPED where the values come from a fixed list (the owner is enumerated), else null. */
        public com.quarelia.util.ValueKind getKind() {
            return node != null && node.isEnumerated() ? com.quarelia.util.ValueKind.MAPPED : null;
        }
    }

    protected AbstractNode context;
    public AbstractNode getOwner () {
        return context;
    }

    /** Whether the variable's table has changes that are not saved yet (an editable label table reads it). */
    public boolean isDirty (){
        return getFormatContext().isDirty();
    }


    @Override
    public CaseInsensitiveName getPrimaryView() {
        return getRenderable();
    }


    @Override
    public ValueOwner getSecondaryView() {
        return getPrimaryView().getSecondaryView();
    }

    @Override
    public CaseInsensitiveName getRenderable() {
        return context.getRenderable();
    }


    private String cachedDisplayName = null;

    public String getDisplayName() {
        String name = cachedDisplayName;
        if(name==null) {
            name = resolveName(true);
            cachedDisplayName = name;
        }
        return name;
    }

    public String getName() {
        return resolveName(false);
    }


    private String resolveName(final boolean forDisplay) {
        final Class type = getOwner().getType();

        String name = AbstractVariable.getStoredName(this);
        
        
        if(name != null && !Action4.allowedNames(type).contains(name)) {  // only apply edits that use allowed names
            name = null;
        }
        
        if(name != null) return name;  // return stored name, if there is one

        if(forDisplay) return getDefaultName(); // return computed name

        return null;
    }

    protected String getDefaultName() {
        return Action4.defaultName(getOwner().getType());
    }


    /** Whether the names hold the name exactly, in the same case (a name found only in another case needs its case corrected). */
    public static boolean contains(final java.util.List<String> names, final String name) {
        return names != null && names.contains(name);
    }

    public static void setStoredName(final RenderableSource src, final String name) {
        BindingHelper.set(src, VariablePrefs.NAME, name);
    }


    public static String getStoredName(final RenderableSource src) {
        return BindingHelper.get(src, VariablePrefs.NAME, null);
    }



    private ThreadLocalFormat integerFormatHolder;


    public final Format getIntegerFormat (){
        return getIntegerFormatHolder().get();
    }

    public final ThreadLocalFormat getIntegerFormatHolder (){
        if(integerFormatHolder == null) {
            this.integerFormatHolder = new IntegerFormatHolder(this);
        }
        return integerFormatHolder;
    }


    // -------------------------------------------------------------------------
    // decimal format


    protected Format getBaseDecimalFormat() {
        return getDecimalFormat();
    }


    public final Format getDecimalFormat (){
        return getDecimalFormatHolder().get();
    }

    public final ThreadLocalFormat getDecimalFormatHolder (){
        if(labelFormatHolder == null) {
            labelFormatHolder = new DecimalFormatHolder(this);
        }
        return labelFormatHolder;
    }

    protected Format getFallbackFormat(){
        return getValueFormat();
    }

    // -------------------------------------------------------------------------
    // time format


    public final Format getTimeFormat (){
        return getTimeFormatHolder().get();
    }

    public final ThreadLocalFormat getTimeFormatHolder (){
        if(timeFormatHolder == null) {
            this.timeFormatHolder = new TimeFormatHolder(this);
        }
        return timeFormatHolder;
    }




    // -------------------------------------------------------------------------
    // edit format


    protected Format getEditFormat (){
        return getValueFormat();
    }


    // -------------------------------------------------------------------------
    // intrinsic attributes



    public String getNullText(final boolean isStoredGrid){
        return null;
    }



    public boolean isHidden(){
        return false;
    }

    public boolean isVisible(){
        return !isHidden();
    }



    public boolean isReadOnly(){
        return false;
    }




    public boolean isRequired(){
        return VariablePrefs.REQUIRED.get(this);
    }

    public boolean isEnabled(){
        return BindingHelper.get(this, VariablePrefs.ENABLED, VariablePrefs.ENABLED.getDefault());
    }


    public int getDecimals() {
        return VariablePrefs.DECIMALS.get(this);
    }


    public String getUnit() {
        return VariablePrefs.UNIT.get(this);
    }

    public void setUnit(final String unit) {
        BindingHelper.set(this, VariablePrefs.UNIT, unit);
    }

    public String getLabel() {
        return VariablePrefs.LABEL.get(this);
    }



    @Override
    public String toString() {
        final String type = ObjectDescriber.shortName(getClass());
        final String name = getOwner().getName();
        final String display = strings[2];
        return type + display + name + "";
    }


    // -------------------------------------------------------------------------
    // flags


    public boolean hasFlag (final Key2 key){
        final boolean def = AccessRules.deviceGroup.getState(this, key).equals(AccessRules.SHOWN);
        return getFlagValue(key, def);
    }

    /**
     *  Check for the existence of the flagged key.
     *
     * @param key The key to search for.
     * @return boolean Will be true if a value is stored for the key.
     */
    public boolean hasValue(Key2 key) {
        return AccessRules.deviceGroup.peek(this, key) != null;
    }


    public boolean getFlagValue (final Key2 key, final boolean def){
        if(!AccessRules.deviceGroup.isManaged(key)) return def;

        final String sdef = def? AccessRules.SHOWN : AccessRules.HIDDEN;
        return   ((StringPreference)AccessRules.deviceGroup).getString((PropertyNode) this, key, sdef).equals(AccessRules.SHOWN);
    }

    public void resetFlags() {
        final String[] flags = ControlFlags.current();
        final DataTable2 f = getFormatContext();
        final ProjectModel4 model = f.getProject().getModel();
        for(final DataCell cell : model.getAllCellsFiltered()){
            if(AccessRules.deviceGroup.isManaged(cell)){
                AccessRules.deviceGroup.setValue(this, cell, AccessRules.HIDDEN);
                if(flags != null) break;
            }
        }
    }

    public void setFlag(final Key2 key, final boolean val) {
        setFlag(key, val, null);
    }

    public void setFlag(final Key2 key, final boolean val, final ChangeEvent2 c) {
        AccessRules.deviceGroup.setValue(this, key, val? AccessRules.SHOWN : AccessRules.HIDDEN);

        if(c != null) c.add(AccessRules.deviceGroup, this, key);
    }



    // -------------------------------------------------------------------------
    // intrinsic attributes with no JS API access

    public   boolean isSpecial (){
        return getMode().equals(strings[3]);
    }

    public   boolean isLocked (){
        return getMode().equals(strings[4]);
    }


    public String getTooltip (){
        return BindingHelper.get(this, DisplayPrefs.TOOLTIP, null);
    }

    public String getHelpText () {
        return BindingHelper.get(this, DisplayPrefs.HELP_TEXT, "");
    }

    public String getSuffix () {
        return BindingHelper.get(this, DisplayPrefs.SUFFIX, "");
    }

    private String getMode () {  // as shown in UI
        return BindingHelper.get(this, DisplayPrefs.MODE, strings[1]);
    }



    // -----------------------------------------------------------------------------------------------------------------


    public static boolean isEnabledFor (final DefaultValue feature, final String activity){
        final CaseInsensitiveName key = new CaseInsensitiveName(feature, activity);
        final Boolean storedPref = VariablePrefs.FEATURE_ENABLED.lookup(key);
        return storedPref != null? storedPref : Settings3.FEATURES_ENABLED.getValue();
    }



    public Comparator getSortOrder() {
        return getOrderedComparator(false);
    }



    public OrderedValues getNumericalOrder(boolean monotonic) {
        if(getDisplayName().equals(Action4.ORDERED_NAME)) {
            OrderedValues ov = VariablePrefs.ORDER.get(this);
            if(ov != null && monotonic) {
                ov = ov.get2();
            }
            return ov;
        }
        else return null;
    }



    /** The order in which the variable's values are presented (its stored order, see getNumericalOrder), or null. */
    public OrderedValues getOrderedValues() {
        return getNumericalOrder(false);
    }

    public Comparator getOrderedComparator(final boolean ignoreOrder) {
        final OrderedValues o = getNumericalOrder(ignoreOrder);
        Comparator c = o==null? null : o.getView();
        if(c==null) {
            c = LongCompare.identityComparator();
        }
        return c;
    }



    // -------------------------------------------------------------------------
    // test mode


    private static boolean testMode;

    public static void setTestMode(final boolean tm) {
        testMode = tm;
    }

    public static boolean isTestMode() {
        return testMode;
    }

    public static boolean isNotTestMode() {
        return !isTestMode();
    }



    private static final String[] strings;

    static {
        setTestMode(false);
        final String[] decoded = new String[6];
        final int count = decodeStrings("", '&', 41, decoded, 0);
        decodeStrings("", '\f', 112, decoded, count);
        strings = decoded;
        DisplayPrefs.REGISTRY.register();
        DEFAULT_FORMAT = new DefaultFormat();
        DEFAULT_FORMAT_HOLDER = new DefaultFormatHolder();
    }

    // Each chunk is XOR-encoded; the char after a chunk gives the next chunk's length.
    private static int decodeStrings(final String data, char length, final int key, final String[] out, int count) {
        if (data.isEmpty()) return count;
        int pos = -1;
        while (true) {
            pos++;
            final char[] chars = data.substring(pos, pos + length).toCharArray();
            int i = 0;
            do {
                chars[i] = (char) (chars[i] ^ (key ^ mask(i)));
                i++;
            } while (i < chars.length);
            out[count++] = new String(chars).intern();
            pos += length;
            if (pos >= data.length()) {
                return count;
            }
            length = data.charAt(pos);
        }
    }

    private static int mask(final int index) {
        switch (index % 7) {
            case 0:
                return 53;
            case 1:
                return 45;
            case 2:
                return 112;
            case 3:
                return 68;
            case 4:
                return 39;
            case 5:
                return 19;
            default:
                return 27;
        }
    }


}
