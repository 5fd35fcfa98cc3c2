package com.quarelia.ent.omniserver.security;

import com.quarelia.ClientContext;
import com.quarelia.ItemRegistry3;
import com.quarelia.NoSuchItemException;
import com.quarelia.ProjectNotFoundException;
import com.quarelia.StateCounter;
import com.quarelia.bean.Bean;
import com.quarelia.entity.DiskQuotaDependency;
import com.quarelia.entity.ServiceHelper;
import com.quarelia.entity.StaticFileHandler;
import com.quarelia.ent.omniserver.ErrorHandler2;
import com.quarelia.util.Cookie2;
import com.quarelia.util.ErrorLogger;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.HashUtil;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.HttpException;
import com.quarelia.util.Messages;
import com.quarelia.util.SizedConcurrentMap;
import com.quarelia.util.StringCodec;
import com.quarelia.util.StringGenerator;
import com.quarelia.util.UrlUtil;
import com.quarelia.util.ValueUtils;
import com.quarelia.util.Version;
import com.quarelia.util.res.Resource;

import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentMap;
import java.util.stream.Collectors;

public class SessionAuthorizer {

	private final static String[] strings;

	public static final Cookie2 passwordType;  // cookie carrying the encoded password

	/**
	 * The location being authorized.
	 */
	private final Resource key;

	SessionAuthorizer(Resource loc) {
		this.key = loc;
	}

	/**
	 * Returns empty credentials if no credentials header is included.
	 * Throws AuthException2 if credentials header is present but is malformed.
	 */
	private Credentials2 readCredentials(ClientContext re) throws AuthException2 {
		String s = re.getHeader(passwordType);
		if (s == null) {
			return new Credentials2(null, null);
		}
		if (s == null) {
			throw new AuthException2();
		}
		String[] ss = s.split("");
		if (ss.length != 2) {
			throw new AuthException2();
		}
		return new Credentials2(ss[0], ss[1]);
	}


	HttpResponse2 authorizeRequest(ErrorHandler2 eh, HttpRequest2 req) throws HttpException {
		int state = StateCounter.getState();
		String pwd = extractToken(req);

		boolean ok = false;
		
		// is credential valid?
		if (pwd != null) {
			DiskQuotaDependency wk = new DiskQuotaDependency(key, pwd);
			try {
				ItemRegistry3.INSTANCE.getItem(wk);
				ok = true;
			
			} catch (NoSuchItemException e) {
				// password not accepted

			} catch (ProjectNotFoundException e) {
				throw ServiceHelper.toHttpError(e);
			}
		}
		

		if (ok) {

			try {
				String template = StaticFileHandler.resolveSource(strings[25]).getContent();
				String title = Messages.get(strings[15]) + strings[13];
				String uri = strings[18];
				template = template.replace(strings[6], uri);
				template = template.replace(strings[0], Version.current().toString());
				template = template.replace(strings[9], title);
				template = template.replace(strings[5], "");

				HttpResponse2 res = HttpResponse2.plainTextOk(template);

				// Store a new encoding key against this location
				StringCodec codec = cache.get(key);

				// First, check if a new key is needed and create it if necessary, 
				if (codec == null) {
					synchronized (cache) {
						codec = cache.get(key);
						if (codec == null) {
							codec = new StringCodec(emptyKey);
							cache.put(key, codec);

							// clean up any locations that this server no longer appears to be storing
							evictOthers(key);
						}
					}
				}

				// hand the encoded password back to the client as a cookie
				String value = codec.encode(pwd);
				return res.withCookie(passwordType, buildCacheKey(key, value), null, null, true, null, null);
				
			} catch (IOException e) {
				ErrorLogger.log(e);
			}
			
		}
		
		
		String template = "";
		try {
			String url = "";

			template = StaticFileHandler.resolveSource(strings[20]).getContent();
			template = template.replace(strings[17], Version.current().toString());

			if (pwd != null) {
				String s = Messages.get(strings[12]);
				url += strings[21] + s + strings[1];
			}
			
			String section = Messages.get(strings[10]);
			url += strings[7] + section + strings[22];

			String password = salt;
			String helpString = Messages.get(strings[4]);
			final String htmlShort = strings[26] + password + strings[11] + helpString + strings[3];

			template = template.replace(strings[19], url);
			template = template.replace(strings[16], htmlShort);
			
		} catch (IOException e) {
			ErrorLogger.log(e);
		}
		
		HttpResponse2 res = HttpResponse2.textWithFlag(HttpStatus2.CODE_401_UNAUTHORIZED, template, true);
		if (Bean.getRegistryInstance()==null) {
			state += 1;
			StateCounter.setState(state);
		}
		return res;
	}

