package com.quarelia.ent.omniserver.security.provider.oidc;

import com.quarelia.entity.AbstractEndpoint;
import com.quarelia.entity.ProjectLocator;
import com.quarelia.entity.ProjectSettings;
import com.quarelia.entity.ResourceSet;
import com.quarelia.ent.omniserver.ServerContext;
import com.quarelia.ent.omniserver.security.provider.LoginMode;
import com.quarelia.ent.omniserver.security.provider.oidc.data.LoggedInSession;
import com.quarelia.ent.omniserver.security.provider.oidc.xml.LogoutMode;
import com.quarelia.ent.omniserver.security.provider.oidc.xml.OpenIDConnectProvider;
import com.quarelia.ent.omniserver.security.provider.oidc.xml.OpenIDConnectSettings;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.Messages;
import com.quarelia.util.TextUtil;
import com.quarelia.util.UrlUtil;
import com.quarelia.util.res.Resource;
import com.quarelia.FeatureFlags;
import com.quarelia.FeatureGuard;

import java.util.function.Predicate;

public class LoginResponses {

    private static final String[] strings;

    static {
        // Packed XOR-encoded strings; after the first chunk, each chunk is prefixed by its length
        String[] decoded = new String[132];
        int count = 0;
        for (int blob = 0; blob < 2; blob++) {
            String packed = "";
            int packedLength = packed.length();
            char chunkLength = blob == 0 ? '\u0007' : '\t';
            int seed = blob == 0 ? 46 : 2;
            int pos = -1;
            if (packed.length() != 0) while (true) {
                pos++;
                char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
                int j = 0;
                do {
                    int key;
                    switch (j % 7) {
                        case 0:
                            key = 61;
                            break;
                        case 1:
                            key = 38;
                            break;
                        case 2:
                            key = 117;
                            break;
                        case 3:
                            key = 56;
                            break;
                        case 4:
                            key = 34;
                            break;
                        case 5:
                            key = 105;
                            break;
                        default:
                            key = 14;
                            break;
                    }
                    chars[j] = (char) (chars[j] ^ (seed ^ key));
                    j++;
                } while (j < chars.length);
                decoded[count++] = new String(chars).intern();
                pos += chunkLength;
                if (pos >= packedLength) {
                    break;
                }
                chunkLength = packed.charAt(pos);
            }
        }
        strings = decoded;
    }

    /**
     * Response containing HTTP status and Omniscope error message.
     */
    public static HttpResponse2 statusResponse(HttpStatus2 status, String message) {
		Log.logger.trace(strings[123]+status+strings[31]+message);

		return HttpResponse2.htmlWithStatus(status, message);
    }
    
    /**
     * Response containing 401 unauthorized and generic Omniscope error message.
     */
    public static HttpResponse2 unauthorized(HttpRequest2 request) {
		Log.logger.trace(strings[67]);

		return HttpResponse2.htmlWithStatus(
				HttpStatus2.CODE_401_UNAUTHORIZED, 
				strings[108]+TextUtil.escapeXml(request.getRoot().url)+strings[111]);
    }
    
