package com.quarelia.util;

import com.quarelia.bean.Bean;
import com.quarelia.bean.StatefulEditable;

import java.awt.Color;
import java.io.StringWriter;
import java.lang.reflect.Array;
import java.util.BitSet;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class ObjectDumper {
    
    private static final StringWriter output;
    private static final String[] strings;
    
    
    public static String identify (final Object o) {
        if (o == null) { return strings[0]; }
        else return (typeName(o) + "" + Integer.toHexString(System.identityHashCode(o))); }
    
    
    
    public static void dump (final String indent, final Object o) { dump(null, indent, o); }
    
    public static void dump (final String prefix1, final String indent, final Object o) {
        dumpValue(prefix1, indent, o, false); }
    
    
    public static void dumpDeep (final String prefix1, final String indent, final Object o) {
        dumpValue(prefix1, indent, o, true); }
    
    
    private static void dumpValue(final String prefix1, final String indent, final Object o, final boolean deep) {
        
        String prefix = prefix1;
        try { 
            if (prefix == null) { prefix = ""; }
            
            final String indent1 = ((indent == null) ? "" : (indent + strings[9]));
            final String prefix1I = (prefix + indent1);
            
            if (o == null) { writeLine(prefix1I + strings[10]); return; }
            
            if (o instanceof LineSink) {
                writeLine(prefix1I + identify(o) + "");
                ((LineSink) o).accept(prefix + strings[6]);
                return; }
            
            
            
            if (o.getClass().isPrimitive() || (o instanceof String) || (o instanceof Boolean) || (o instanceof Byte) || (o instanceof Short) || (o instanceof Integer) || (o instanceof Long) || (o instanceof Float) || (o instanceof Double) || (o instanceof Date) || (o instanceof Enum<?>) || (o instanceof Class) || (o instanceof Color)) {
                
                if (o instanceof String) { writeLine(prefix1I + "" + o + ""); }
                else writeLine(prefix1I + o);
                return; }
            
            
            
            if (o.getClass().isArray()) {
                final int n = Array.getLength(o);
                writeLine(prefix1I + simpleTypeName(o.getClass().getComponentType()) + "" + n + "");
                if (deep) {
                    for (int i = 0; i < n; i ++) {
                        final Object item = Array.get(o, i);
                        dump(prefix + strings[3], "" + i, item); } }
                return; }
            
            
            
            if (o instanceof List<?>) {
                final List<?> list = ((List<?>) o);
                final int n = list.size();
                writeLine(prefix1I + typeName(o) + strings[2] + n);
                if (deep) {
                    for (int i = 0; i < n; i ++) {
                        final Object item = list.get(i);
                        dump(prefix + strings[3], "" + i, item); } }
                return; }
            
            
            
            if (o instanceof Collection<?>) {
                final Collection<?> c = ((Collection<?>) o);
                final int n = c.size();
                writeLine(prefix1I + typeName(o) + strings[5] + n);
                if (deep) {
                    for (final Object item : c) {
                        dump(prefix + strings[3], null, item); } }
                return; }
            
            
            
            if (o instanceof Map<?, ?>) {
                final String typeName = typeName(o);
                
                final Map<?, ?> map = ((Map<?, ?>) o);
                final int n = map.size();
                writeLine(prefix1I + typeName + strings[5] + n);
                if (deep) {
                    for (final Map.Entry<?, ?> entry : map.entrySet()) {
                        dump(prefix + strings[3], strings[4], entry.getKey());
                        dump(prefix + strings[3], strings[8], entry.getValue()); } }
                return; }
            
            
            
            if (o instanceof BitSet) {
                final BitSet bitSet = ((BitSet) o);
                final int n = bitSet.cardinality();
                writeLine(prefix1I + strings[1] + n);
                return; }
            
            
            
            if (o instanceof Bean) {
                final Bean bean;
                if (o instanceof HashedValue) {
                    bean = (Bean) ((HashedValue) o).self(); }
                else if (o instanceof StatefulEditable) {
                    // The copy, not the original, is reset before it is described.
                    final Object copy = ((Bean) o).copy();
                    ((StatefulEditable) copy).reset();
                    bean = (Bean) copy; }
                else { bean = (Bean) o; }
                
                writeLine(prefix1I + bean.describeFields());
                return; }
            
            
            
            writeLine(prefix1I + identify(o) + strings[7]); }
        
        catch (final Exception ex) { ErrorLogger.printAndReport(ex); }
        
    }
    
    private static void writeLine (final String s) {
        output.write(s + "\n");
        System.err.println (s); }
    
    private static String typeName (final Object object) {
        if (object == null) { return strings[0]; }
        else return simpleTypeName(object.getClass()); }
    
    private static String simpleTypeName (final Class<?> clazz) {
        if (clazz == null) { return strings[0]; }
        else {
            final String value = clazz.getSimpleName();
            if ((value == null) || (value.length() == 0)) { return clazz.getName(); }
            else return value; } }
    
    
    // Decodes the string table, stored as two packed blocks of length-prefixed chunks.
    static {
        final String[] table = new String[11];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '\u0004';
        int offset = -1;
        int key = 90;
        boolean lastBlock = false;
        while (!packed.isEmpty()) {
            offset ++;
            final char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            do {
                final int mask;
                switch (pos % 7) {
                    case 0: mask = 51; break;
                    case 1: mask = 66; break;
                    case 2: mask = 124; break;
                    case 3: mask = 76; break;
                    case 4: mask = 94; break;
                    case 5: mask = 21; break;
                    default: mask = 6; break; }
                chars[pos] = (char) (chars[pos] ^ (key ^ mask));
                pos ++; }
            while (pos < chars.length);
            table[count ++] = new String(chars).intern();
            offset += chunkLength;
            if (offset < packedLength) {
                chunkLength = packed.charAt(offset);
                continue; }
            if (lastBlock) { break; }
            packed = "";
            packedLength = packed.length();
            chunkLength = '\u0002';
            offset = -1;
            key = 75;
            lastBlock = true; }
        
        strings = table;
        output = ErrorReporter2.logWriter;
    }
    
    
    private static Exception wrap(final Exception exception) { return exception; }
    
}
