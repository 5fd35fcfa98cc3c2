package com.quarelia;

import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.Messages;

@TypeInfo(value = "PullFromOriginResponse", group = "CommonApi")
public class PullFromOriginResponse extends ReflectiveBean {

	/**
	 * Cause of any error which prevented the pull from the origin
	 * Null if the pull succeeded
	 */
	public ErrorInfo error;
	
	/** Message text describing the outcome of the pull
	Null if none was set
	*/
	public String responseText;

	/**
	Path to navigate to after pulling
	Null if none was given
	*/
	public String pathToNavigateTo;

	private static final String[] TEXT;

	// Unpacks the string table from XOR-encoded segments
	static {
		final String[] decoded = new String[6];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int segmentLength = ' ';
		int seed = 30;
		boolean lastPart = false;
		int index = -1;
		if (packedLength > 0) while (true) {
			index++;
			decoded[count++] = decode(packed.substring(index, index + segmentLength), seed);
			if ((index += segmentLength) < packedLength) {
				segmentLength = packed.charAt(index);
				continue;
			}
			if (lastPart) {
				break;
			}
			lastPart = true;
			packed = "";
			packedLength = packed.length();
			segmentLength = '\u001d';
			seed = 88;
			index = -1;
		}
		TEXT = decoded;
	}