    /**
     * Page listing available providers.
     */
    public static HttpResponse2 loginRequiredAppPage(final ProjectSettings projectSettings, HttpRequest2 request, OpenIDConnectSettings settings, boolean switchOnly, Resource errorPageRes, ResourceSet errorPageExtRes) {
		final String altUrl;
    	if (settings.providers.size() == 1 && settings.redirectToProviderForLoginAutomatically && !request.queryParams.containsKey(strings[8])) {
			final String switchUrl = providerSwitchUrl(request, 0, false);
			return HttpResponse2.withDisposition(HttpStatus2.CODE_307_TEMPORARY_REDIRECT, switchUrl);
		}

		Resource effectiveErrorPageRes= projectSettings.getRootResource();
		if (errorPageRes!= null) {
			effectiveErrorPageRes = (!errorPageRes.isDirectory())? errorPageRes.getParent() :errorPageRes;
		}
		String template = ProjectLocator.findFile(projectSettings.getRootResource(), effectiveErrorPageRes, strings[106], true).getResource().getContents();

		template =template.replace(strings[13],
				Messages.get(strings[125])
		);
		
		final String switchUrl;
		if (FeatureGuard.canUseExtension()) {
			switchUrl = providerSwitchUrl(request, 0, false);
			altUrl = switchUrl+ strings[100];
			template =template.replace(strings[81],switchUrl).replace(strings[2],altUrl);

			final String switchUrlEncodedForJavascript = wrapScript(switchUrl);
			final String altUrlEncodedForJavascript = wrapScript(altUrl);
			template =template.replace(strings[88],switchUrlEncodedForJavascript).replace(strings[119],altUrlEncodedForJavascript);
		}

				
		String requestedLoginMode = request.queryParams.get(strings[8]);
		if (requestedLoginMode == null) {
			requestedLoginMode = "";
		} else if (!TextUtil.isEmpty(requestedLoginMode)) {
			requestedLoginMode = TextUtil.escapeHtml(requestedLoginMode)+strings[1];
		}
		
		requestedLoginMode= requestedLoginMode.replace("\n",strings[105]);

		final String urlDescription = 
				  strings[118]+requestedLoginMode+strings[95];

		template =template.replace(strings[101],urlDescription);

		final String adminContactDetails = ServerContext.getInstance()
			.readConfig(c -> c.omniWebServerConfig.adminContactDetails);
		
		String adminContactLabel = Messages.get(strings[56]);
		if (!TextUtil.isEmpty(adminContactDetails)) {
			adminContactLabel = Messages.format(strings[7], TextUtil.escapeHtml(adminContactLabel));
		}

		final String contactUrlDescription = 
			  urlDescription+adminContactLabel;

		final String adminContactDetailsEncodedAsHtml= adminContactLabel.replace("\n",strings[105]);
		
		final String contactAdminDescription= 
			  strings[14]+adminContactDetailsEncodedAsHtml+strings[95];
		template =template.replace(strings[74],contactAdminDescription);

		//Provider links
		template =template.replace(strings[4], providerLinks(request, settings, p -> false, switchOnly));

		Log.logger.trace(strings[40]+contactUrlDescription);
		HttpStatus2 status= HttpStatus2.CODE_401_UNAUTHORIZED;
		if (FeatureGuard.canUseExtension()) {
			if (request.path.equals("")) {
				status =HttpStatus2.CODE_200_OK;
			} else if (errorPageExtRes != null) {
				status =HttpStatus2.CODE_200_OK;
			}
		}
		return HttpResponse2.plainTextWithStatus(status,template);
    }

    /**
     * Display an error.
     */
    public static HttpResponse2 errorPage(HttpStatus2 httpStatus,String bodyText,String userMessage, int logLevel) {
		final String jsonBody=strings[49]+bodyText+strings[25];
		if (userMessage == null) {
			return HttpResponse2.plainTextWithStatus(httpStatus, jsonBody);
		} else {
			return HttpResponse2.plainTextWithStatus(httpStatus, 
					strings[64]+logLevel+strings[104]+userMessage+strings[22]+jsonBody+strings[34]);
		}
    }
    
    /**
     * Page listing available providers.
     */
    static HttpResponse2 providerSelectionPage(HttpStatus2 status, String message, HttpRequest2 request, OpenIDConnectSettings settings, Predicate<OpenIDConnectProvider> providersThatCanLogIn, boolean showSwitchOnly) {
    	String message2= message.replace("\n",strings[105]);
		message2= strings[14]+message2+strings[95];
		if (settings.providers.size() > 1) {
			String msg= Messages.format(strings[19], FeatureFlags.getProductName());
			message2+= strings[5]+msg+strings[21];
		} else {
			message2+= strings[105];
		}
		return errorPage(status, message2+providerLinks(request, settings, providersThatCanLogIn, showSwitchOnly), null, -1);
    }
    
