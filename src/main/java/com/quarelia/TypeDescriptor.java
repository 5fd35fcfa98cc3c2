package com.quarelia;

import com.quarelia.util.TextUtils;

public class TypeDescriptor extends CompletionResult{
	public TypeDescriptor(final String name, final String qualifier, final String suffix, final Class<?> typeRelation){
		super(name, qualifier, suffix, typeRelation);
	}

	/** The value of a descriptor that names one value (see ExpressionParser2). */
	private String value;

	public void setValue(final String value){
		this.value=value;
	}

	@Override
	public String getValue(){
		return value;
	}

	/** The lower bound of a range descriptor: the start of the completion. */
	public void setMin(final String min){
		setStart(min);
	}

	/** The upper bound of a range descriptor (null: open): the end of the completion. */
	public void setMax(final String max){
		setEnd(max);
	}

	@Override
	public String getDisplayText(){
		String prefix=getPrefix();
		String base;
		if(TextUtils.isEmpty(getQualifier())&&TextUtils.isEmpty(getSuffix())&&prefix!=null){
			base=getName();
		}else{
			String text=STRINGS[1]+getName()+STRINGS[2];
			boolean hasQualifier=false;
			if(!TextUtils.isEmpty(getQualifier())){
				text=text+""+getQualifier()+"";
				hasQualifier=true;
			}
			if(!TextUtils.isEmpty(getSuffix())){
				// Separator between qualifier and suffix
				if(hasQualifier) text=text+STRINGS[4];
				text=text+""+getSuffix()+"";
			}
			base=text+"";
		}
		return STRINGS[3]+base+STRINGS[0];
	}

	private static final String[] STRINGS;

	// Decodes the packed string table.
	static{
		final String[] decoded=new String[5];
		int count=0;
		String packed="";
		int packedLength=packed.length();
		char chunkLength='\u0002';
		int salt=98;
		boolean lastPart=false;
		int pos=-1;
		if (packed.length() != 0) while(true){
			pos++;
			final char[] chars=packed.substring(pos, pos+chunkLength).toCharArray();
			int j=0;
			do{
				int key;
				switch(j%7){
					case 0:
						key=22;
						break;
					case 1:
						key=72;
						break;
					case 2:
						key=40;
						break;
					case 3:
						key=99;
						break;
					case 4:
						key=104;
						break;
					case 5:
						key=77;
						break;
					default:
						key=76;
						break;
				}
				chars[j]=(char)(chars[j]^(salt^key));
				j++;
			}while(j<chars.length);
			decoded[count++]=new String(chars).intern();
			if((pos+=chunkLength)<packedLength){
				chunkLength=packed.charAt(pos);
				continue;
			}
			if(lastPart) break;
			packed="";
			packedLength=packed.length();
			chunkLength='\u0002';
			pos=-1;
			salt=125;
			lastPart=true;
		}
		STRINGS=decoded;
	}
}
