/*
 * Describes a fixed OpenID Connect login provider whose only own setting is an account-switch
 * flag; every other value comes from the superclass or from constants. It reports itself as
 * enabled by default but never configured, and takes its display strings from a private table
 * filled once when the class loads. Equality, hashing and copying chain to the superclass and then
 * add allowSwitchAccount.
 */
package com.quarelia.ent.omniserver.security.provider.oidc.xml;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeLabel;

@TypeInfo(group = "folderconfig", value = "oidcProviderGoogle")
@TypeLabel("OpenID Connect Google provider")
public class OpenIDConnectProviderGoogle extends OpenIDConnectProvider {
	
    /**
     * Starts on, and isAvailable returns it directly.
     */
    public boolean allowSwitchAccount = true;
    
    @Override
    public String getTypeName() { return strings[2]; }
 
    @Override
    public String getIconName() { 
        // The icon name is built by the inherited buildUrl from a table entry, not from any field.
        return buildUrl(strings[1]); 
    }
    
	@Override
    public String getLabel() {
        return strings[0];
    }

    @Override
    public boolean isEnabledByDefault() {
        return true;
    }

    @Override
    public String getEndpoint() {
        return null;
    }

    @Override
    public String getGroupName() {
        return null;
    }

    @Override
    public boolean isAvailable() {
        return allowSwitchAccount;
    }

    @Override
    public boolean isSecure() {
        return false;
    }

    @Override
    public boolean isConfigured() {
        // Always reports not configured, whatever the inherited settings hold.
        return false;
    }
    private static final String[] strings; 
	// decodes the string table: length-prefixed parts with a shared key
	static { 
		String[] decoded=new String[3];
		int count=0;
		String data="";
		int dataLength=data.length();
		int partLength=27;
		int pos=-1;
		int key=88;
		if (data.length() != 0) while(true){
			pos++;
			char[] chars=data.substring(pos,pos+partLength).toCharArray();
			int j=0;
			do{
				int mask;
				switch(j%7){
					case 0:mask=65;break;
					case 1:mask=11;break;
					case 2:mask=3;break;
					case 3:mask=107;break;
					case 4:mask=57;break;
					case 5:mask=28;break;
					default:mask=11;break;
				}
				chars[j]=(char) (chars[j]^(key^mask));
				j++;
			} while(j<chars.length);
			decoded[count++]=new String(chars).intern();
			pos+=partLength;
			if(pos>=dataLength){
				break;
			}
			partLength=data.charAt(pos);
		}
		strings=decoded;
	}
    
    public OpenIDConnectProviderGoogle() {
    }

    @Override
    @MethodAnnotation
    public boolean equalsFiltered(final Bean o, final NullResultPolicy f) {

        if (!super.equalsFiltered(o, f)) return false;

        // Reached only after the superclass comparison has passed; the cast assumes o is this same
        // class.
        final OpenIDConnectProviderGoogle t = (OpenIDConnectProviderGoogle) o;

        if (this.allowSwitchAccount != t.allowSwitchAccount) return false;

        return true;
    }

    @Override
    @MethodAnnotation
    public boolean equalsProvider(final Bean o) {

        if (!super.equalsProvider(o)) return false;

        final OpenIDConnectProviderGoogle t = (OpenIDConnectProviderGoogle) o;

        if (this.allowSwitchAccount != t.allowSwitchAccount) return false;

        return true;
    }

	@MethodAnnotation
	@Override
    public int hashCode() {

        int hash = super.hashCode();

        // Adds 1231 for true and 1237 for false on top of the superclass hash. For example, a
        // superclass hash of 2 gives 31*2+1231 = 1293 when the flag is on.
        hash = 31 * hash + (this.allowSwitchAccount ? 1231 : 1237);

        return hash;
    }

    public OpenIDConnectProviderGoogle(OpenIDConnectProviderGoogle o, ArgumentHolder z) {
        // As in the other provider, null is passed to the superclass instead of z.
        super(o,null);

        this.allowSwitchAccount = o.allowSwitchAccount;

    }

    @MethodAnnotation
    protected void copyFields(OpenIDConnectProviderGoogle o) {
        super.copyFields(o);

        this.allowSwitchAccount = o.allowSwitchAccount;

    }

	@MethodAnnotation
	@Override
    public Bean copy() {

        // Builds a new instance through the copy constructor, so the flag travels with the
        // inherited state.
        return new OpenIDConnectProviderGoogle(this,null);
    }

}
