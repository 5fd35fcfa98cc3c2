package com.quarelia;

import com.quarelia.datamodel.Descriptor;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.quarelia.bean.BeanXml;
import com.quarelia.util.CodedException;
import com.quarelia.util.LocalizedException2;
import com.quarelia.util.CollectionUtils2;

import org.jdom2.CDATA;
import org.jdom2.Element;

/**
 * The XML for formulas
 */
public class FormulaXml {

    static private final String kindValueB;
    static private final String kindValueA;
    static private final String kindValueC;
    static private final String kindValueH;
    static private final String nameAttribute;
    static private final String kindAttribute;
    static private final String sectionElementName;
    static private final String formulaElementName;
    static private final String rootElementName;
    static private final String tableElementName;

    public static void writeXml(OutputStream os, DataTable2 context, List<String> limitParamNames) throws IOException {
        Element root = newRootElement();

        DataTable data = context.getData();

        for (int colIndex = 0; colIndex < context.getColumnCount(); colIndex++) {
            final String paramName = context.getColumnName(colIndex);
            final boolean limitThisParam = limitParamNames != null && !CollectionUtils2.containsIgnoreCase(limitParamNames, paramName, true);
            appendParameter(root, context, colIndex, limitThisParam, null);
        }

        for (Descriptor constantHolder : data.getConstants()) {
            appendConstant(root, constantHolder);
        }

        BeanXml.createOutputter(false).output(BeanXml.elementToDocument(root, false), os);
    }

    public static Element newRootElement() {
        Element root = new Element(texts[10]);
        root.addContent(texts[7]);
        return root;
    }

    public static void appendParameter(Element formulaRoot, DataTable2 context, int paramIndex, boolean limitThisParam, Map<String, String> extraAttrs) {
        final DataTable data = context.getData();
        final String paramName = context.getColumnName(paramIndex);

        Element e;
        if (!data.hasFormula(paramIndex) || limitThisParam) {
            e = new Element(texts[25]);
        } else {
            e = new Element(texts[6]);
            final String formulaSource = data.getFormula(paramIndex);
            e.addContent(new CDATA(texts[1] + formulaSource + texts[26]));
        }
        e.setAttribute(texts[13], paramName);

        if (context.isFlagged(paramIndex)) {
            e.setAttribute(texts[19], texts[8]);
        } else if (context.isKindPrimary(paramIndex)) {
            e.setAttribute(texts[17], texts[23]);
        } else if (context.isKindSecondary(paramIndex)) {
            e.setAttribute(texts[17], texts[16]);
        } else {
            e.setAttribute(texts[17], texts[2]);
        }

        if (null != extraAttrs) {
            for (final Iterator<?> i = extraAttrs.keySet().iterator(); i.hasNext(); ) {
                final String key = (String) i.next();
                e.setAttribute(key, extraAttrs.get(key));
            }
        }

        formulaRoot.addContent(e);
        formulaRoot.addContent(texts[24]);
    }

    public static void appendConstant(Element root, Descriptor constantHolder) {
        Element e;
        e = new Element(texts[21]);
        e.setAttribute(texts[15], constantHolder.name);
        root.addContent(e);
        root.addContent(texts[14]);
    }

    public static List<FormulaSpec> readFormulas(Element e) throws LocalizedException2 {
        if (e == null || !e.getName().equals(texts[22])) {
            throw new CodedException(texts[4]);
        }

        List<FormulaSpec> formulaSet = new ArrayList<FormulaSpec>();
        for (Iterator<?> i = e.getChildren().iterator(); i.hasNext(); ) {
            Object obj = i.next();
            if (!(obj instanceof Element)) continue;
            Element formulaElement = (Element) obj;
            if (formulaElement.getName().equals(texts[18])) {
                FormulaSpec df = new FormulaSpec();

                String name = formulaElement.getAttributeValue(texts[15]);
                if (null == name) throw new CodedException(texts[12]);
                df.targetName = name;

                String formula = formulaElement.getTextTrim();
                df.formula = formula;

                String kind = formulaElement.getAttributeValue(texts[17]);
                if (null == kind) throw new CodedException(texts[12]);
                if (kind.equals(texts[11]))
                    df.targetColPrefType = Action4.FIRST_KIND;
                else if (kind.equals(texts[3]))
                    df.targetColPrefType = Action4.SECOND_KIND;
                else if (kind.equals(texts[5]))
                    df.targetColPrefType = Action4.THIRD_KIND;
                else if (kind.equals(texts[0]))
                    df.targetColPrefType = Action4.FOURTH_KIND;
                else throw new CodedException(texts[12]);

                formulaSet.add(df);
            } else if (formulaElement.getName().equals(texts[20])) {
                // ignore
            } else if (formulaElement.getName().equals(texts[9])) {
                // ignore
            } else {
                throw new CodedException(texts[12]);
            }
        }
        return formulaSet;
    }

    private static final String[] texts;

    // Decodes the string table from two encoded parts, each with its own key
    static {
        String[] strs = new String[27];
        int currentIndex = 0;
        String theString = "";
        int theStringLen = "".length();
        char partLength = '\u0004';
        int startIndex = -1;
        int key = 112;
        boolean secondPart = false;
        if (theString.length() != 0) while (true) {
            startIndex++;
            char[] sChars = theString.substring(startIndex, startIndex + partLength).toCharArray();
            int i = 0;
            do {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 105;
                        break;
                    case 1:
                        mask = 87;
                        break;
                    case 2:
                        mask = 42;
                        break;
                    case 3:
                        mask = 90;
                        break;
                    case 4:
                        mask = 8;
                        break;
                    case 5:
                        mask = 30;
                        break;
                    default:
                        mask = 72;
                        break;
                }
                sChars[i] = (char) (sChars[i] ^ (key ^ mask));
                i++;
            } while (i < sChars.length);
            strs[currentIndex++] = new String(sChars).intern();
            if ((startIndex += partLength) < theStringLen) {
                partLength = theString.charAt(startIndex);
                continue;
            }
            if (secondPart) {
                break;
            }
            secondPart = true;
            theString = "";
            theStringLen = "".length();
            partLength = '\u000b';
            startIndex = -1;
            key = 120;
        }
        texts = strs;
        kindAttribute = strs[17];
        kindValueB = strs[3];
        kindValueC = strs[5];
        kindValueA = strs[11];
        formulaElementName = strs[18];
        tableElementName = strs[20];
        kindValueH = strs[0];
        nameAttribute = strs[15];
        rootElementName = strs[22];
        sectionElementName = strs[9];
    }

}