    public static HttpResponse2 differentLoginRequiredPage(HttpRequest2 request, OpenIDConnectSettings settings, LoggedInSession prevLogin, OpenIDConnectProvider selectedProvider, boolean loginRequired, boolean showSwitchOnly) {
		final String idSummary = ClaimsFormatter.summarize(prevLogin);
		final String email = prevLogin.idClaims.getStringClaim(strings[113]);
		String userSubId = prevLogin.idClaims.getStringClaim(strings[126]);
		if (userSubId == null) {
			userSubId = prevLogin.idClaims.getStringClaim(strings[68]);
		}
		String providerDescription = request.queryParams.get(strings[15]);
		Log.logger.trace(strings[20]+userSubId+strings[47]+providerDescription);
		
		final boolean existsLogoutMode = settings.providers.stream().anyMatch(a -> a.logoutMode != LogoutMode.NONE);
		final int idProvider = prevLogin.indexOfProvider(settings);
		
		if (settings.providers.size()==1) {
				return differentLoginRequiredGenericError(settings,request,idSummary,email,userSubId,providerDescription,existsLogoutMode,idProvider,loginRequired);
	    } else {
			final HttpStatus2 status= HttpStatus2.CODE_401_UNAUTHORIZED;
			
			final String emailLabel= (email==null)? "": strings[58]+email+strings[43];
			final String summaryLabel= (idSummary==null)? Messages.get(strings[120]): Messages.format(strings[53], idSummary);
			
	    	final String linkLabel= (loginRequired)?
	    			Messages.format(strings[75],
	    				strings[41]+userSubId+strings[102],
	    				strings[41]+selectedProvider.getTypeName()+strings[102]
	    			):
	    			Messages.format(strings[112],
    					strings[41]+userSubId+strings[102],
    					strings[41]+selectedProvider.getTypeName()+strings[102]
    				);

	    	String switchRequestInstructions="";
	    	if (existsLogoutMode) {
	    		switchRequestInstructions =Messages.format(strings[99],
	    				strings[46]+LoginMode.LOGOUT.value+strings[23],
	    				strings[6]
	    		)+"\n";
	    	}
	    	String switchProviderInstructions="";
			if (providerDescription!=null) {
				switchProviderInstructions="\n"+ TextUtil.escapeHtml(providerDescription)+strings[30];
			}
			return providerSelectionPage(status, emailLabel+ strings[52] +summaryLabel+strings[28]+linkLabel+strings[30]+switchRequestInstructions+switchProviderInstructions, request, settings,
					p -> selectedProvider.getTypeName().equals(p.getTypeName()) ? true : loginRequired, showSwitchOnly);
	    }
    }
    
    public static HttpResponse2 differentLoginRequiredUnverifiedEmail(HttpRequest2 request, OpenIDConnectSettings settings, LoggedInSession prevLogin, OpenIDConnectProvider selectedProvider) 
    {
		final String idSummary = ClaimsFormatter.summarize(prevLogin);
		final String email = prevLogin.idClaims.getStringClaim(strings[0]);
		String userSubId = prevLogin.idClaims.getStringClaim(strings[121]);
		if (userSubId == null) {
			userSubId = prevLogin.idClaims.getStringClaim(strings[54]);
		}
		String providerDescription = request.queryParams.get(strings[8]);
		Log.logger.trace(strings[77]+userSubId+strings[98]+providerDescription);

		final boolean existsLogoutMode = settings.providers.stream().anyMatch(a -> a.logoutMode != LogoutMode.NONE);
		final int idProvider = prevLogin.indexOfProvider(settings);
		return differentLoginRequiredUnverifiedEmail(idSummary,email,userSubId,providerDescription,existsLogoutMode,idProvider);
    }
    
