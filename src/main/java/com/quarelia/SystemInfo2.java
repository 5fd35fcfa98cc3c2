package com.quarelia;

/**
 * The result of syncing a project with its origin (SyncClient.pull; ProjectOriginActionResponse.fromResult and
 * PullFromOriginResponse.fromFailure read it): its {@link SyncStatus} and, where the call to the origin failed,
 * the kind of that failure. Also holds the tag that the origin tracker reads.
 */
public class SystemInfo2 {

	/** How a call to the origin failed: the host was not found, or the HTTP status that it answered with. */
	public enum Kind {
		Retrofit_UnknownHost,
		HTTP_Unauthorized,
		HTTP_Forbidden,
		HTTP_NotFound,
		HTTP_Conflict,
		HTTP_InternalServerError,
		HTTP_ServiceUnavailable,
		HTTP_InsufficientStorage,
		OTHER
	}

	private static String tag;

	private final SyncStatus status;

	private final Kind kind;

	public SystemInfo2(SyncStatus status, Kind kind) {
		this.status = status;
		this.kind = kind;
	}

	public boolean isSuccess() {
		return status == SyncStatus.SUCCESS;
	}

	public boolean isSuccessful() {
		return isSuccess();
	}

	/** Whether no failure is recorded. */
	public boolean isEmpty() {
		return kind == null;
	}

	public Kind getKind() {
		return kind;
	}

	public SyncStatus getSyncStatus() {
		return status;
	}

	public static String getTag() {
		return tag;
	}

	public static void record(String value) {
		tag = value;
	}
}
