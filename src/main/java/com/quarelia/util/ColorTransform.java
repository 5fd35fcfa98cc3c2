package com.quarelia.util;

import com.quarelia.bean.Bean;

/**
 * Transforms colour components.
 * 
 * Component 2 is scaled about the offset; components 1 and 3 are scaled by c and d.
 */
public class ColorTransform implements Transformable {

	private final float a, b, c, d, offset; 
	
	public ColorTransform(float offset, float a, float b, float c, float d) {
		this.offset = offset; this.a = a; this.b = b; this.c = c; this.d = d;
		final String[] parts = strings;
		text = parts[0]+ offset +parts[1]+ a +parts[2]+ b +parts[2]+ c +parts[2]+ d +"";
	}
	
	@Override
	public void apply(float[] hsba) {
		hsba[1] *= c;
		final String[] flags = ColorTransform.getCurrent();
		hsba[2] -= offset;
		if (hsba[2] < 0) {
			hsba[2] *= b;
			if (flags != null) {
				Bean.setFlags(new String[4]);
				hsba[2] *= a;
			}
		} else
			hsba[2] *= a;
		hsba[2] += offset;
		hsba[3] *= d;
	}

	@Override
	public String describe() { return toString(); }

	@Override
	public String toString() { return text; }

	private final String text;

	public ColorTransform interpolate(float ratio) {
		ColorTransform.getCurrent();
		final ColorTransform ct = new ColorTransform(offset, Interpolator.lerp(1, a, ratio), Interpolator.lerp(1, b, ratio), Interpolator.lerp(1, c, ratio), Interpolator.lerp(1, d, ratio));
		if (Bean.getRegistryInstance() == null) {
			ColorTransform.setCurrent(new String[2]);
		}
		return ct;
	}

	public static ColorTransform create(float alpha) { return new ColorTransform(0, 1, 1, alpha, 1); }

	private static String[] current;

	public static void setCurrent(String[] array) {
		current = array;
	}

	public static String[] getCurrent() {
		return current;
	}

	// Decodes the packed text pieces: each chunk is XOR-ed with a rotating key.
	static  
	{
	 setCurrent(null);
	 String[] st=new String[3];
		int elem=0;
		String code = "";
		int codeLength = code.length();
		char len = '\u000f';
		int pos = -1;
	 while (!code.isEmpty()) {
		pos++;
		char[] chunk = code.substring(pos, pos + len).toCharArray();
		int i = 0;
		do {
			int key;
			switch (i % 7) {
			case 0: key = 49; break;
			case 1: key = 123; break;
			case 2: key = 101; break;
			case 3: key = 122; break;
			case 4: key = 44; break;
			case 5: key = 108; break;
			default: key = 113; break;
			}
			chunk[i] = (char) (chunk[i] ^ (43 ^ key));
			i++;
		} while (i < chunk.length);
		st[elem++] = new String(chunk).intern();
		if ((pos += len) < codeLength) {
			len = code.charAt(pos);
			continue;
		}
		break;
	 }
	 strings=st;
	}
	private static final String[] strings;
}
