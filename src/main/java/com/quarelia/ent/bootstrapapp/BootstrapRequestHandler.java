/*
 * Answers HTTP requests while the application is being set up, and ends the session after
 * inactivity. load gives the admin handler the first chance at a request, then checks the session,
 * then needs a keep-alive request and lets the host's openSession answer. After that, POST
 * requests go to routeRequest and GET requests go to handleStartupRequest. Both the timer and each
 * request call checkSession, which shares lastActivityTime and the expired flag across threads.
 */
package com.quarelia.ent.bootstrapapp;

import com.quarelia.entity.AdminServerHandler;
import com.quarelia.entity.LicenceFormHandler;
import com.quarelia.entity.LicencePageRenderer;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.Config;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.ManagedThread;
import com.quarelia.util.ErrorLogger;
import com.quarelia.util.ResourceLoader2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.ApiException2;

import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public class BootstrapRequestHandler implements ResourceLoader2 {
	
	public static final String EMPTY = "";
	private static final String SESSION_EXPIRED_TEXT;
	private final PortConfirmationController host;
	/**
	 * Holds the time in milliseconds of the last checkSession call, not of the last request.
	 */
	private final AtomicLong lastActivityTime;
	/**
	 * Volatile because it is read without a lock but set under the lock in checkSession.
	 */
	private volatile boolean expired;
	final ScheduledExecutorService scheduler;
	private static final String[] STRINGS;
	
	static {
		String[] decoded = new String[13];
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		char segmentLength = '\u0012';
		int position = -1;
		int key = 6;
		// Segments are length-prefixed; the second block is decoded with a different key
		if (encodedLength > 0) while (true) {
			position++;
			decoded[count++] = decode(encoded.substring(position, position + segmentLength), key);
			if ((position += segmentLength) < encodedLength) {
				segmentLength = encoded.charAt(position);
				continue;
			}
			if (key != 6) {
				break;
			}
			encoded = "";
			encodedLength = "".length();
			segmentLength = '\n';
			position = -1;
			key = 76;
		}
		STRINGS = decoded;
		SESSION_EXPIRED_TEXT = STRINGS[7];
	}
	
	/**
	 * Timer checks start three minutes after construction and repeat every three minutes until
	 * expiry shuts the scheduler down.
	 */
	public BootstrapRequestHandler(PortConfirmationController host) {
		this.host = host;
		this.expired = false;
		this.lastActivityTime = new AtomicLong(System.currentTimeMillis());
		this.scheduler = Config.newScheduledSingle(STRINGS[12], STRINGS[3]);
		this.scheduler.scheduleAtFixedRate(() -> checkSession(), 3, 3, TimeUnit.MINUTES);
	}
	
	@Override
	public HttpResponse2 load(HttpRequest2 request) {
		// Runs before the session check, so admin requests are still answered after the session
		// has expired.
		HttpResponse2 adminResponse = AdminServerHandler.handleRequest(request);
		if (adminResponse != null) {
			return adminResponse;
		}
		
		// A non-null result means the session has expired, and that response is returned in place
		// of normal handling.
		HttpResponse2 session = checkSession();
		if (session != null) {
			return session;
		}
		
		// Requests that are not keep-alive get null and are not handled further.
		if (!request.isKeepAlive()) {
			return null;
		}
		
		try {
			HttpResponse2 confResponse = host.openSession(request);
			if (confResponse != null) {
				return confResponse;
			}
			
			if (request.isPost()) {
				return routeRequest(request);
			} else if (request.isGet()) {
				return handleStartupRequest(request);
			} else {
				return HttpResponse2.textWithFlag(HttpStatus2.CODE_400_BAD_REQUEST, STRINGS[4], false);
			} 
		} catch (Throwable ex) {
			ErrorLogger.reportWarning(ex);
			return host.handler.handleException(ex, request);
		}
	}
	
	private HttpResponse2 checkSession() {
		if (expired) {
			return HttpResponse2.plainTextOk(STRINGS[8]);
		}
		
		long currentTime = System.currentTimeMillis();
		// getAndSet measures the gap since the previous call, whether that call came from a
		// request or from the timer. For example, calls at 10:00 and 10:16 give 960000 ms, which
		// exceeds 900000, so the session expires.
		long previousTime = lastActivityTime.getAndSet(currentTime);
		if (currentTime - previousTime > 15 * 60 * 1000) {
			// The check is repeated under the lock, so only one thread stops the scheduler and
			// starts the timeout thread; later callers just get the expired text.
			synchronized (this) {
				if (!expired) {
					expired = true;
					scheduler.shutdownNow();
					// onTimeout runs on its own thread after 3000 ms, so this call returns without
					// waiting for it.
					new ManagedThread(Config.getRootGroup(), () -> {
						Config.sleep(3000);
						host.onTimeout();
					}, STRINGS[1]).start();
				}
				return HttpResponse2.plainTextOk(STRINGS[7]);
			}
		}
		
		return null;
	}
	
	private HttpResponse2 routeRequest(HttpRequest2 request) throws ApiException2 {
		if (request.path.equals(EMPTY)) {
			return request.redirectToRoot();
		} else if (request.path.equals(STRINGS[10])) {
			host.complete(request);
			return HttpResponse2.plainTextOk(MessageResources.requestReceivedPage());
		} else if (!request.path.equals(LicencePageRenderer.PAGE_PATH) && !request.path.equals(EMPTY)) {
			return MessageResources.pageForPath(request.path);
		} else if (host.getState() == PortState.NEED_TO_CONFIRM_INSTANCE_PORT) {
			return MessageResources.portConfirmationPage(host.server.getPort());
		} else if (host.getState() == PortState.NEED_TO_ACTIVATE || host.getState() == PortState.NOT_VALID_LICENSE) {
			return LicencePageRenderer.respond(request);
		} else {
			throw new UnsupportedOperationException(STRINGS[9]);
		}
	}
	
	/**
	 * A null result from either helper becomes an IllegalStateException, and states other than the
	 * three checked throw; load catches all of these.
	 */
	private HttpResponse2 handleStartupRequest(HttpRequest2 request) throws ApiException2 {
		if (host.getState() == PortState.NEED_TO_CONFIRM_INSTANCE_PORT) {
			HttpResponse2 portResponse = handlePortPostRequest(request);
			if (portResponse != null) {
				return portResponse;
			}
			throw new IllegalStateException();
		} else if (host.getState() == PortState.NEED_TO_ACTIVATE || host.getState() == PortState.NOT_VALID_LICENSE) {
			HttpResponse2 staticResponse = handleStaticRequest(request);
			if (staticResponse != null) {
				return staticResponse;
			}
			throw new IllegalStateException();
		} else {
			throw new UnsupportedOperationException();
		}
	}
	
	private HttpResponse2 handlePortPostRequest(HttpRequest2 request) throws ApiException2 {
		Map postFormData = request.parseFormBody();
		// A missing field gives null, and parseInt then throws NumberFormatException, which
		// becomes a 400 error.
		String newPortString = (String) postFormData.get(STRINGS[11]);
		
		try {
			int newPort = Integer.parseInt(newPortString);
			// If the server is on 8080 and the form sends 9090, the change runs 666 ms later on
			// another thread and this call returns at once. If the form sends 8080, the change is
			// applied here before isDone is checked.
			if (host.server.getPort() != newPort) {
				new ManagedThread(Config.getRootGroup(), () -> {
					Config.sleep(666);
					host.onPortChanged(newPort);
				}, STRINGS[2]).start();
				return HttpResponse2.plainTextOk(STRINGS[6]);
			} else {
				host.onPortChanged(newPort);
			}
		} catch (NumberFormatException e) {
			throw new ApiException2(HttpStatus2.CODE_400_BAD_REQUEST, STRINGS[5]);
		}
		
		if (host.isDone()) {
			return HttpResponse2.plainTextOk(MessageResources.portConfirmedPage());
		} else {
			return HttpResponse2.withDisposition(HttpStatus2.CODE_303_SEE_OTHER, EMPTY);
		}
	}
	
	private HttpResponse2 handleStaticRequest(HttpRequest2 request) {
		Map fData = request.parseFormBody();
		// The form goes to the host only when it was parsed and lacks that key.
		if (fData != null && !fData.containsKey(STRINGS[0])) {
			host.onConfigReceived(fData);
		}
		return LicenceFormHandler.INSTANCE.handle(request, host, request.path.equals(LicencePageRenderer.PAGE_PATH));
	}
	
	/**
	 * Each character is XORed with the key combined with a mask chosen by its position, in a cycle
	 * of seven; the result is interned.
	 */
	private static String decode(String segment, int key) {
		char[] chars = segment.toCharArray();
		int index = 0;
		do {
			int mask;
			switch (index % 7) {
			case 0:
				mask = 67;
				break;
			case 1:
				mask = 119;
				break;
			case 2:
				mask = 108;
				break;
			case 3:
				mask = 101;
				break;
			case 4:
				mask = 9;
				break;
			case 5:
				mask = 93;
				break;
			default:
				mask = 23;
				break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}
	
}
