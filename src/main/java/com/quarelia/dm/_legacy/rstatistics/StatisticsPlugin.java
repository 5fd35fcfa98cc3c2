package com.quarelia.dm._legacy.rstatistics;

import com.quarelia.BaseAction;
import com.quarelia.Plugin;
import com.quarelia.ModelException;
import com.quarelia.OperationRegistry;
import com.quarelia.SourceRegistry;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanRegistry4;
import com.quarelia.pub.ActionContext;
import com.quarelia.util.Messages;

import jsyntaxpane.DefaultSyntaxKit;

public class StatisticsPlugin extends Plugin 
{
	public static final String	EMPTY_PREFIX		= "";
	public static final String	EMPTY_SUFFIX		= "";
	public static final String	title;

	private static final String[] strings;

	// decodes the packed string table
	static
	{
		String[] decoded = new String[11];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\u0010';
		int pos = -1;
		int key = 27;
		boolean lastPart = false;
		if (packed.length() > 0) while( true )
		{
			pos++;
			char[] chars = packed.substring( pos, pos + chunkLength ).toCharArray();
			int index = 0;
			do
			{
				int mask;
				switch( index % 7 )
				{
					case 0: mask = 46; break;
					case 1: mask = 8; break;
					case 2: mask = 113; break;
					case 3: mask = 102; break;
					case 4: mask = 95; break;
					case 5: mask = 60; break;
					default: mask = 19; break;
				}
				chars[index] = (char) ( chars[index] ^ ( key ^ mask ) );
				index++;
			}
			while( index < chars.length );
			decoded[count++] = new String( chars ).intern();
			if( ( pos += chunkLength ) < packedLength )
			{
				chunkLength = packed.charAt( pos );
				continue;
			}
			if( lastPart ) break;
			// the second packed string has its own chunk length and key
			packed = "";
			packedLength = "".length();
			chunkLength = '\u0007';
			pos = -1;
			key = 121;
			lastPart = true;
		}
		strings = decoded;
		title = Messages.lookup( strings[2] );
	}


	ActionContext host;

	private BaseAction					model;

	public
	StatisticsPlugin() 
	{
		super();
		
		model = new SelectItemAction( this, title + strings[6], strings[4] );
	}
	
	@Override
	public String 
	describe()
	{
		return strings[8];
	}
	
	@Override
	public void 
	start()
	  throws ModelException, Exception 
	{

		BeanRegistry4.addBean(strings[9], ItemEntryClassHolder.class);
		
		RStatisticsMenu.getItems();
		
		BeanRegistry4.addBean(strings[3], BasicAnalysisItem.class);

		try {
			
			BeanRegistry4.addBean( strings[5], StatisticsStep.class);
			BeanRegistry4.addBean( strings[0], RScriptStep.class);
			BeanRegistry4.addBean( strings[7], DataInputSettings.class);
			BeanRegistry4.addBean( strings[10], StatisticsSetting.class);
			
			BeanRegistry4.addBean( strings[1], NamedSetting.class);
	
			BeanRegistry4.register(FieldChoiceOptionMeta.class);
			
			BeanRegistry4.register(FieldValueTuple.class);
			
			RStatisticsMenu.instance = RStatisticsMenu.INSTANCE;
			
			super.start();
			
			if(Bean.getRegistryInstance() == null) RStatisticsMenu.setItems(new Bean[2]);
		}
		catch( ModelException x ) { throw passThrough(x); }
	}
	

	@Override
	public void 
	attach( ActionContext context ) 
		throws ModelException, Exception 
	{
		try {
			if( !RIGHT_TAG.INSTANCE.isEnabled() ) throw new ModelException();
		}
		catch( ModelException m ) { throw passThrough(m); }

		this.host = context;

		context.addAction( model );

		// initialise the syntax highlighter
		DefaultSyntaxKit.initKit();
		
		super.attach(context);
	}
	


	@Override
	public void 
	initialize() 
		throws ModelException, Exception
	{
		try {
			if( !RIGHT_TAG.INSTANCE.isEnabled() ) throw new ModelException();
		}
		catch( ModelException m ) { throw passThrough(m); }

		SourceRegistry.register(RIGHT_TAG.INSTANCE);
		OperationRegistry.register(StepKind.SCRIPT);
		
		super.initialize();
	}

    private static ModelException passThrough(ModelException x) {
        return x;
    }

}
