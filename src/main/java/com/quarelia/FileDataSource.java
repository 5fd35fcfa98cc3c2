package com.quarelia;

import com.quarelia.pub.FieldEditors;
import java.awt.Component;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Locale;
import java.util.TreeSet;

import org.jdom2.Element;

import com.quarelia.bean.Alias;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NamedElement;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.PropertyMarker;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.bean.StatefulEditable;
import com.quarelia.bean.TypeAnnotation;
import com.quarelia.pub.Availability;
import com.quarelia.pub.EditorFactory;
import com.quarelia.pub.ResourceHandle;
import com.quarelia.util.CodedException;
import com.quarelia.util.Charsets;
import com.quarelia.util.InvalidSettingException;
import com.quarelia.util.LocaleNames;
import com.quarelia.util.Locales;
import com.quarelia.util.Messages;
import com.quarelia.util.ResourceStrings;
import com.quarelia.util.SizeAndTimeFormatter;
import com.quarelia.util.TaskNode;
import com.quarelia.util.ValidationException;
import com.quarelia.util.ValueUtils;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;
import com.quarelia.util.res.ResourceUtils;

@TypeAnnotation
public class FileDataSource extends ResourceItem implements StatefulEditable, OpenableResource, UrlMapper, Availability, LocalLocation {
    
    @Alias(value = "extension")
    public String extensionWhenNoLocation = null;

    public String extensionOverride = null;

    public static TreeSet<String> recognisedNames;

    public Boolean local = null;
    
    public String locale = null;

    @Alias(value = "encoding;")
    public String _encoding;

    public boolean autoRecogniseDates = true;

    public boolean autoRecogniseNumbers = true;

    public boolean autoConvertToEmpty = AppSettings.AUTO_CONVERT_TO_EMPTY.isEnabled();

    @Alias(value = "separatorChar")
    public Character _separatorChar = null;

    public char delimiterChar = '\"';

    public int skipFirstRowsCount = 0;

    public Boolean skipEmptyRows = null;

    public Integer headerRowCount = 1;

    @Deprecated
    public boolean containsHeaderRow = true;

    public String multiRowHeaderSeparator  = " ";

    public String password = null;

    public boolean legacyFileFromBeforeTxtFileContainsHeaderRowFix = false;

    public int dataRowsToSkip = 0;

    public Integer dataRowsToRead = null;

    @Deprecated
    @Alias(value = "xslLocation")
    public String LEGACY_xslLocation = null;

    @Deprecated
    @Alias(value = "xmlParseOptions")
    public LegacyXmlParseOptions LEGACY_xmlParseOptions = null;

    public TreeParseOptions treeParseOptions = null;

    public OverlayParseOptions overlayParseOptions = null;

    public TextType textType = null;

    public boolean useHarmonisedDefaultFieldName = true;

    public OmniExportConfig omniExportConfig = null;

    public static final char nullChar = '\0';

    public int[] fixedWidthBreakpoints = null;

    public static final int DEFAULT_TAB_LENGTH = 8;

    public int fixedWidthTabLength = DEFAULT_TAB_LENGTH;

    public int[] columnIndexes = null;

    public String[] columnNames = null;

    @PropertyMarker
    public String missingFieldPrefix;

    public Boolean recalculateFormulas = null;

    public Boolean refreshBehaviour = null;

    public String[] pstFields = null;

    @PropertyMarker
    public int pstMaxMessages = 100;

    public DatePeriod pstMessageDatePeriod = null;

    /** The fingerprint of the source's file when it was last read (two sources with equal checksums are the same file); none until set. */
    public com.quarelia.util.res.DataFingerprint fingerprint = null;
    
    public FileDataSource() {
        missingFieldPrefix = Messages.lookup(encodedStrings[10]);
    }
    
    public FileDataSource(Resource2 contentSource) {
        super(contentSource);
        missingFieldPrefix = Messages.lookup(encodedStrings[3]);
    }
    
    public FileDataSource(Resource location) {
        super(location);
        missingFieldPrefix = Messages.lookup(encodedStrings[10]);
    }

    @Override
    public Node3 getDataType() {
        return ResolverRegistry.findProvider(this);
    }

    @Override
    public AbstractResourceHandler derive(boolean isUserRequest) {
        final boolean specialFormatCase = (treeParseOptions instanceof XmlParseOptions) && (DisplayMode.XSL.equals(((XmlParseOptions)treeParseOptions).transformType) || DisplayMode.MAPPING.equals(((XmlParseOptions)treeParseOptions).transformType));

        final AbstractResourceHandler resolver = ResolverRegistry.findProviderForced(this, isUserRequest);
        if (resolver == null) {
            return null;
        }
        else if (specialFormatCase) {
            return null;
        }
        else if (getLocation() == null) {
            return null;
        }
        else if (getLocation().getMergePolicy() == AccessLevel.NO) {
            return null;
        }
        else {
            return resolver;
        }
    }

    @Override
    public boolean isVisible() {
        return ResolverRegistry.findProvider(this) != null;
    }

    @Override
    public boolean isRequired() {
        return textType == TextType.DELIMITED || textType == TextType.FIXED_WIDTH;
    }