	private static String decode(final String segment, final int seed) {
		final char[] chars = segment.toCharArray();
		int i = 0;
		do {
			final int key;
			switch (i % 7) {
			case 0:
				key = 90;
				break;
			case 1:
				key = 90;
				break;
			case 2:
				key = 42;
				break;
			case 3:
				key = 96;
				break;
			case 4:
				key = 91;
				break;
			case 5:
				key = 52;
				break;
			default:
				key = 122;
				break;
			}
			chars[i] = (char) (chars[i] ^ (seed ^ key));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	/**
	Creates a response with a null error that only carries the path to navigate to
	@param pathToNavigateTo Path to which the user is to navigate
	@return A pull response for the user to continue navigating to the specified path
	@see PullFromOriginResponse#fromFailure
	*/
	public static PullFromOriginResponse forPath(String pathToNavigateTo) {
		final PullFromOriginResponse result = new PullFromOriginResponse();
		result.pathToNavigateTo = pathToNavigateTo;
		return result;
	}

	/**
	Creates a response with REMOTE_AUTHENTICATION_FAILED error information and message
	@return A pull response for REMOTE_AUTHENTICATION_FAILED error
	*/
	public static PullFromOriginResponse authenticationFailed() {
		final PullFromOriginResponse pfr = PullFromOriginResponse.newInstance();
		pfr.responseText = Messages.get(TEXT[0]);
		pfr.error = ErrorInfo.REMOTE_AUTHENTICATION_FAILED;
		return pfr;
	}

	/**
	Creates a response with REMOTE_PERMISSION_DENIED error information and message
	@return A pull response for REMOTE_PERMISSION_DENIED error
	*/
	public static PullFromOriginResponse permissionDenied() {
		final PullFromOriginResponse pfr = PullFromOriginResponse.newInstance();
		pfr.responseText = Messages.get(TEXT[1]);
		pfr.error = ErrorInfo.REMOTE_PERMISSION_DENIED;
		return pfr;
	}

        /* Creates a response with REMOTE_FILE_NOT_FOUND error information and message 
        * @return A pull response for REMOTE_FILE_NOT_FOUND error 
        */
       public static PullFromOriginResponse fileNotFound() {
               final PullFromOriginResponse pfr = PullFromOriginResponse.newInstance();
               pfr.responseText = Messages.get(TEXT[3]);
               pfr.error = ErrorInfo.REMOTE_FILE_NOT_FOUND;
               return pfr;
       }

       /**
	Creates a response with UNKNOWN error information and message
	@return A pull response for UNKNOWN error
	*/
	public static PullFromOriginResponse unknown() {
		PullFromOriginResponse pfr = PullFromOriginResponse.newInstance();
		pfr.responseText = Messages.get(TEXT[4]);
		pfr.error = ErrorInfo.UNKNOWN;
		return pfr;
	}

      /**
	Creates a response with NOT_LICENCED error information
	@return A pull response for NOT_LICENCED error
	*/
	public static PullFromOriginResponse notLicensed() {
		final PullFromOriginResponse pfr = PullFromOriginResponse.newInstance();
		pfr.responseText = "";
		pfr.error = ErrorInfo.NOT_LICENCED;
		return pfr;
	}

	private static PullFromOriginResponse newInstance() {
		return new PullFromOriginResponse();
	}

	public PullFromOriginResponse() {
	}
	
	
	public static PullFromOriginResponse fromFailure(final SystemInfo2 failure) {
		final String ePrefix = ErrorInfo.describe();
		
		assert !failure.isEmpty();
		ErrorInfo error;
		attempt: {
			switch (failure.getKind()) {

			case Retrofit_UnknownHost:
				error = ErrorInfo.CANNOT_CONNECT_TO_ORIGIN;
				if (null == ePrefix) break attempt;
			case HTTP_Forbidden:
				error = ErrorInfo.REMOTE_PERMISSION_DENIED;
				if (null == ePrefix) break attempt;
			case HTTP_Unauthorized:
				error = ErrorInfo.REMOTE_AUTHENTICATION_FAILED;
				if (null == ePrefix) break attempt;
			case HTTP_NotFound:
				error = ErrorInfo.REMOTE_FILE_NOT_FOUND;
				if (null == ePrefix) break attempt;
			case HTTP_Conflict:
				error = ErrorInfo.REMOTE_FILE_NOT_FOUND;
				if (null == ePrefix) break attempt;
			case HTTP_InternalServerError:
			case HTTP_ServiceUnavailable:
			case HTTP_InsufficientStorage:
				ErrorReporter2.report((Object) (TEXT[5] + failure.getKind()));
				error = ErrorInfo.UNKNOWN;
				if (null == ePrefix) break attempt;
			default:
				ErrorReporter2.report((Object) (TEXT[2] + failure.getKind()));
				error = ErrorInfo.UNKNOWN;
			}
		}
		
		final PullFromOriginResponse result = new PullFromOriginResponse();
		result.error = error;
		return result;
	}

	//-- BeanMethods START --
	
	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean shallowEquals(final com.quarelia.bean.Bean o, com.quarelia.bean.NullResultPolicy filterForNested) {
		final PullFromOriginResponse that = (PullFromOriginResponse) o;

		if (this.error != that.error) return false;
		if (this.responseText != that.responseText) {
			if (this.responseText == null || that.responseText == null || !this.responseText.equals(that.responseText)) {
				return false;
			}
		}
		if (this.pathToNavigateTo != that.pathToNavigateTo) {
			if (this.pathToNavigateTo == null || that.pathToNavigateTo == null || !this.pathToNavigateTo.equals(that.pathToNavigateTo)) {
				return false;
			}
		}
		return true;
	}
	

	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean shallowEquals(final com.quarelia.bean.Bean o) {
		final PullFromOriginResponse that = (PullFromOriginResponse) o;

		if (this.error != that.error) return false;
		if (this.responseText != that.responseText) {
			if (this.responseText == null || that.responseText == null || !this.responseText.equals(that.responseText)) {
				return false;
			}
		}
		if (this.pathToNavigateTo != that.pathToNavigateTo) {
			if (this.pathToNavigateTo == null || that.pathToNavigateTo == null || !this.pathToNavigateTo.equals(that.pathToNavigateTo)) {
				return false;
			}
		}
		return true;
	}
	

	@Override
	@com.quarelia.bean.MethodAnnotation
	public int hashCode() {
		int result = 1;
		result = 31 * result + (error == null ? 0 : error.ordinal());
		result = 31 * result + (responseText == null ? 0 : responseText.hashCode());
		result = 31 * result + (pathToNavigateTo == null ? 0 : pathToNavigateTo.hashCode());
		return result;
	}


	public PullFromOriginResponse(PullFromOriginResponse copyFrom, com.quarelia.bean.ArgumentHolder marker) {
		error = copyFrom.error;
		responseText = copyFrom.responseText;
		pathToNavigateTo = copyFrom.pathToNavigateTo;
	}


	@com.quarelia.bean.MethodAnnotation
	protected void copyValues(PullFromOriginResponse copyFrom) {
		error = copyFrom.error;
 	
		responseText = copyFrom.responseText;
 	
		pathToNavigateTo = copyFrom.pathToNavigateTo;
	}
	
	
	@Override
	@com.quarelia.bean.MethodAnnotation
	public com.quarelia.bean.Bean copy() {
		return new PullFromOriginResponse(this, null);
	}
 
	//-- BeanMethods END --

}
