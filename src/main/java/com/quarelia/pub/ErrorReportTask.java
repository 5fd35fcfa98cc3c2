package com.quarelia.pub;

import com.quarelia.util.BrowserLauncher;
import com.quarelia.util.Messages;
import com.quarelia.util.ProcessResult;
import com.quarelia.util.VoidTask;

import java.awt.Component;
import java.util.List;

class ErrorReportTask extends VoidTask<Exception>
{
	final ActionContext		owner;
	final List				items;

	ErrorReportTask( ActionContext owner, List items )
	{
		this.owner = owner;

		this.items = items;

	}

	@Override
	public void run() throws Exception
	{
		ProcessResult result = BrowserLauncher.instance.launch( (Component) owner, null, null, items, true );
		if( result.exitCode != 0 )
		{
			StringBuilder details = new StringBuilder();
			if( result.stderr != null )
			{
				details.append( Messages.get( strings[2] ) + "\n" );
				details.append( strings[0] );
				details.append( result.stderr ).append( strings[6] );
			}
			if( result.stdout != null )
			{
				details.append( Messages.get( strings[5] ) + "\n" );
				details.append( strings[3] );
				details.append( result.stdout );
			}

			String message = Messages.get( strings[1] ) + strings[4] + details;
			throw new ErrorMessage( message );
		}
	}

	private static final String[] strings;

	// Decodes the string table at class initialization.
	static
	{
		String[] decoded = new String[7];
		int count = 0;
		String source = "";
		int sourceLength = "".length();
		char chunkLength = '!';
		int offset = -1;

		if (source.isEmpty()) strings = decoded; else outer : while( true )
		{
			int mask = 33;
			offset++;
			String chunk = source.substring( offset, offset + chunkLength );
			int mode = -1;

			while( true )
			{
				char[] chars = chunk.toCharArray();
				int pos = 0;
				int phase;
				if( chars.length <= 1 )
				{
					phase = 0;
				}
				else
				{
					phase = 1;
				}

				while( true )
				{
					if( phase != 0 )
					{
						if( chars.length <= pos )
						{
							String value = new String( chars ).intern();
							switch( mode )
							{
								case 0:
								{
									decoded[count++] = value;
									if( ( offset += chunkLength ) < sourceLength )
									{
										chunkLength = source.charAt( offset );
										break;
									}
									strings = decoded;
									break outer;
								}
								default:
								{
									decoded[count++] = value;
									if( ( offset += chunkLength ) < sourceLength )
									{
										chunkLength = source.charAt( offset );
										continue outer;
									}
									source = "";
									sourceLength = "".length();
									chunkLength = '\u0007';
									offset = -1;
									break;
								}
							}
							mask = 22;
							offset++;
							chunk = source.substring( offset, offset + chunkLength );
							mode = 0;
							break;
						}
						phase = 0;
						continue;
					}

					int at = pos;
					while( true )
					{
						char original = chars[at];
						int key;
						switch( pos % 7 )
						{
							case 0:
								key = 43;
								break;
							case 1:
								key = 19;
								break;
							case 2:
								key = 127;
								break;
							case 3:
								key = 69;
								break;
							case 4:
								key = 66;
								break;
							case 5:
								key = 25;
								break;
							default:
								key = 91;
								break;
						}
						chars[at] = (char) ( original ^ ( mask ^ key ) );
						pos++;
						if( mask != 0 )
						{
							phase = 1;
							break;
						}
						at = mask;
					}
				}
			}
		}
	}
}
