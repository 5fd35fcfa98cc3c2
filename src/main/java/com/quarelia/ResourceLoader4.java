package com.quarelia;

import java.util.List;

import com.quarelia.bean.Bean;
import com.quarelia.util.AppResources;
import com.quarelia.util.DiagnosticLog;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.EventTicket;
import com.quarelia.util.Messages;
import com.quarelia.util.TextUtils;

public class ResourceLoader4 extends ErrorMessageParser {
	static final public ResourceLoader4 instance ;

	static private final String[] strings ;
	static{
		String[]values = new String[42];
		int charIndex = 0 ;
		String packed = "" ;
		int packedLength = "".length() ;
		char chunkLength = '\u0003' ;
		int index = -1 ;
		int key = 19 ;
		boolean secondPass = false ;
		if (packedLength > 0) while( true ){
			index++ ;
			// each chunk is XOR-masked with the pass key and a 7-value cycle
			char[]chars = packed.substring(index, index + chunkLength).toCharArray() ;
			int i = 0 ;
			do{
				int mask ;
				switch( i % 7 ){
					case 0 :
						mask = 90 ;
						break ;
					case 1 :
						mask = 17 ;
						break ;
					case 2 :
						mask = 93 ;
						break ;
					case 3 :
						mask = 20 ;
						break ;
					case 4 :
						mask = 40 ;
						break ;
					case 5 :
						mask = 83 ;
						break ;
					default :
						mask = 42 ;
						break ;
				}
				chars[i] = (char)(chars[i] ^ (key ^ mask)) ;
				i++ ;
			}while( i < chars.length ) ;
			values[charIndex++]= new String(chars).intern() ;
			if( (index += chunkLength) < packedLength ){
				chunkLength = packed.charAt(index) ;
				continue ;
			}
			if( secondPass ){
				break ;
			}
			packed = "" ;
			packedLength = "".length() ;
			chunkLength = 'U' ;
			index = -1 ;
			key = 121 ;
			secondPass = true ;
		}
		strings = values ;
		instance = new ResourceLoader4() ;
	}
	
	private ResourceLoader4(){
	}
	
	public byte[] loadBytes(String fileSpec) throws CloseException, CodedException {
        parseAndThrow(fileSpec);

        try {
        	return LicenseLoader.extractPayload(fileSpec) ;
        }catch(Exception e){
        	try {    					
            	ErrorReporter3.reportError(e);	
            	if( DiagnosticLog.isVerbose() ){
            		e.printStackTrace();
            		System.err.println( strings[38] + fileSpec);
            	}
								
				}catch(Exception e2 ){
					throw e2;
            	}
           EventTicket.track(e);
			ErrorReporter2.log(strings[25], (Object) e);
			ErrorReporter2.log( strings[5], (Object) fileSpec);
            throw new CloseException( fileSpec, e, 53, null );
        }
	}

	@Override
	public List knownCodes() {
		return LicenseProvider.knownCodes;
	}

