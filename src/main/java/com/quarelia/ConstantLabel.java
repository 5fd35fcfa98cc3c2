/*
 * Builds one interned text once in the static initializer by XOR-ing each source character with a
 * key that cycles every seven positions; toString returns it.
 */
package com.quarelia;

class ConstantLabel {
	private static final String text;
	static {
		final String EMPTY = "";
		
		{
			char[] word = EMPTY.toCharArray();
			int j = 0;
			if (word.length > 0) do {
				word[j]= (char)(word[j]^ (100^(j%7==0?'l':j%7==1?'\t':j%7==2?'_':j%7==3?'S':j%7==4?0x11:j%7==5?'8':'t')));
				j++;
			} while (j < word.length);
			text = new String(word).intern();
		}
		
	}
	
	@Override
	public String toString() {
		return text;
	}
}
