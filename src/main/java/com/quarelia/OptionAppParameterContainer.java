package com.quarelia;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.jdom2.Element;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BeanProperty;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ApiHidden;
import com.quarelia.bean.restapi.FieldOnlyMarker;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.WrappedException;

@TypeInfo(api = "AppParametersApi", value = "OptionAppParameterContainer")
@BeanOptions(serialization = Visibility.INCLUDE, deserialization = Visibility.INCLUDE)
public class OptionAppParameterContainer extends ReflectiveBean {

    @BeanProperty
    @FieldTagThree
    @FieldOnlyMarker
    @ApiHidden
    public HashMap<String, String> optionToParamNameMapping;

    private static int[] sharedInts;
    private static final String[] strTable;

    public OptionAppParameterContainer() {
        optionToParamNameMapping = new HashMap<>();
    }

    public void applyOptions(Map<String, String> options, ParamRegistry registry, ObjectFieldVisitor visitor) {
    }

    @Override
    public void loadFromElement(SerializerOptions options, Element element) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        int flag = RunFlags.getFlags();
        super.loadFromElement(options, element);

        try {

            // Each key is a path of field names; it is followed through the
            // nested beans and rewritten in the mapping when a field name has
            // to be adapted.
            keys:
            for (String name : new ArrayList<>(optionToParamNameMapping.keySet())) {
                String[] fields = name.split("");

                Bean obj = this;
                Field field = null;
                for (int index = 0; index < fields.length; index++) {
                    String fieldname = fields[index];

                    if (!(obj != null)) {
                        System.err.println(strTable[3] + name + strTable[6] + getClass());
                        if (flag != 0) break;
                    }
                    field = BeanUtils3.findField(obj.getClass(), fieldname);

                    // If no field has this name, a FieldValueConverter field
                    // of the bean may offer an alternative name.
                    if (!(field != null)) {
                        for (Field f2 : BeanUtils3.getField(obj.getClass())) {
                            Object o = obj.getFieldValue(f2);
                            if (o instanceof FieldValueConverter) {
                                String alternative = ((FieldValueConverter) o).convert(obj, f2, fieldname);
                                if (alternative != null) {
                                    fieldname = alternative;
                                    field = BeanUtils3.findField(obj.getClass(), fieldname);

                                    // Replace the key in the mapping with the adapted name.
                                    String value = optionToParamNameMapping.remove(name);
                                    fields[index] = fieldname;
                                    String oldname = name;
                                    name = String.join("", fields);
                                    System.err.println(strTable[1] + oldname + strTable[7] + name + strTable[4] + getClass() + strTable[2]);
                                    optionToParamNameMapping.put(name, value);

                                    if (flag != 0) continue keys;
                                }
                            }
                            if (flag == 0) break;
                        }
                    }
                    if (!(field != null)) {
                        System.err.println(strTable[0] + name + strTable[4] + getClass());
                        if (flag != 0) break;
                    }

                    Object val = obj.getFieldValue(field);
                    if (val instanceof Bean) {
                        obj = (Bean) val;
                        if (flag == 0) {
                            obj = null;
                        }
                    } else {
                        obj = null;
                    }
                    if (flag == 0) return;
                }
                if (flag == 0) return;
            }
        } catch (WrappedException wrappedexc) {
            throw wrappedexc;
        } catch (Throwable exc) {
            ErrorReporter2.report(exc, strTable[5]);
        }
    }





    @MethodAnnotation
    @Override
    public boolean matchesNested(Bean obj, NullResultPolicy filterForNested) {
        OptionAppParameterContainer other = (OptionAppParameterContainer) obj;
        HashMap two = other.optionToParamNameMapping;
        HashMap one = this.optionToParamNameMapping;

        return ((one == two) || (
                    (one != null) && (two != null) && 
                    (one.getClass() == two.getClass()) && 
                    ((BeanUtils3.equalsFieldsFiltered(one, two, filterForNested)))
                 )
               )
            ;
    }




    @MethodAnnotation
    @Override
    public boolean equalsContent(Bean obj) {
        OptionAppParameterContainer other = (OptionAppParameterContainer) obj;
        HashMap two = other.optionToParamNameMapping;
        HashMap one = this.optionToParamNameMapping;

        return ((one == two) || (
                    (one != null) && (two != null) && 
                    (one.getClass() == two.getClass()) && 
                    ((BeanUtils3.equalsFields(one, two)))
                 )
               )
            ;
    }




    @MethodAnnotation
    @Override
    public int hashCode() {
        int hashCode = 1;
        
        hashCode = 31 * hashCode + ((optionToParamNameMapping == null) ? 0 : 
                optionToParamNameMapping.hashCode());
        
        return hashCode;
    }




    public OptionAppParameterContainer(OptionAppParameterContainer copyFrom, ArgumentHolder marker) {
        this.optionToParamNameMapping = (copyFrom.optionToParamNameMapping == null) ? null : 
                ListCopier.copyMap(copyFrom.optionToParamNameMapping);
    }




    @MethodAnnotation
    protected void copyFieldsFrom(OptionAppParameterContainer copyFrom) {
        this.optionToParamNameMapping = (copyFrom.optionToParamNameMapping == null) ? null : 
                ListCopier.copyMap(copyFrom.optionToParamNameMapping);
    }




    @MethodAnnotation
    @Override
    public Bean copy() {
        return new OptionAppParameterContainer(this, null);
    }

    public static void setSharedInts(int[] ia) {
        sharedInts = ia;
    }

    public static int[] getSharedInts() {
        return sharedInts;
    }

    static {
        String[] table = new String[8];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = ',';
        int[] shared = new int[3];
        int pos = -1;
        setSharedInts(shared);

        // The string table is stored in two length-prefixed blocks, each
        // entry masked with the block's seed and a 7-step key.
        int seed = 108;
        boolean secondBlock = false;
        if (dataLength > 0) while (true) {
            pos++;
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 103;
                        break;
                    case 1:
                        mask = 27;
                        break;
                    case 2:
                        mask = 81;
                        break;
                    case 3:
                        mask = 81;
                        break;
                    case 4:
                        mask = 61;
                        break;
                    case 5:
                        mask = 87;
                        break;
                    default:
                        mask = 75;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (seed ^ mask));
                index++;
            } while (index < chars.length);
            table[count++] = new String(chars).intern();

            if ((pos += chunkLength) < dataLength) {
                chunkLength = data.charAt(pos);
                continue;
            }
            if (secondBlock) {
                break;
            }
            data = "";
            dataLength = "".length();
            chunkLength = '\u0004';
            pos = -1;
            seed = 71;
            secondBlock = true;
        }
        strTable = table;
    }
}