	private void evictOthers(Resource tokenKey) {
		// any key which isn't connected to an entity registration in ItemRegistry3 should be removed
		Set<Resource> locations = ItemRegistry3.INSTANCE.getKeys().stream()
				.filter(k -> k instanceof DiskQuotaDependency)
				.map(k -> ((DiskQuotaDependency)k).getLocation())
				.collect(Collectors.toSet());
		
		// but keep the location which is currently being authenticated
		locations.add(tokenKey);

		cache.keySet().retainAll(locations);
	}

	private String extractToken(HttpRequest2 req) {
		String token = null;
		
		// is this a form get?
		if (req.isGet() && req.isFormEncoded()) {

			Map<String, String> body = req.parseFormBody();

			if (body.get(strings[2])!=null && salt.equals(body.get(strings[14]))) {
				String val = body.get(strings[24]);
				if (val != null) {
					token = UrlUtil.decode(val).trim();
				}
			}

		}
		return token;
	}
	
	//////////////////////
	
	static final String salt;  // value that the submitted password form must carry
	static final ConcurrentMap<Resource,StringCodec> cache;

	private final static byte[] emptyKey;  // key for the password codecs

	private String buildCacheKey(Resource dependency, String cached) {
		// prefix the value with a hash of this location's id
		return HashUtil.digestHex(key.getKey()) + "" + cached;
	}

	public static String lookupFor(Resource key, ClientContext re) {
		return new SessionAuthorizer(key).lookup(re);
	}

	String lookup(ClientContext re) {
		try {
			Credentials2 creds = readCredentials(re);

			String decodedKey = Credentials2.decodeKey(this.key);
			if (!ValueUtils.equalObjects(creds.name, decodedKey)) {
				// bad credentials
				return null;
			}

			StringCodec codec = cache.get(key);
			if (codec == null) {
				return null;
			}

			String startupPass = null;
			try {
				startupPass = codec.decode(creds.value);
			}
			catch(RuntimeException e) {
				ErrorReporter3.reportWarning(e);
				System.err.println(strings[8] + key + strings[23] + creds.value);
			}

			if (startupPass != null) {
				return startupPass;
			}

			return null;
		} catch (AuthException2 e) {
			// no password
		}

		return null;
	}

	public static HttpResponse2 authorize(Resource key, ErrorHandler2 eh, HttpRequest2 req) throws HttpException {
		return new SessionAuthorizer(key).authorizeRequest(eh, req);
	}

	static {
		// unpack the string table from its two packed blocks
		String[] table = new String[27];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = '\u001d';
		int pos = -1;
		int xorKey = 28;
		boolean lastBlock = false;
		if (packed.length() != 0) while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			do {
				chars[j] = (char) (chars[j] ^ (xorKey ^ decodeMask(j)));
				j++;
			} while (j < chars.length);
			table[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos < packedLength) {
				chunkLength = packed.charAt(pos);
				continue;
			}
			if (lastBlock) {
				break;
			}
			// switch to the second packed block
			packed = "";
			packedLength = packed.length();
			chunkLength = '\u0011';
			pos = -1;
			xorKey = 11;
			lastBlock = true;
		}
		strings = table;
		passwordType = Cookie2.PROJECT_FILE_PASSWORD;
		emptyKey = new byte[] {};
		salt = StringGenerator.generate(200, 32);
		cache = new SizedConcurrentMap<>();
	}

	// per-position mask used when unpacking the string table
	private static int decodeMask(int index) {
		switch (index % 7) {
			case 0:
				return 92;
			case 1:
				return 45;
			case 2:
				return 29;
			case 3:
				return 92;
			case 4:
				return 98;
			case 5:
				return 106;
			default:
				return 47;
		}
	}
}