	@Override
	public String format(String message, boolean simpleMessage, CloseException ce) {
		String[] context = ErrorContext.getDefaults();
		String code = TextUtils.truncate(message, 4, strings[ 0 ] ) ;
		String msg = "";
		resolved:
		{
		if ( ce.code == 52 )
		{
			msg = Messages.getText( strings[ 20 ] ) + 
			strings[ 41 ] + Messages.format( strings[ 31 ], new Object[]
	        {
				strings[ 13 ] + Messages.getText( strings[ 11 ] ) + strings[ 14 ]
	        } ) + 
	        strings[ 12 ] + Messages.getText( strings[ 37 ] ) + strings[ 24 ] + Messages.getText( strings[ 33 ] ) + 
	        strings[ 36 ] + Messages.format( strings[ 35 ], new Object[]
	                                                                   {
				strings[ 19 ] + Environment.getInfo() + strings[ 8 ] + Environment.getInfo() + strings[ 29 ]
	                                                                   } );
	        if ( context == null )
	          break resolved;
	        Bean.configure(new String[ 3 ]);
		}
		if ( ce.code == 65 )
	    {
	      msg = Messages.getText( strings[ 28 ] ) + " " + Messages.getText( strings[ 2 ] ) + strings[ 30 ] + Messages.format( strings[ 17 ], new Object[]
	                                                                   {
	        AppResources.getLookAndFeelName()
	                                                                   } );
	      if ( context == null )
	        break resolved;
	    }
	    if ( ce.code == 66 )
	    {
	      msg = Messages.format( strings[ 16 ], new Object[]
	                                                               {
	        AppInfo.getVersion()
	                                                               } );
	      if ( context == null )
	        break resolved;
	    }
	    if ( ce.code == 67 )
	    {
	      if ( simpleMessage )
	      {
	        msg = Messages.getText( strings[ 27 ] ) + " " + Messages.getText( strings[ 18 ] );
	        if ( context == null )
	          break resolved;
	      }
	      msg = Messages.getText( strings[ 6 ] );
	      if ( context == null )
	        break resolved;
	    }
	    if ( ce.code == 72 )
	    {
	      msg = Messages.getText( strings[ 3 ] );
	      if ( context == null )
	        break resolved;
	    }
	    if ( ce.code == 70 )
	    {
	      if ( simpleMessage )
	      {
	        msg = Messages.getText( strings[ 15 ] );
	        if ( context == null )
	          break resolved;
	      }
	      msg = Messages.format( strings[ 39 ], new Object[]
	                                                                   {
	          AppResources.getLookAndFeelName()
	                                                                   } );
	      if ( context == null )
	        break resolved;
	    }
	    
	    if ( ce.code == 69 )
	    {
	      if ( simpleMessage )
	      {
	        msg = Messages.getText( strings[ 23 ] );
	        if ( context == null )
	          break resolved;
	      }
	      msg = Messages.format( strings[ 4 ], new Object[]
	                                                           {
	          AppResources.getLookAndFeelName()
	                                                           } );
	      if ( context == null )
	        break resolved;
	    }
	    if ( ce.code == 68 )
	    {
	      if ( simpleMessage )
	      {
	        msg = Messages.getText( strings[ 40 ] ) + strings[ 10 ] + Messages.getText( strings[ 26 ] );
	        if ( context == null )
	          break resolved;
	      }
	      msg = Messages.getText( strings[ 7 ] );
	      if ( context == null )
	        break resolved;
	    }
	
	    if ( ce.detail != null && ce.detail.trim().length() > 0 )
	    {
	      msg = ce.detail;
	    }
		}
	
	    if ( msg == null || msg.trim().length() == 0 )
	    {
	      msg = Messages.getText( strings[ 21 ] );
	    }
	
	    if ( simpleMessage )
	    {
	      msg = strings[ 30 ] + msg + strings[ 30 ];
	      if ( message == null )
	      {
	        if ( ce.code == 101 )
	        {
	          msg += Messages.format( strings[ 32 ], new Object[]
	                                                            {
	            LicenseConstants2.installId
	                                                            } );
	          if ( context == null )
	            return msg;
	        }
	        if ( ce.code == 99 )
	        {
	          msg += Messages.format( strings[ 22 ], new Object[]
	                                                            {
	            LicenseConstants2.installId
	                                                            } );
	          if ( context == null )
	            return msg;
	        }
	        msg += Messages.format( strings[ 34 ], LicenseConstants2.installId, Integer.valueOf(ce.code) );
	        if ( context == null )
	          return msg;
	      }
	      msg += Messages.format( strings[ 9 ], LicenseConstants2.installId, Integer.valueOf(ce.code) ) + 
	        strings[ 30 ] + code;
	      if( context == null ) {
	        return msg;
	      }
	    }
	    msg = strings[ 30 ] + msg + strings[ 30 ];
	    
	    msg += Messages.format( strings[ 1 ], LicenseConstants2.installId, Integer.valueOf(ce.code) ) + 
	    strings[ 30 ] + code;
	    
	    return msg ;
	}
}