    private static HttpResponse2 differentLoginRequiredGenericError(OpenIDConnectSettings settings, HttpRequest2 request, 
    		String idSummary, String email, String userSubId, String requestedLoginProviderId, boolean existsLogoutMode, int idProvider, boolean loginRequired) {
    	
    	if (loginRequired) { 
			if (settings.providers.size()==1) {
				if (settings.redirectToProviderForLoginAutomatically) {
					final String switchUrl = providerSwitchUrl(request, 0,  loginRequired );
					return HttpResponse2.withDisposition(HttpStatus2.CODE_307_TEMPORARY_REDIRECT, switchUrl);
				}
			}
		}

		final String adminContactDetails = ServerContext.getInstance()
				.readConfig(c -> c.omniWebServerConfig.adminContactDetails);

		String adminContactLabel = Messages.get(strings[35]);
		if (!TextUtil.isEmpty(adminContactDetails)) {
			adminContactLabel = Messages.format(strings[90], adminContactDetails);
		}

		final String logoutFlow= (existsLogoutMode)?
				strings[130]+LoginMode.LOGOUT.value:
				null;
	
		final String switchUserInstructions= (loginRequired)? 
				Messages.format(strings[110], strings[127]+userSubId+strings[10] ): 
				Messages.format(strings[107], strings[41]+userSubId+strings[102] );
		
		final HttpStatus2 status= HttpStatus2.CODE_401_UNAUTHORIZED;
		
		final String emailLabel= (email==null)? "": strings[128]+email+strings[103];
		final String summaryLabel= (idSummary==null)? Messages.get(strings[131]): Messages.format(strings[71], idSummary);
		final String switchAccountInstructions= (existsLogoutMode)? strings[63]+Messages.format(strings[45], strings[11]+logoutFlow+strings[12], strings[36])+adminContactLabel: "";
		final String switchProviderInstructions= (requestedLoginProviderId==null)? "": "\n"+ TextUtil.escapeHtml(requestedLoginProviderId).replace("\n",strings[115])+strings[1];
		final String linkLabel= Messages.get(strings[51]);
		final String logoutLink= linkHtml(logoutFlow, linkLabel);
		return errorPage(status, emailLabel+strings[59]+summaryLabel+strings[3]+switchUserInstructions+strings[18]+switchAccountInstructions+switchProviderInstructions+strings[114]+logoutLink+strings[57], null,-1);
}
    

    private static HttpResponse2 differentLoginRequiredUnverifiedEmail(String idSummary, String claimedEmail, String userSubId, String requestedLoginProviderId, boolean existsLogoutMode, int idProvider) {
		final String adminContactDetails = ServerContext.getInstance()
				.readConfig(c -> c.omniWebServerConfig.adminContactDetails);

		String adminContactLabel = Messages.get(strings[97]);
		if (!TextUtil.isEmpty(adminContactDetails)) {
			adminContactLabel = adminContactDetails;
		}
		final String emailNotVerifiedByAdmin = Messages.format(
				strings[92],
				adminContactLabel
		);
		
		final String logoutFlow= (existsLogoutMode)?
				strings[93]+LoginMode.LOGOUT.value:
				null;

		final String idProviderFlow=
				(idProvider>=0)?
				strings[93]+LoginMode.LOGIN.value+strings[60]+idProvider: null ;

		final HttpStatus2 status= HttpStatus2.CODE_401_UNAUTHORIZED;
		
		final String problem= Messages.get(strings[24]);
		
		final String switchUserInstructions= Messages.format(strings[85], strings[41]+userSubId+strings[102] );

		final String goToAccountInstructions= (existsLogoutMode && idProvider>=0)? Messages.format(strings[94], strings[86]+logoutFlow+strings[23], strings[6] , strings[86]+idProviderFlow+strings[23], strings[6]) : "";
		
		final String switchProviderInstructions=(requestedLoginProviderId==null)? strings[1]: strings[1]+ TextUtil.escapeHtml(requestedLoginProviderId).replace("\n",strings[105])+strings[1] ;

		final String logoutLink= linkHtml(logoutFlow,Messages.get(strings[62]));
		final String openAccountLink= linkHtml(idProviderFlow,Messages.get(strings[26]));

		return errorPage(status, strings[129]+problem+strings[109]+switchUserInstructions+" "+emailNotVerifiedByAdmin+strings[30]+switchProviderInstructions+goToAccountInstructions+strings[124]+logoutLink+openAccountLink+strings[95], null, -1);
	}
    

    static public HttpResponse2 infoPage(String message, HttpRequest2 request) {
		return infoPage(message, RedirectSanitizer.sanitize(request.getRoot().path));
	}

    static public HttpResponse2 infoPage(String message, String safeRedirectUrl) {
		if (safeRedirectUrl==null) {
			safeRedirectUrl="";
		}
		HttpStatus2 status= HttpStatus2.CODE_200_OK;
		String msg1= Messages.get(strings[61]);
		String msg2=(message==null)? "":strings[55]+message+strings[27];
		String msg3= Messages.get(strings[44]);
		String msg4= Messages.format(strings[39], FeatureFlags.getProductName());
		return errorPage(status, strings[80]+msg1+strings[83]+msg2+strings[70]+msg3+strings[48]+safeRedirectUrl+strings[23]+msg4+strings[65], safeRedirectUrl, 3);
	}