    @Override
    public String toString() {
        if (extensionWhenNoLocation != null) {
            return extensionWhenNoLocation;
        }
        else {
            return super.toString();
        }
    }

    @Override
    public void checkLocation() throws ValidationException {
        if (extensionWhenNoLocation != null) {
            return;
        }
        else {
            super.checkLocation();
        }
    }

    @Override
    public void prepareValidation() throws ValidationException {
        super.prepareValidation();
        if (skipFirstRowsCount < 0) {
            throw new InvalidSettingException(encodedStrings[8]);
        }
        if (getHeaderRowCount() < 0) {
            throw new InvalidSettingException(encodedStrings[1]);
        }
        if (treeParseOptions != null) {
            treeParseOptions.reload();
        }
        if (overlayParseOptions != null) {
            overlayParseOptions.validateOverlayId();
        }
    }

    @Override
    public FieldValue editIn(Component parent) throws ValidationException {
        _separatorChar = resolveSeparatorChar();
        locale = getLocaleOrDefault().toString();
        if (isNotXmlText()) {
            setCharset(getCharsetOrDefault());
        }
        skipEmptyRows = isSkipEmptyRows();
        headerRowCount = getHeaderRowCount();
        return FieldEditors.edit(this, parent);
    }

    public TreeParseOptions getTreeParseOptions() {
        return treeParseOptions;
    }

    public void setTreeParseOptions(TreeParseOptions treeParseOptions) {
        this.treeParseOptions = treeParseOptions;
    }

    @Override
    public void applyResource(Resource resource) {
        if (treeParseOptions != null) {
            treeParseOptions.applyResource(resource);
        }
        super.applyResource(resource);
    }

    @Override
    public void clearResource(Resource resource) {
        if (treeParseOptions != null) {
            treeParseOptions.clearResource(resource);
        }
        super.clearResource(resource);
    }

    public void setOverlayParseOptions(OverlayParseOptions overlayOptions) {
        this.overlayParseOptions = overlayOptions;
    }

    public OverlayParseOptions getOverlayParseOptions() {
        return overlayParseOptions;
    }

    @Override
    public boolean isModified() {
        if (super.isModified()) {
            return true;
        }

        if (password != null) {
            return true;
        }
        else {
            return false;
        }
    }

    @Override
    public boolean isValid() {
        if (super.isValid()) {
            return true;
        }
        return false;
    }

    @Override
    public void reset() {
        super.reset();
        password = null;
    }

    @Override
    public void deserialize(SerializerOptions options, Element element) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        useHarmonisedDefaultFieldName = false;
        // If not set by the serialized data then deserialising from an older version.
        legacyFileFromBeforeTxtFileContainsHeaderRowFix = true;

        headerRowCount = null; // filled from containsHeaderRow below if not read
        super.deserialize(options, element);
        if (headerRowCount == null) {
            headerRowCount = containsHeaderRow ? 1 : 0;
        }

