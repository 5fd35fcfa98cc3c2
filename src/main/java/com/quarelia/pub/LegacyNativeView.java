/*
 * Bean recording which implementations a legacy native view has, as two flags that default to
 * Swing present and mobile absent. validate passes when either flag is set and throws
 * IllegalStateException with the message built in the static initializer only when both are false.
 * Equality, the hash and copying all defer to the superclass first and then cover both flags, so
 * all three must change together when a field is added.
 */
package com.quarelia.pub;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

@TypeInfo("LegacyNativeViewImplementation")
public class LegacyNativeView extends AbstractItem<LegacyNativeView> {
	public boolean hasSwingImple = true;
	public boolean hasMobileClosureImple = false;
	
	@Override
	public void validate() {
		super.validate();
		if (hasMobileClosureImple) return;
		if (hasSwingImple) return;
		// Reached only with both flags false; a default instance never gets here, since
		// hasSwingImple starts true.
		throw new IllegalStateException(errorMessage);
	}
	
	private final static String errorMessage;

	// Decodes the message: each character is XORed with a fixed key and a position-dependent mask
	static {
		char[] chars = "".toCharArray();
		int index = 0;
		// The guard keeps the do-while, whose body runs at least once, from indexing an empty
		// array.
		if (chars.length > 0) do {
			int mask;
			// The mask repeats every seven characters, chosen by the position modulo 7.
			switch (index % 7) {
				case 0:
					mask = 85;
					break;
				case 1:
					mask = 123;
					break;
				case 2:
					mask = 96;
					break;
				case 3:
					mask = 95;
					break;
				case 4:
					mask = 93;
					break;
				case 5:
					mask = 17;
					break;
				default:
					mask = 17;
					break;
			}
			chars[index] = (char) (chars[index] ^ (54 ^ mask));
			index++;
		} while (index < chars.length);
		errorMessage = new String(chars).intern();
	}

  @Override
  @MethodAnnotation
  public boolean isEqualToFiltered(Bean o, NullResultPolicy filterForNested) {
    if (!super.isEqualToFiltered(o, filterForNested))
          return false;
    LegacyNativeView other = (LegacyNativeView)o;
    if (this.hasSwingImple != other.hasSwingImple)
          return false;
    if (this.hasMobileClosureImple != other.hasMobileClosureImple)
          return false;
    return true;
  }

  @Override
  @MethodAnnotation
  public boolean isEqualTo(Bean o) {
    if (!super.isEqualTo(o))
          return false;
    LegacyNativeView other = (LegacyNativeView)o;
    if (this.hasSwingImple != other.hasSwingImple)
          return false;
    if (this.hasMobileClosureImple != other.hasMobileClosureImple)
          return false;
    return true;
  }

  @Override
  @MethodAnnotation
  public int hashCode() {
    int hashCode = super.hashCode();
    // 1231 and 1237 are the values Boolean.hashCode gives for true and false; with a superclass
    // hash h and flags true, false the result is (31*h + 1231)*31 + 1237.
    hashCode = (31 * hashCode) + (this.hasSwingImple ? 1231: 1237);
    hashCode = (31 * hashCode) + (this.hasMobileClosureImple ? 1231: 1237);
    return hashCode;
  }

  public LegacyNativeView(LegacyNativeView orig, ArgumentHolder arg) {
    super(orig, null);
    this.hasSwingImple = orig.hasSwingImple;
    this.hasMobileClosureImple = orig.hasMobileClosureImple;
  }

  @MethodAnnotation
  protected void copyFieldsFrom(LegacyNativeView orig) {
    super.copyFieldsFrom(orig);
    this.hasSwingImple = orig.hasSwingImple;
    this.hasMobileClosureImple = orig.hasMobileClosureImple;
  }

  @Override
  @MethodAnnotation
  public Bean copy() {
    return new LegacyNativeView(this, null);
  }

  public LegacyNativeView() {
  }
}