	static private String linkHtml(String logoutFlow, String fullLabel) {
		return (logoutFlow==null || TextUtil.isEmpty(logoutFlow))? "": strings[86]+logoutFlow+strings[79]+TextUtil.escapeXml(logoutFlow) +strings[69]+fullLabel+strings[116];
	}
	
    // Generate the links for switching between providers
    private static String providerLinks(final HttpRequest2 request, final OpenIDConnectSettings settings, Predicate<OpenIDConnectProvider> providersThatCanLogIn, boolean buttonsOnly) {
    	final String instructions;
		assert settings.providers.size() > 0;
		StringBuilder sb = new StringBuilder();
		sb.append(strings[89]);
		if (settings.providers.size() == 1) {
			sb.append(linkHtml(providerSwitchUrl(request, 0, providersThatCanLogIn.test(settings.providers.get(0))), Messages.get(strings[50])));
		} else {
			for (int i=0; i<settings.providers.size(); i++) {	
				final int iParam= i;
				final OpenIDConnectProvider provider = settings.providers.get(iParam);
				final String switchUrl = providerSwitchUrl(request, iParam, providersThatCanLogIn.test(provider));
				final String providerDescription = provider.getTypeName();
	
				final String aria = Messages.format(strings[38], providerDescription);
				
				final String providerDescriptionWithLinkHtml = strings[86]
						+switchUrl
						+strings[91]
                        +wrapScript(switchUrl)
                        +strings[87]
						+strings[58]
						+provider.getIconName()
						+strings[33]
						+strings[117]
						+aria
						+strings[82]
						+strings[6];
			
				sb.append(providerDescriptionWithLinkHtml);
			}
		}
		sb.append(strings[95]);

		if (buttonsOnly) {
			String target= request.getQuery();
			if (target.length()==0) {
				target= strings[16];
			} else {
				target+= strings[9];
			}
			final String suburl= TextUtil.escapeXml(target);
			final String label = Messages.get(strings[42]);
			instructions= strings[86]+suburl+strings[122]+suburl+strings[76]+label+strings[6]; 
		} else {
			instructions= "";
		}
		
		final String msg= sb.toString() + instructions;

		return msg;
	}


    private static String wrapScript(final String script) {
		assert script.contains("") && !script.endsWith("") && !script.contains("");
		final String b64 = TextUtil.toBase64(script+strings[73]);
		String javascriptAppUrl = strings[96]+b64+strings[66];
		assert !javascriptAppUrl.contains("");
		return javascriptAppUrl;
	}
	
   	public static HttpResponse2 responseWithMessage(HttpRequest2 request, OpenIDConnectSettings settings, HttpStatus2 status, String message, boolean loginOnly) {
		Log.logger.trace(strings[17]+status+" "+message);
		return providerSelectionPage(HttpStatus2.CODE_401_UNAUTHORIZED, 
				message+strings[30]+Messages.get(strings[29])+Messages.get(strings[72]), 
				request, settings, p -> false, loginOnly);
   	}

   	private static String providerSwitchUrl(final HttpRequest2 request, final int iProvider, final boolean loginOnly) {
		final String url = UrlUtil.editQuery(request.getRoot().url, qs -> {
			qs.keySet().removeAll(Log.authParams);
			qs.put(strings[84], iProvider + "");
			if (loginOnly) {
				qs.replace(strings[32], LoginMode.SWITCH.value);
			}
		});
		return url;
	}

	/** The query parameter by which a sign-in request names the provider to use, by its index ({@link #providerSwitchUrl}). */
	static String providerParam() {
		return strings[84];
	}

	public static boolean isAuthorized(LoginAttempt attempt) {
		return isAuthorized(attempt.request, attempt.endpoint);
	}

	public static boolean isAuthorized(HttpRequest2 request, AbstractEndpoint endpoint) {
		assert endpoint != null;

		// Accept POST?
		if (!request.isPost()) {
			return false;
		
		// Unless the endpoint skips the header check, require having correct header
		} else if (!endpoint.skipsHeaderCheck()) {
			String header= request.getHeader(strings[37]);
			if (!strings[78].equals(header)) {
				return false;
			}
		}
		
		return true; 
	}
}
