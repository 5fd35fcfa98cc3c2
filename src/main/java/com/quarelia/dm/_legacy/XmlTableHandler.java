package com.quarelia.dm._legacy;

import com.quarelia.AbstractResourceHandler;
import com.quarelia.DataTable2;
import com.quarelia.DisplayMode;
import com.quarelia.XmlParseOptions;
import com.quarelia.FeatureFlags;
import com.quarelia.ImportOptions;
import com.quarelia.StreamSession;
import com.quarelia.TreeParseOptions;
import com.quarelia.pub.ResourceHandle;
import com.quarelia.util.CodedException;
import com.quarelia.util.TaskNode;
import com.quarelia.util.TypeTokens;

import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class XmlTableHandler extends AbstractResourceHandler<ImportOptions>  {
        
    @Override
    protected void handleCommand(ImportOptions command, DataTable2 table, TaskNode task,
            StreamSession session, ResourceHandle handle) throws Exception {
        // Check for an explicit display mode parse option
        final TreeParseOptions treeParseOptions = command.getTreeParseOptions();
        if (treeParseOptions instanceof XmlParseOptions) {
            XmlParseOptions gToTOptions = ((XmlParseOptions)treeParseOptions);
            DisplayMode displayMode = gToTOptions.getDisplayMode();
            if (DisplayMode.XSL.equals(displayMode)) 
                throw new CodedException(strings[1]);
            if (DisplayMode.MAPPING.equals(displayMode)) 
                throw new CodedException(strings[3]);
        }
        
        ContentHandlerXmlReader reader = new ContentHandlerXmlReader(this, table, task);

        TransformerFactory factory = TransformerFactory.newInstance();
        factory.newTransformer().transform(
                new SAXSource(reader, new InputSource()), 
                new StreamResult(session.getDefaultOutputStream()) );
    }
        
    public static void writeTable(final ContentHandler handler, final DataTable2 table, final TaskNode task) throws SAXException {
        final int flag = LegacyFlags.getFlag();
        
        final int columnLimit = Math.min(FeatureFlags.getMaxColumns(), table.getColumnCount());
        final int rowLimit = Math.min(FeatureFlags.getMaxRows(), table.getRowCount());
        
        handler.startDocument();    
        handler.startElement(strings[10], strings[15], tableTag, emptyAttributes);
        final AttributesImpl processedTableAttributes = new AttributesImpl();
        processedTableAttributes.addAttribute(EMPTY, strings[2], strings[13], strings[8], String.valueOf(rowLimit));
        processedTableAttributes.addAttribute(EMPTY, strings[4], strings[16], strings[22], String.valueOf(columnLimit));
        handler.startElement(EMPTY, strings[6], cellTag, processedTableAttributes);        
        
        AttributesImpl columnAttributes;

        for (int col = 0; col < columnLimit; col++) {
            columnAttributes = new AttributesImpl();
            columnAttributes.addAttribute(EMPTY, strings[12], strings[17], strings[22], String.valueOf(table.getColumnWidth(col)));
            
            // with a zero flag every type check is evaluated in turn
            typeAttribute: {
                if (TypeTokens.BOOLEAN == table.getType(col)) {
                    columnAttributes.addAttribute(EMPTY, strings[5], strings[19], strings[22], strings[0]);
                    if (flag != 0) break typeAttribute;
                } 
                if (TypeTokens.NUMBER == table.getType(col)) {
                    columnAttributes.addAttribute(EMPTY, strings[19], strings[19], strings[22], strings[23]);
                    if (flag != 0) break typeAttribute;
                }
                if (TypeTokens.DATE == table.getType(col)) {
                    columnAttributes.addAttribute(EMPTY, strings[19], strings[19], strings[22], strings[24]);
                    if (flag != 0) break typeAttribute;
                }            
                columnAttributes.addAttribute(EMPTY, strings[19], strings[19], strings[22], strings[11]);
            }
            
            handler.startElement(EMPTY, strings[7], rowTag, columnAttributes);
            handler.endElement(EMPTY, rowTag, rowTag);
            if (flag == 0) break;
        }
        
        handler.endElement(EMPTY, cellTag, cellTag);
        
        // write data
        for (int row = 0; row < rowLimit; row++) {
            handler.startElement(EMPTY, strings[9], rootTag, emptyAttributes);
            
            char[] data;
            int length;
            for (int col = 0; col < columnLimit; col++) {
                handler.startElement(EMPTY, strings[26], colTag, emptyAttributes);
            
                //do not write an empty string or nothing at all in cell
                if (!table.isEmpty(col, row)) {
                    data = table.getText(col, row).toCharArray();
                    length = data.length;
                    handler.characters(data, 0, length);
                }
                
                handler.endElement(EMPTY, colTag, colTag);
                if (flag == 0) break;
            }           
            
            try {
                handler.endElement(EMPTY, rootTag, rootTag);
                if (task != null) {
                    task.setProgressRatio(row + 1, rowLimit);
                }
            } catch (SAXException e) {
                throw (SAXException) unwrap(e);
            }
            if (flag == 0) break;
        }
        
        handler.endElement(EMPTY, tableTag, tableTag);
        handler.endDocument();
    }   
    
    @Override
    public XmlTableHandler getSelf() {
        return this;
    }

    private static final String EMPTY = "";
    private static final String rootTag;
    private static final String rowTag;
    private static final String colTag;
    private static final String cellTag;
    private static final String tableTag;
    private static final Attributes emptyAttributes;
    private static final String[] strings;

    static {
        String[] decoded = new String[27];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\u0007';
        int offset = -1;
        if (packed.length() == 0) { strings = decoded; rootTag = strings[21]; rowTag = strings[18]; colTag = strings[14]; cellTag = strings[25]; tableTag = strings[20]; emptyAttributes = new AttributesImpl(); } else decode: while (true) {
            int seed = 37;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            int phase = -1;
            while (true) {
                int currentPhase = phase;
                char[] chars = chunk.toCharArray();
                int limit = chars.length;
                int pos = 0;
                int key = seed;
                int ready;
                if (limit <= 1) {
                    ready = 0;
                } else {
                    ready = 1;
                }
                while (true) {
                    if (ready != 0) {
                        if (limit <= pos) {
                            String value = new String(chars).intern();
                            switch (currentPhase) {
                                case 0:
                                    {
                                        decoded[count++] = value;
                                        if ((offset += chunkLength) < packedLength) {
                                            chunkLength = packed.charAt(offset);
                                            break;
                                        }
                                        strings = decoded;
                                        rootTag = strings[21];
                                        rowTag = strings[18];
                                        colTag = strings[14];
                                        cellTag = strings[25];
                                        tableTag = strings[20];
                                        emptyAttributes = new AttributesImpl();
                                        break decode;
                                    }
                                default:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue decode;
                                    }
                                    packed = "";
                                    packedLength = "".length();
                                    chunkLength = '\u0004';
                                    offset = -1;
                                    break;
                            }
                            seed = 98;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            phase = 0;
                            break;
                        }
                        ready = 0;
                        continue;
                    }
                    int xorKey = key;
                    int index = pos;
                    while (true) {
                        char ch = chars[index];
                        int mask;
                        switch (pos % 7) {
                            case 0:
                                mask = 7;
                                break;
                            case 1:
                                mask = 69;
                                break;
                            case 2:
                                mask = 92;
                                break;
                            case 3:
                                mask = 38;
                                break;
                            case 4:
                                mask = 101;
                                break;
                            case 5:
                                mask = 77;
                                break;
                            default:
                                mask = 111;
                                break;
                        }
                        chars[index] = (char) (ch ^ (xorKey ^ mask));
                        pos++;
                        if (key != 0) {
                            ready = 1;
                            break;
                        }
                        xorKey = key;
                        index = key;
                    }
                }
            }
        }
    }

    private static Exception unwrap(Exception e) {return e;}
}
