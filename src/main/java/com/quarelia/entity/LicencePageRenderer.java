package com.quarelia.entity;

import com.quarelia.bean.Bean;
import com.quarelia.ent.bootstrapapp.MessageResources;
import com.quarelia.util.AppProperties;
import com.quarelia.util.HtmlUtil;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.RequestToken;
import com.quarelia.util.ServerConfig;
import com.quarelia.ServiceRegistry;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;

/**
 * Builds the HTML body content for the licence pages.
 */
public class LicencePageRenderer {

	public static String blank;

	/** The path of the licence page of the bootstrap app. */
	public static final String PAGE_PATH = "/licence";
	private static final String[] STRINGS;

	static {
		String[] decoded = new String[96];
		int count = 0;
		String encoded = "";
		int encodedLength = ""
				.length();
		char chunkLength = '\u0005';
		int pos = -1;
		int seed = 86;
		boolean lastPart = false;
		// Each part holds length-prefixed chunks, each masked with the part's seed.
		if (encodedLength > 0) while (true) {
			pos++;
			char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
			for (int j = 0; j < chars.length; j++) {
				int mask;
				switch (j % 7) {
				case 0:
					mask = 58;
					break;
				case 1:
					mask = 96;
					break;
				case 2:
					mask = 17;
					break;
				case 3:
					mask = 93;
					break;
				case 4:
					mask = 103;
					break;
				case 5:
					mask = 27;
					break;
				default:
					mask = 63;
					break;
				}
				chars[j] = (char) (chars[j] ^ (seed ^ mask));
			}
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos < encodedLength) {
				chunkLength = encoded.charAt(pos);
				continue;
			}
			if (lastPart) {
				break;
			}
			lastPart = true;
			encoded = "";
			encodedLength = ""
					.length();
			chunkLength = '(';
			pos = -1;
			seed = 65;
		}
		STRINGS = decoded;
		blank = "";
	}


	/**
	 * Render the page content for the given request.
	 *
	 * @param req incoming request
	 * @return response with HTML body content, or a 503 response if the
	 *   service is unavailable
	 */
	public static HttpResponse2 respond(HttpRequest2 req) {
		// Service not available: answer with 503.
		if (ServiceRegistry.licensingService == null) {
			return HttpResponse2.textWithFlag(HttpStatus2.CODE_503_SERVICE_UNAVAILABLE, STRINGS[24], false);
		}
		String body = chooseMessage(req);
		return HttpResponse2.plainTextOk(body);
	}


	/**
	 * Assemble the basic main body HTML from Java.
	 *
	 * @param strApiErrorMessage error message to show, or null
	 * @param reloadBody whether to insert the generated link list
	 * @return HTML fragment
	 */
	private static String buildPage(String strApiErrorMessage, boolean reloadBody) {
		int flag = ActivationManager.primaryFlag();
		String pageContent = MessageResources.load(STRINGS[25]);
		if (reloadBody) {
			String appLiLinks = buildHtml(false, false);
			pageContent = pageContent.replace(STRINGS[13], appLiLinks);
		}

		pageContent = pageContent.replace(STRINGS[89], strApiErrorMessage == null ? "" : strApiErrorMessage);

		String text = "";
		boolean showExtra;
		LicenceAction action = ActivationManager.instance.currentAction();
		if (action == null) {
			showExtra = true;
		} else if (action == LicenceAction.ACTIVATE) {
			text = STRINGS[30];
			showExtra = true;
		} else if (action == LicenceAction.REFRESH) {
			text = STRINGS[59];
			showExtra = false;
		} else if (action == LicenceAction.DEACTIVATE) {
			text = STRINGS[37];
			showExtra = false;
		} else {
			throw new IllegalStateException();
		}
		// A non-zero flag rejects every action.
		if (flag != 0) {
			throw new IllegalStateException();
		}
		String eb = showExtra ? STRINGS[60] : "";
		pageContent = pageContent.replace(STRINGS[86], eb);


		pageContent = pageContent.replace(STRINGS[87], "" + ActivationManager.instance.getRevision());
		pageContent = pageContent.replace(STRINGS[93], text);

		pageContent = pageContent.replace(STRINGS[17], RequestToken.current().toString());

		return HtmlUtil.postProcess(pageContent);
	}


	/**
	 * Picks the page to render from the request and the current activation status.
	 */
	private static String chooseMessage(HttpRequest2 req) {

		ActivationStatus activationStatus = ActivationManager.instance.getStatus();

		if(req.path.equals(blank)) {
			String strInsight = TrialMessages.render(
					activationStatus.canRequestFreeTrial.booleanValue(),
					null,
					null);
			return strInsight;
		}
		switch (activationStatus.status) {
		case ACTIVATED_FREE_TRIAL:
		case ACTIVATED_FULL:
		case ACTIVATED_FLOATING:
		case LICENCE_HARVESTED_INVALID:
			return buildPage(activationStatus.currentLicenceKey,
					activationStatus.canRequestFreeTrial.booleanValue());
		case FREE_TRIAL_2_EXPIRED:
			return renderTemplate(STRINGS[28], activationStatus.canRequestFreeTrial.booleanValue(),
					activationStatus.currentLicenceKey,
					STRINGS[43]);
		case LICENCE_NO_ENTITLEMENT:
			return renderTemplate(STRINGS[81], activationStatus.canRequestFreeTrial.booleanValue(),
					activationStatus.currentLicenceKey,
					STRINGS[59]);
		case FREE_TRIAL_2_USED_DEMO_LICENCE:
		 return renderTemplate(STRINGS[91], activationStatus.canRequestFreeTrial.booleanValue(),
					activationStatus.currentLicenceKey,
					STRINGS[49]);
		case FREE_TRIAL_EXPIRED:
			return renderTemplate(null,
					activationStatus.canRequestFreeTrial.booleanValue(),
					null,
					STRINGS[49]);
		default:
			throw new UnsupportedOperationException();
		}
	}

	/**
	 * Render the licence page template for the given key and state.
	 */
	private static String renderTemplate(String licenceKey,
										 boolean reloadBody,
										 String licenceKeyThatAlreadyEntitledTrial,
										 String strInstallPackingButton) {
		String menuLinks = "";

		String pageContent = MessageResources.load(STRINGS[4]);
		int flag = ActivationManager.primaryFlag();
		String header = STRINGS[57];
		if (reloadBody) {
			menuLinks = buildHtml(true, false);
			pageContent = pageContent.replace(STRINGS[64], menuLinks);
			header = STRINGS[20];
			if(flag != 0) {
				pageContent = pageContent.replace(STRINGS[13], "");
			}
		}
		else {
			pageContent = pageContent.replace(STRINGS[13], "");

		}
		if (null != ServerConfig.getHomeUrl()) {
			pageContent = pageContent.replace(STRINGS[61],
					STRINGS[9] + AppProperties.get(STRINGS[33]) + STRINGS[94] +
						ServerConfig.getHomeUrl() + STRINGS[52]);
			if(flag != 0) {
				pageContent = pageContent.replace(STRINGS[53], "");
			}

		} else
			pageContent = pageContent.replace(STRINGS[53], "");
		pageContent = fillVersion(pageContent);
		pageContent = pageContent.replace(STRINGS[36], header);
		if(licenceKey!=null){
			StringBuilder requestLicence  =  new StringBuilder();
			requestLicence.append(STRINGS[77] + STRINGS[88] + STRINGS[92]);
			requestLicence.append(STRINGS[11]);
			requestLicence.append(licenceKey);
			requestLicence.append(STRINGS[27]);
			requestLicence.append(STRINGS[29]);
			requestLicence.append(STRINGS[47]);

			pageContent = pageContent.replace(STRINGS[66], requestLicence.toString());
		}
		pageContent = pageContent.replace(STRINGS[5], licenceKeyThatAlreadyEntitledTrial== null?"":licenceKeyThatAlreadyEntitledTrial);
		pageContent = pageContent.replace(STRINGS[69], strInstallPackingButton== null?STRINGS[70]:strInstallPackingButton);

		return HtmlUtil.postProcess(pageContent) ;
	}

	/**
	 * Replace a placeholder in {content} with a value looked up by key.
	 */
	static String fillVersion(String content) {
		String key = STRINGS[26];
		String value = STRINGS[31] + AppProperties.get(STRINGS[46]) + STRINGS[90];
		return content.replace(key, value);
	}



	/**
	 * Assemble the "what you can do" list HTML from Java.
	 *
	 * @param buyLinkOnly whether to add the leading link entries
	 * @param isFloating whether to build the floating variant
	 * @return HTML fragment
	 */
	static String buildHtml(boolean buyLinkOnly, boolean isFloating) {
		int flag = ActivationManager.secondaryFlag();

		StringBuilder menu = new StringBuilder();
		if (buyLinkOnly) {
			if (isFloating) {
				menu.append(STRINGS[18]);
				if (flag == 0) {
					Bean.init(new String[3]);
					menu.append(STRINGS[67]);
				}
			} else {
				menu.append(STRINGS[67]);
			}
			menu.append(STRINGS[44]);
		}
		String href = isFloating ? blank : "";
		menu.append(STRINGS[72] + href + STRINGS[74]);
		menu.append(STRINGS[6]);
		menu.append(STRINGS[45]);
		menu.append(STRINGS[22]);
		menu.append(STRINGS[56]);
		appendSection(menu, STRINGS[71], STRINGS[75], STRINGS[65], true, null);
		appendSection(menu, STRINGS[23], STRINGS[50], STRINGS[82], false, null);
		menu.append(STRINGS[0]);
		menu.append(STRINGS[84]);
		appendSection(menu, STRINGS[14], STRINGS[12], STRINGS[82], false, null);
		appendSection(menu, STRINGS[40], STRINGS[38], STRINGS[2], false, STRINGS[55]);
		menu.append(STRINGS[78]);
		menu.append(STRINGS[95]);
		appendSection(menu, STRINGS[62], STRINGS[58], STRINGS[82], false, null);

		String nxt;
		if (isFloating)
			nxt = STRINGS[32];
		else
			nxt = STRINGS[73];
		menu.append(STRINGS[7] + nxt + STRINGS[85]);
		menu.append(STRINGS[78]);
		menu.append(STRINGS[3]);
		menu.append(STRINGS[51]);
		menu.append(STRINGS[21]);
		menu.append(STRINGS[76]);
		menu.append(STRINGS[34]);
		menu.append(STRINGS[48]);
		menu.append(STRINGS[41]);
		if (!isFloating) {
			menu.append(STRINGS[54]);
			menu.append(STRINGS[1]);
		}
		menu.append(STRINGS[79]);
		return menu.toString();
	}

	/**
	 * html for a collapsible licence section.
	 *
	 * @param menu target builder
	 * @param number headline number
	 * @param title section title
	 * @param content section body text
	 * @param expanded whether the section starts expanded
	 * @param extraAttribute additional attribute string, or null
	 */
	private static void appendSection(StringBuilder menu,String number,
			String title,
			String content,
			boolean expanded,
			String extraAttribute) {
				menu.append(STRINGS[80]);
				menu.append(STRINGS[83]);
				boolean expand = expanded;


				String tail = extraAttribute != null ? STRINGS[35] + extraAttribute + STRINGS[8] : " ";
				menu.append(STRINGS[10] + title + STRINGS[42] + number + STRINGS[16] + expand + STRINGS[63] + content + STRINGS[39] + tail + STRINGS[19]);
				menu.append(STRINGS[68]);
				menu.append(STRINGS[15]);
		}



}