        if (textType == TextType.XML && LEGACY_xslLocation != null && LEGACY_xmlParseOptions == null) {
            XmlParseOptions translate = new XmlParseOptions();
            translate.transformType = DisplayMode.XSL;
            translate.xslLocation = LEGACY_xslLocation;
            treeParseOptions = translate;
        }
        else if (textType == TextType.XML && LEGACY_xmlParseOptions == null) {
            XmlParseOptions translate = new XmlParseOptions();
            translate.transformType = DisplayMode.QUARELIA_XML_FORMAT;
            treeParseOptions = translate;
        }
        else if (textType == TextType.XML && LEGACY_xmlParseOptions != null && treeParseOptions == null) {
            XmlParseOptions translate = XmlParseOptions.fromLegacy(LEGACY_xmlParseOptions);
            treeParseOptions = translate;
        }
        LEGACY_xslLocation = null;
        LEGACY_xmlParseOptions = null;
    }

    @Override
    public NamedElement serialize(SerializerOptions options) {
        if (treeParseOptions instanceof XmlParseOptions) {
            LEGACY_xmlParseOptions = XmlParseOptions.toLegacy((XmlParseOptions)treeParseOptions);
        }
        LEGACY_xslLocation = null;
        if (LEGACY_xmlParseOptions != null) {
            LEGACY_xslLocation = LEGACY_xmlParseOptions.xslLocation;
        }
        try {
            return super.serialize(options);
        }
        finally {
            LEGACY_xslLocation = null;
            LEGACY_xmlParseOptions = null;
        }
    }
    
    @Override
    public SourceFingerprint open() throws IOException {
        return new SourceFingerprint(this);
    }

    /**
     * Writes the table to a new temporary file to be sent in this source's place (MultipartUploader's parts): comma
     * separated text, a row of the column titles and then a row per row, as the tree's table exports write it.
     */
    public Resource createResource(TaskNode task, Component parent, com.quarelia.util.FormatSettings settings, DataTable2 table) throws IOException {
        final Resource resource = ResourceLoader2.createResource("part", ".csv");
        final com.quarelia.util.CsvWriter writer = new com.quarelia.util.CsvWriter(resource, null, false, false);
        try {
            final String[] titles = table.getColumnTitles();
            for (int column = 0; column < table.getColumnCount(); column++) {
                writer.writeField(titles != null && column < titles.length ? titles[column] : null);
            }
            writer.newLine();
            for (int row = 0; row < table.getRowCount(); row++) {
                for (int column = 0; column < table.getColumnCount(); column++) {
                    final Object value = table.getValueAt(column, row);
                    writer.writeField(value == null ? null : value.toString());
                }
                writer.newLine();
            }
        } finally {
            writer.close();
        }
        return resource;
    }

    public boolean shouldSkipEmptyRows() {
        return !isKnownExtension() || !ValueUtils.equalObjects(textType, TextType.XML);
    }

    public boolean isSkipEmptyRows() {
        if (skipEmptyRows != null) {
            return skipEmptyRows.booleanValue();
        }
        else {
            return shouldSkipEmptyRows();
        }
    }

    public boolean isKnownExtension() {
        String extension = getExtension();
        if (extension == null) {
            return false;
        }
        NameFilter3 extensionEntry = FileExtensions.lookup(extension);
        if (extensionEntry == null) {
            return false;
        }
        else {
            return extensionEntry.visible;
        }
    }

    public String getLocaleName() {
        return Locales.getDefault().toString();
    }

    public Locale getLocaleOrDefault() {
        Locale locale = getLocale();
        if (locale == null) {
            locale = Locales.getDefault();
        }
        return locale;
    }

    public Locale getLocale() {
        Locale setLocale = null;
        if (locale != null) {
            setLocale = LocaleNames.findLocale(locale);
        }
        return setLocale;
    }

    public char resolveSeparatorChar() {
        if (_separatorChar != null) {
            return _separatorChar.charValue();
        }
        if (locale != null) {
            Locale l = LocaleNames.findLocale(locale);
            if (l != null) {
                return SizeAndTimeFormatter.forLocale(l).getListSeparator();
            }
        }
        return SizeAndTimeFormatter.getCurrent().getListSeparator();
    }

    public Charset getDefaultCharset() {
        return Charsets.platformCharset();
    }

    public Charset getCharsetOrDefault() {
        Charset encoding = getEncodingCharset();
        if (encoding == null) {
            encoding = getDefaultCharset();
        }
        return encoding;
    }

    public Charset getEncodingCharset() {
        if (_encoding != null) {
            return Charset.forName(_encoding);
        }
        return null;
    }

    public void setCharset(Charset charset) {
        if (charset == null) {
            _encoding = null;
            return;
        }
        if (_encoding != null) {
            Charset currentCharset = Charset.forName(_encoding);
            if (currentCharset.equals(charset)) {
                return;
            }
        }
        _encoding = charset.name();
    }

    public boolean isNotXmlText() {
        return !ValueUtils.equalObjects(textType, TextType.XML);
    }
    
    public int getHeaderRowCount() {
        if (headerRowCount != null) {
            return headerRowCount.intValue();
        }
        else {
            return containsHeaderRow ? 1 : 0;
        }
    }
    
    public void setHeaderRowCount(int rowCount) {
        headerRowCount = rowCount;
        containsHeaderRow = rowCount > 0;
    }

    @Override
    public Collection<URL> getUrls() {
        Resource location = getPath();
        if (location == null) {
            return Collections.emptySet();
        }
        else {
            return Collections.singleton(location.toUrl());
        }
    }

    @Override
    public void mapUrl(URL replace, URL with) {
        if (replace == null || with == null) {
            throw new IllegalStateException();
        }
        Resource location = getPath();
        if (location == null) {
            throw new IllegalStateException();
        }
        if (!ValueUtils.equalObjects(replace, location.toUrl())) {
            throw new IllegalStateException();
        }
        setResource(ResourceLoader2.fromUrl(with));
    }

    @Override
    protected final Boolean isDefaultSelected() {
        return Boolean.TRUE;
    }

    public int getFirstRow() {
        if (headerRowCount == 0) {
            return -1;
        }
        else {
            return skipFirstRowsCount + 1;
        }
    }

    public int getLastHeaderRow() {
        if (headerRowCount == 0) {
            return -1;
        }
        else {
            return getFirstRow() + headerRowCount - 1;
        }
    }

    public int getFirstDataRow() {
        if (getFirstRow() == -1) {
            return dataRowsToSkip + 1;
        }
        else {
            return getLastHeaderRow() + dataRowsToSkip + 1;
        }
    }

    public int getLastDataRow() {
        if (dataRowsToRead == null) {
            return -1;
        }
        else {
            return getFirstDataRow() + dataRowsToRead - 1;
        }
    }

    public void setFirstAndLastRow(int firstRow, int lastRow) {
        if (firstRow == -1) {
            setHeaderRowCount(0);
            skipFirstRowsCount = 0;
        }
        else {
            setHeaderRowCount(lastRow - firstRow + 1);
            skipFirstRowsCount = firstRow - 1;
        }
    }

    public void setDataRowRange(int firstDataRow, int lastDataRow) {
        int firstRow = getFirstRow();
        int lastRow = getLastHeaderRow();
        if (firstRow == -1) {
            dataRowsToSkip = firstDataRow - 1;
        }
        else {
            dataRowsToSkip = firstDataRow - lastRow - 1;
        }
        if (lastDataRow == -1) {
            dataRowsToRead = null;
        }
        else {
            dataRowsToRead = lastDataRow - firstDataRow + 1;
        }
    }

    public void executeWith(TaskNode node, ResourceHandle context, DataTable2 ctx) throws Exception {
        Executable resolver = ResolverRegistry.findProviderForced(this, context.getStatus().refreshActive());
        if (resolver == null) {
            throw new CodedException(encodedStrings[12]);
        }
        resolver.execute(this, ctx, node, context);
    }

    /** The source that downloads this source's content: a copy of it, whose resource the download is written to (see {@link #resolveResource}). */
    public com.quarelia.bean.Bean getContentSource() {
        return duplicate();
    }

    public Resource resolveResource(TaskNode parent, ResourceHandle context, Resource handleResource, DataTable2 ctx) throws Exception {
        if (parent != null) {
            parent.setMessage(Messages.lookupLabel(encodedStrings[15]));
        }

        TaskNode downloadNode = parent != null ? parent.addChild(Messages.lookupLabel(encodedStrings[6])) : null;
        FileDataSource downloader = (FileDataSource)getContentSource();
        String extension = getExtension();
        if (extension == null) {
            if (handleResource != null) {
                extension = handleResource.getExtension();
            }
        }
        Resource tmp = ResourceLoader2.createTemp(extension);
        downloader.setResource(tmp);

        AbstractResourceHandler downloaderResolver = downloader.derive(context.getStatus().refreshActive());
        if (downloaderResolver == null) {
            throw new CodedException(encodedStrings[9]);
        }

        if (handleResource != null && !isNotViewExport()) {
            if (handleResource.isReachable(1000)) {
                handleResource.copyTo(tmp, null, true);
            }
        }
        if (downloadNode != null) {
            downloadNode.start();
        }
        downloader.executeWith(parent, context, ctx);
        return tmp;
    }

    public boolean isNotViewExport() {
        return omniExportConfig == null || omniExportConfig.viewConfigType != 1;
    }

    public String getExtension() {
        if (extensionWhenNoLocation != null) {
            return extensionWhenNoLocation;
        }
        else if (extensionOverride != null) {
            return extensionOverride;
        }
        else if (hasLocation()) {
            return getLocation().getFileExtension();
        }
        else {
            return null;
        }
    }

    public boolean hasExtensionIn(String ... candidates) {
        String extension = getExtension();
        return ResourceUtils.matchesAny(extension, candidates);
    }

    @Override
    protected String getDefaultName() {
        if (local != null) {
            if (local.booleanValue()) {
                return Messages.lookupLabel(encodedStrings[5]);
            }
            else {
                return Messages.lookupLabel(encodedStrings[16]);
            }
        }
        return super.getDefaultName();
    }

    @Override
    public boolean isAvailable() {
        String extension = getExtension();
        return extension != null && FileExtensions.matchesAny(extension);
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean obj, NullResultPolicy filterForNested) {
        if (!super.isEqualTo(obj, filterForNested)) {
            return false;
        }
        else {
            FileDataSource o = (FileDataSource)obj;
            if (extensionWhenNoLocation == o.extensionWhenNoLocation) {
            }
            else if (extensionWhenNoLocation == null) {
                return false;
            }
            else if (o.extensionWhenNoLocation == null) {
                return false;
            }
            else if (!extensionWhenNoLocation.equals(o.extensionWhenNoLocation)) {
                return false;
            }

            if (extensionOverride == o.extensionOverride) {
            }
            else if (extensionOverride == null) {
                return false;
            }
            else if (o.extensionOverride == null) {
                return false;
            }
            else if (!extensionOverride.equals(o.extensionOverride)) {
                return false;
            }

            if (local == o.local) {
            }
            else if (local == null) {
                return false;
            }
            else if (o.local == null) {
                return false;
            }
            else if (!local.equals(o.local)) {
                return false;
            }

            if (locale == o.locale) {
            }
            else if (locale == null) {
                return false;
            }
            else if (o.locale == null) {
                return false;
            }
            else if (!locale.equals(o.locale)) {
                return false;
            }

            if (_encoding == o._encoding) {
            }
            else if (_encoding == null) {
                return false;
            }
            else if (o._encoding == null) {
                return false;
            }
            else if (!_encoding.equals(o._encoding)) {
                return false;
            }

            if (autoRecogniseDates != o.autoRecogniseDates) {
                return false;
            }

            if (autoRecogniseNumbers != o.autoRecogniseNumbers) {
                return false;
            }

            if (autoConvertToEmpty != o.autoConvertToEmpty) {
                return false;
            }

            if (_separatorChar == o._separatorChar) {
            }
            else if (_separatorChar == null) {
                return false;
            }
            else if (o._separatorChar == null) {
                return false;
            }
            else if (!_separatorChar.equals(o._separatorChar)) {
                return false;
            }

            if (delimiterChar != o.delimiterChar) {
                return false;
            }

            if (skipFirstRowsCount != o.skipFirstRowsCount) {
                return false;
            }

            if (skipEmptyRows == o.skipEmptyRows) {
            }
            else if (skipEmptyRows == null) {
                return false;
            }
            else if (o.skipEmptyRows == null) {
                return false;
            }
            else if (!skipEmptyRows.equals(o.skipEmptyRows)) {
                return false;
            }

            if (headerRowCount == o.headerRowCount) {
            }
            else if (headerRowCount == null) {
                return false;
            }
            else if (o.headerRowCount == null) {
                return false;
            }
            else if (!headerRowCount.equals(o.headerRowCount)) {
                return false;
            }

            if (containsHeaderRow != o.containsHeaderRow) {
                return false;
            }

            if (multiRowHeaderSeparator == o.multiRowHeaderSeparator) {
            }
            else if (multiRowHeaderSeparator == null) {
                return false;
            }
            else if (o.multiRowHeaderSeparator == null) {
                return false;
            }
            else if (!multiRowHeaderSeparator.equals(o.multiRowHeaderSeparator)) {
                return false;
            }

            if (password == o.password) {
            }
            else if (password == null) {
                return false;
            }
            else if (o.password == null) {
                return false;
            }
            else if (!password.equals(o.password)) {
                return false;
            }

            if (legacyFileFromBeforeTxtFileContainsHeaderRowFix != o.legacyFileFromBeforeTxtFileContainsHeaderRowFix) {
                return false;
            }

            if (dataRowsToSkip != o.dataRowsToSkip) {
                return false;
            }

            if (dataRowsToRead == o.dataRowsToRead) {
            }
            else if (dataRowsToRead == null) {
                return false;
            }
            else if (o.dataRowsToRead == null) {
                return false;
            }
            else if (!dataRowsToRead.equals(o.dataRowsToRead)) {
                return false;
            }

            if (LEGACY_xslLocation == o.LEGACY_xslLocation) {
            }
            else if (LEGACY_xslLocation == null) {
                return false;
            }
            else if (o.LEGACY_xslLocation == null) {
                return false;
            }
            else if (!LEGACY_xslLocation.equals(o.LEGACY_xslLocation)) {
                return false;
            }

            if (LEGACY_xmlParseOptions == o.LEGACY_xmlParseOptions) {
            }
            else if (LEGACY_xmlParseOptions == null) {
                return false;
            }
            else if (o.LEGACY_xmlParseOptions == null) {
                return false;
            }
            else if (!BeanUtils3.equalsNested(LEGACY_xmlParseOptions, o.LEGACY_xmlParseOptions, filterForNested)) {
                return false;
            }

            if (treeParseOptions == o.treeParseOptions) {
            }
            else if (treeParseOptions == null) {
                return false;
            }
            else if (o.treeParseOptions == null) {
                return false;
            }
            else if (treeParseOptions.getClass() != o.treeParseOptions.getClass()) {
                return false;
            }
            else if (!BeanUtils3.equalsNested(treeParseOptions, o.treeParseOptions, filterForNested)) {
                return false;
            }

            if (overlayParseOptions == o.overlayParseOptions) {
            }
            else if (overlayParseOptions == null) {
                return false;
            }
            else if (o.overlayParseOptions == null) {
                return false;
            }
            else if (!BeanUtils3.equalsNested(overlayParseOptions, o.overlayParseOptions, filterForNested)) {
                return false;
            }

            if (textType != o.textType) {
                return false;
            }

            if (useHarmonisedDefaultFieldName != o.useHarmonisedDefaultFieldName) {
                return false;
            }

            if (omniExportConfig == o.omniExportConfig) {
            }
            else if (omniExportConfig == null) {
                return false;
            }
            else if (o.omniExportConfig == null) {
                return false;
            }
            else if (!BeanUtils3.equalsNested(omniExportConfig, o.omniExportConfig, filterForNested)) {
                return false;
            }

            if (fixedWidthBreakpoints == o.fixedWidthBreakpoints) {
            }
            else if (fixedWidthBreakpoints == null) {
                return false;
            }
            else if (o.fixedWidthBreakpoints == null) {
                return false;
            }
            else if (!BeanUtils3.equalsNested(fixedWidthBreakpoints, o.fixedWidthBreakpoints, filterForNested)) {
                return false;
            }

            if (fixedWidthTabLength != o.fixedWidthTabLength) {
                return false;
            }

            if (columnIndexes == o.columnIndexes) {
            }
            else if (columnIndexes == null) {
                return false;
            }
            else if (o.columnIndexes == null) {
                return false;
            }
            else if (!BeanUtils3.equalsNested(columnIndexes, o.columnIndexes, filterForNested)) {
                return false;
            }

            if (columnNames == o.columnNames) {
            }
            else if (columnNames == null) {
                return false;
            }
            else if (o.columnNames == null) {
                return false;
            }
            else if (!BeanUtils3.equalsNested(columnNames, o.columnNames, filterForNested)) {
                return false;
            }

            if (missingFieldPrefix == o.missingFieldPrefix) {
            }
            else if (missingFieldPrefix == null) {
                return false;
            }
            else if (o.missingFieldPrefix == null) {
                return false;
            }
            else if (!missingFieldPrefix.equals(o.missingFieldPrefix)) {
                return false;
            }

            if (recalculateFormulas == o.recalculateFormulas) {
            }
            else if (recalculateFormulas == null) {
                return false;
            }
            else if (o.recalculateFormulas == null) {
                return false;
            }
            else if (!recalculateFormulas.equals(o.recalculateFormulas)) {
                return false;
            }

            if (refreshBehaviour == o.refreshBehaviour) {
            }
            else if (refreshBehaviour == null) {
                return false;
            }
            else if (o.refreshBehaviour == null) {
                return false;
            }
            else if (!refreshBehaviour.equals(o.refreshBehaviour)) {
                return false;
            }

            if (pstFields == o.pstFields) {
            }
            else if (pstFields == null) {
                return false;
            }
            else if (o.pstFields == null) {
                return false;
            }
            else if (!BeanUtils3.equalsNested(pstFields, o.pstFields, filterForNested)) {
                return false;
            }

            if (pstMaxMessages != o.pstMaxMessages) {
                return false;
            }

            if (pstMessageDatePeriod == o.pstMessageDatePeriod) {
            }
            else if (pstMessageDatePeriod == null) {
                return false;
            }
            else if (o.pstMessageDatePeriod == null) {
                return false;
            }
            else {
                return BeanUtils3.equalsNested(pstMessageDatePeriod, o.pstMessageDatePeriod, filterForNested);
            }
        }

        return true;
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean obj) {
        if (!super.isEqualTo(obj)) {
            return false;
        }
        else {
            FileDataSource o = (FileDataSource)obj;
            if (extensionWhenNoLocation == o.extensionWhenNoLocation) {
            }
            else if (extensionWhenNoLocation == null) {
                return false;
            }
            else if (o.extensionWhenNoLocation == null) {
                return false;
            }
            else if (!extensionWhenNoLocation.equals(o.extensionWhenNoLocation)) {
                return false;
            }

            if (extensionOverride == o.extensionOverride) {
            }
            else if (extensionOverride == null) {
                return false;
            }
            else if (o.extensionOverride == null) {
                return false;
            }
            else if (!extensionOverride.equals(o.extensionOverride)) {
                return false;
            }

            if (local == o.local) {
            }
            else if (local == null) {
                return false;
            }
            else if (o.local == null) {
                return false;
            }
            else if (!local.equals(o.local)) {
                return false;
            }

            if (locale == o.locale) {
            }
            else if (locale == null) {
                return false;
            }
            else if (o.locale == null) {
                return false;
            }
            else if (!locale.equals(o.locale)) {
                return false;
            }

            if (_encoding == o._encoding) {
            }
            else if (_encoding == null) {
                return false;
            }
            else if (o._encoding == null) {
                return false;
            }
            else if (!_encoding.equals(o._encoding)) {
                return false;
            }

            if (autoRecogniseDates != o.autoRecogniseDates) {
                return false;
            }

            if (autoRecogniseNumbers != o.autoRecogniseNumbers) {
                return false;
            }

            if (autoConvertToEmpty != o.autoConvertToEmpty) {
                return false;
            }

            if (_separatorChar == o._separatorChar) {
            }
            else if (_separatorChar == null) {
                return false;
            }
            else if (o._separatorChar == null) {
                return false;
            }
            else if (!_separatorChar.equals(o._separatorChar)) {
                return false;
            }

            if (delimiterChar != o.delimiterChar) {
                return false;
            }

            if (skipFirstRowsCount != o.skipFirstRowsCount) {
                return false;
            }

            if (skipEmptyRows == o.skipEmptyRows) {
            }
            else if (skipEmptyRows == null) {
                return false;
            }
            else if (o.skipEmptyRows == null) {
                return false;
            }
            else if (!skipEmptyRows.equals(o.skipEmptyRows)) {
                return false;
            }

            if (headerRowCount == o.headerRowCount) {
            }
            else if (headerRowCount == null) {
                return false;
            }
            else if (o.headerRowCount == null) {
                return false;
            }
            else if (!headerRowCount.equals(o.headerRowCount)) {
                return false;
            }

            if (containsHeaderRow != o.containsHeaderRow) {
                return false;
            }

            if (multiRowHeaderSeparator == o.multiRowHeaderSeparator) {
            }
            else if (multiRowHeaderSeparator == null) {
                return false;
            }
            else if (o.multiRowHeaderSeparator == null) {
                return false;
            }
            else if (!multiRowHeaderSeparator.equals(o.multiRowHeaderSeparator)) {
                return false;
            }

            if (password == o.password) {
            }
            else if (password == null) {
                return false;
            }
            else if (o.password == null) {
                return false;
            }
            else if (!password.equals(o.password)) {
                return false;
            }

            if (legacyFileFromBeforeTxtFileContainsHeaderRowFix != o.legacyFileFromBeforeTxtFileContainsHeaderRowFix) {
                return false;
            }

            if (dataRowsToSkip != o.dataRowsToSkip) {
                return false;
            }

            if (dataRowsToRead == o.dataRowsToRead) {
            }
            else if (dataRowsToRead == null) {
                return false;
            }
            else if (o.dataRowsToRead == null) {
                return false;
            }
            else if (!dataRowsToRead.equals(o.dataRowsToRead)) {
                return false;
            }

            if (LEGACY_xslLocation == o.LEGACY_xslLocation) {
            }
            else if (LEGACY_xslLocation == null) {
                return false;
            }
            else if (o.LEGACY_xslLocation == null) {
                return false;
            }
            else if (!LEGACY_xslLocation.equals(o.LEGACY_xslLocation)) {
                return false;
            }

            if (LEGACY_xmlParseOptions == o.LEGACY_xmlParseOptions) {
            }
            else if (LEGACY_xmlParseOptions == null) {
                return false;
            }
            else if (o.LEGACY_xmlParseOptions == null) {
                return false;
            }
            else if (!LEGACY_xmlParseOptions.isEqualTo((Bean) o.LEGACY_xmlParseOptions)) {
                return false;
            }

            if (treeParseOptions == o.treeParseOptions) {
            }
            else if (treeParseOptions == null) {
                return false;
            }
            else if (o.treeParseOptions == null) {
                return false;
            }
            else if (treeParseOptions.getClass() != o.treeParseOptions.getClass()) {
                return false;
            }
            else if (!treeParseOptions.isEqualTo((Bean) o.treeParseOptions)) {
                return false;
            }

            if (overlayParseOptions == o.overlayParseOptions) {
            }
            else if (overlayParseOptions == null) {
                return false;
            }
            else if (o.overlayParseOptions == null) {
                return false;
            }
            else if (!overlayParseOptions.isEqualTo((Bean) o.overlayParseOptions)) {
                return false;
            }

            if (textType != o.textType) {
                return false;
            }

            if (useHarmonisedDefaultFieldName != o.useHarmonisedDefaultFieldName) {
                return false;
            }

            if (omniExportConfig == o.omniExportConfig) {
            }
            else if (omniExportConfig == null) {
                return false;
            }
            else if (o.omniExportConfig == null) {
                return false;
            }
            else if (!omniExportConfig.isEqualTo((Bean) o.omniExportConfig)) {
                return false;
            }

            if (fixedWidthBreakpoints == o.fixedWidthBreakpoints) {
            }
            else if (fixedWidthBreakpoints == null) {
                return false;
            }
            else if (o.fixedWidthBreakpoints == null) {
                return false;
            }
            else if (!BeanUtils3.equalsPlain(fixedWidthBreakpoints, o.fixedWidthBreakpoints)) {
                return false;
            }

            if (fixedWidthTabLength != o.fixedWidthTabLength) {
                return false;
            }

            if (columnIndexes == o.columnIndexes) {
            }
            else if (columnIndexes == null) {
                return false;
            }
            else if (o.columnIndexes == null) {
                return false;
            }
            else if (!BeanUtils3.equalsPlain(columnIndexes, o.columnIndexes)) {
                return false;
            }

            if (columnNames == o.columnNames) {
            }
            else if (columnNames == null) {
                return false;
            }
            else if (o.columnNames == null) {
                return false;
            }
            else if (!BeanUtils3.equalsPlain(columnNames, o.columnNames)) {
                return false;
            }

            if (missingFieldPrefix == o.missingFieldPrefix) {
            }
            else if (missingFieldPrefix == null) {
                return false;
            }
            else if (o.missingFieldPrefix == null) {
                return false;
            }
            else if (!missingFieldPrefix.equals(o.missingFieldPrefix)) {
                return false;
            }

            if (recalculateFormulas == o.recalculateFormulas) {
            }
            else if (recalculateFormulas == null) {
                return false;
            }
            else if (o.recalculateFormulas == null) {
                return false;
            }
            else if (!recalculateFormulas.equals(o.recalculateFormulas)) {
                return false;
            }

            if (refreshBehaviour == o.refreshBehaviour) {
            }
            else if (refreshBehaviour == null) {
                return false;
            }
            else if (o.refreshBehaviour == null) {
                return false;
            }
            else if (!refreshBehaviour.equals(o.refreshBehaviour)) {
                return false;
            }

            if (pstFields == o.pstFields) {
            }
            else if (pstFields == null) {
                return false;
            }
            else if (o.pstFields == null) {
                return false;
            }
            else if (!BeanUtils3.equalsPlain(pstFields, o.pstFields)) {
                return false;
            }

            if (pstMaxMessages != o.pstMaxMessages) {
                return false;
            }

            if (pstMessageDatePeriod == o.pstMessageDatePeriod) {
            }
            else if (pstMessageDatePeriod == null) {
                return false;
            }
            else if (o.pstMessageDatePeriod == null) {
                return false;
            }
            else {
                return pstMessageDatePeriod.isEqualTo((Bean) o.pstMessageDatePeriod);
            }
        }

        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (extensionWhenNoLocation == null ? 0 : extensionWhenNoLocation.hashCode());
        result = 31 * result + (extensionOverride == null ? 0 : extensionOverride.hashCode());
        result = 31 * result + (local == null ? 0 : local.hashCode());
        result = 31 * result + (locale == null ? 0 : locale.hashCode());
        result = 31 * result + (_encoding == null ? 0 : _encoding.hashCode());
        result = 31 * result + (autoRecogniseDates ? 1231 : 1237);
        result = 31 * result + (autoRecogniseNumbers ? 1231 : 1237);
        result = 31 * result + (autoConvertToEmpty ? 1231 : 1237);
        result = 31 * result + (_separatorChar == null ? 0 : _separatorChar.hashCode());
        result = 31 * result + delimiterChar;
        result = 31 * result + skipFirstRowsCount;
        result = 31 * result + (skipEmptyRows == null ? 0 : skipEmptyRows.hashCode());
        result = 31 * result + (headerRowCount == null ? 0 : headerRowCount.hashCode());
        result = 31 * result + (containsHeaderRow ? 1231 : 1237);
        result = 31 * result + (multiRowHeaderSeparator == null ? 0 : multiRowHeaderSeparator.hashCode());
        result = 31 * result + (password == null ? 0 : password.hashCode());
        result = 31 * result + (legacyFileFromBeforeTxtFileContainsHeaderRowFix ? 1231 : 1237);
        result = 31 * result + dataRowsToSkip;
        result = 31 * result + (dataRowsToRead == null ? 0 : dataRowsToRead.hashCode());
        result = 31 * result + (LEGACY_xslLocation == null ? 0 : LEGACY_xslLocation.hashCode());
        result = 31 * result + (LEGACY_xmlParseOptions == null ? 0 : LEGACY_xmlParseOptions.hashCode());
        result = 31 * result + (treeParseOptions == null ? 0 : treeParseOptions.hashCode());
        result = 31 * result + (overlayParseOptions == null ? 0 : overlayParseOptions.hashCode());
        result = 31 * result + (textType == null ? 0 : textType.ordinal());
        result = 31 * result + (useHarmonisedDefaultFieldName ? 1231 : 1237);
        result = 31 * result + (omniExportConfig == null ? 0 : omniExportConfig.hashCode());
        result = 31 * result + Arrays.hashCode(fixedWidthBreakpoints);
        result = 31 * result + fixedWidthTabLength;
        result = 31 * result + Arrays.hashCode(columnIndexes);
        result = 31 * result + (columnNames == null ? 0 : BeanUtils3.hashArray(columnNames));
        result = 31 * result + (missingFieldPrefix == null ? 0 : missingFieldPrefix.hashCode());
        result = 31 * result + (recalculateFormulas == null ? 0 : recalculateFormulas.hashCode());
        result = 31 * result + (refreshBehaviour == null ? 0 : refreshBehaviour.hashCode());
        result = 31 * result + (pstFields == null ? 0 : BeanUtils3.hashArray(pstFields));
        result = 31 * result + pstMaxMessages;
        result = 31 * result + (pstMessageDatePeriod == null ? 0 : pstMessageDatePeriod.hashCode());
        return result;
    }

    private static int[] sharedIndexes;
    private static final String[] encodedStrings;
    static {
        String[] decoded = new String[20];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        setSharedIndexes((int[])null);
        char chunkLength = '\u0007';
        int offset = -1;
        int key = 100;
        boolean secondBlock = false;
        // Each chunk is preceded by its length; the two blocks use different keys.
        if (data.length() != 0) while (true) {
            offset++;
            char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            do {
                int mask;
                switch (pos % 7) {
                    case 0:
                        mask = 56;
                        break;
                    case 1:
                        mask = 15;
                        break;
                    case 2:
                        mask = 117;
                        break;
                    case 3:
                        mask = 118;
                        break;
                    case 4:
                        mask = 15;
                        break;
                    case 5:
                        mask = 65;
                        break;
                    default:
                        mask = 73;
                        break;
                }
                chars[pos] = (char)(chars[pos] ^ (key ^ mask));
                pos++;
            } while (pos < chars.length);
            decoded[count++] = new String(chars).intern();
            offset += chunkLength;
            if (offset < dataLength) {
                chunkLength = data.charAt(offset);
                continue;
            }
            if (secondBlock) {
                break;
            }
            data = "";
            dataLength = "".length();
            chunkLength = '\u0003';
            offset = -1;
            key = 71;
            secondBlock = true;
        }
        encodedStrings = decoded;
        Main_recognised_init();
    }
    
    private static void Main_recognised_init() {
        (FileDataSource.recognisedNames = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER)).add(ResourceStrings.getCurrentText());
        FileDataSource.recognisedNames.add(FileDataSource.encodedStrings[13]);
        FileDataSource.recognisedNames.add(Messages.lookup(FileDataSource.encodedStrings[2]));
        FileDataSource.recognisedNames.add(Messages.lookup(FileDataSource.encodedStrings[0]));
        FileDataSource.recognisedNames.add(Messages.lookup(FileDataSource.encodedStrings[11]));
        FileDataSource.recognisedNames.add(Messages.lookup(FileDataSource.encodedStrings[17]));
        FileDataSource.recognisedNames.add(FileDataSource.encodedStrings[7]);
        FileDataSource.recognisedNames.add(FileDataSource.encodedStrings[19]);
        FileDataSource.recognisedNames.add(FileDataSource.encodedStrings[14]);
        FileDataSource.recognisedNames.add(FileDataSource.encodedStrings[18]);
        FileDataSource.recognisedNames.add("");
        FileDataSource.recognisedNames.add(FileDataSource.encodedStrings[4]);
    }
    
    public static void setSharedIndexes(final int[] sharedIndexes) {
        FileDataSource.sharedIndexes = sharedIndexes;
    }
    
    public static int[] getSharedIndexes() {
        return FileDataSource.sharedIndexes;
    }
}
