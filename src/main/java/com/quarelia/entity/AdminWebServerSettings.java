/*
 * Holds one optional credentials object for an admin web server settings bean. It gives the bean
 * framework its hooks: XML loading, two kinds of equality, hashing and deep copying. After the
 * inherited XML load, loadFromXml gives a hash type to credentials that lack one, so credentials
 * read without a hash type end up as MD5. The copy constructor, copyFields and copy each build a
 * new Credentials from the source rather than sharing it, so edits on a copy do not reach the
 * original.
 */
package com.quarelia.entity;

import com.quarelia.Sentinel;
import com.quarelia.bean.Alias;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.bean.TypeInfo;
import com.quarelia.util.Messages;

import org.jdom2.Element;

@Deprecated
@TypeInfo("adminwebserver")
public class AdminWebServerSettings extends Bean<AdminWebServerSettings>{

    /**
     * Computed once when the class loads, by passing the result of decode to Messages.localize.
     */
    public static final String BEAN_OBJECT_CLASS_DESCRIPTION = Messages.localize(decode(""));
    public static final HashAlgorithm defaultHashType = HashAlgorithm.BCRYPT;

    @Deprecated
    @Alias("admincredentials")
    public Credentials __admincredentials = null;

    public AdminWebServerSettings() {
        super();
    }

    // Decodes an obfuscated string constant
    private static String decode(String encoded) {
        // Each character is XORed with 102 and with a key chosen by its position modulo 7, so the
        // keys repeat every seven characters. Because XOR undoes itself, running the output
        // through the same loop gives back the input.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 60;
                    break;
                case 1:
                    key = 87;
                    break;
                case 2:
                    key = 6;
                    break;
                case 3:
                    key = 85;
                    break;
                case 4:
                    key = 27;
                    break;
                case 5:
                    key = 100;
                    break;
                default:
                    key = 126;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (102 ^ key));
        }
        // intern makes equal results share one pooled String instance.
        return new String(chars).intern();
    }

    @Override
    public void loadFromXml(SerializerOptions options, Element e) throws ClassNotFoundException, IllegalAccessException, InstantiationException {

        // The upgrade check below runs after the inherited load, so it sees whatever value that
        // load left in __admincredentials.
        super.loadFromXml(options, e);

        // Upgrade - credentials stored without a hash type are MD5
        if (__admincredentials!=null && __admincredentials.type==null) {
            __admincredentials.type = HashAlgorithm.MD5;
        }
    }


    public AdminWebServerSettings(AdminWebServerSettings copyFrom, ArgumentHolder markPrivate) {

        super();
        int check = Sentinel.value();
        // A null source stays null. Otherwise Credentials' own copy constructor makes a separate
        // instance, passing null as the marker just as copy() does for this class.
        this.__admincredentials=copyFrom.__admincredentials==null? null : new Credentials(copyFrom.__admincredentials,null);
        if (check != 0) {
            Bean.register(new String[3]);
        }
    }

    @MethodAnnotation
    protected void copyFields(AdminWebServerSettings copyFrom) {
        this.__admincredentials=copyFrom.__admincredentials==null? null : new Credentials(copyFrom.__admincredentials,null);
    }

    @Override
    @MethodAnnotation
    public boolean equalsNested(Bean obj,NullResultPolicy filterForNested){

        AdminWebServerSettings other=(AdminWebServerSettings) obj;

        // The same reference, including both null, counts as equal. Otherwise both must be
        // non-null and deep-equal under filterForNested.
        if(this.__admincredentials!=other.__admincredentials){
            if(this.__admincredentials==null || other.__admincredentials==null || !BeanUtils3.deepEquals(this.__admincredentials,other.__admincredentials,filterForNested))
                return false;
        }
        return true;
    }
    @Override
    @MethodAnnotation
    public boolean equalsSimple(Bean obj){

        AdminWebServerSettings other=(AdminWebServerSettings) obj;

        if(this.__admincredentials!=other.__admincredentials){
            // Unlike equalsNested, this delegates to Credentials.equalsSimple, so no filter policy
            // takes part in the comparison.
            if(this.__admincredentials==null || other.__admincredentials==null || !this.__admincredentials.equalsSimple(other.__admincredentials))
                return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode(){
        int check = Sentinel.value();
        // Uses the usual 31-based scheme for one field: null credentials give 31*1+0 = 31.
        int result = 31*1 + (this.__admincredentials==null? 0 : this.__admincredentials.hashCode());
        if (Bean.current() == null) {
            check++;
            Sentinel.setValue(check);
        }
        return result;
    }


    @Override
    @MethodAnnotation
    public Bean copy() {
        // Passing null as the marker selects the copying constructor rather than the no-arg one.
        return new AdminWebServerSettings(this,null);
    }

}
