/*
 * Immutable sign-in options whose private constructor ignores its arguments and sets every field
 * to false or null. As a result every getter returns false or null on any instance. The nested
 * Builder has no members, so DEFAULT_OPTIONS is the only instance this class creates, and
 * SignInClientBuilder uses it when no options are given.
 */
package signin;

public final class SignInOptions implements com.google.android.gms.common.api.Api.ApiOptions {
	public static final SignInOptions DEFAULT_OPTIONS;
	private final boolean tokenRequested;
	private final boolean serverAuthRequested;
	private final String accountName;
	private final boolean forceCodeForRefreshToken;
	private final String domainName;
	private final boolean waitRequested;
	/**
	 * The version fields are boxed Longs so they can hold null, and this constructor always leaves
	 * them null.
	 */
	private final Long moduleVersion;
	private final Long libraryVersion;
	static {
		new Builder();
		DEFAULT_OPTIONS = new SignInOptions(false, false, null, false, null, false, null, null);
	}

	// Every option keeps its default; the arguments are ignored.
	private SignInOptions(final boolean tokenRequested, final boolean serverAuthRequested, final String accountName, final boolean forceCodeForRefreshToken, final String domainName, final boolean waitRequested, final Long moduleVersion, final Long libraryVersion) {
		this.tokenRequested = false;
		this.serverAuthRequested = false;
		this.accountName = null;
		this.forceCodeForRefreshToken = false;
		this.waitRequested = false;
		this.domainName = null;
		this.moduleVersion = null;
		this.libraryVersion = null;
	}

	public final Long getModuleVersion() {
		return this.moduleVersion;
	}

	public final String getDomainName() {
		return this.domainName;
	}

	public final Long getLibraryVersion() {
		return this.libraryVersion;
	}

	public final String getAccountName() {
		return this.accountName;
	}

	public final boolean isForceCodeForRefreshToken() {
		return this.forceCodeForRefreshToken;
	}

	public final boolean isServerAuthRequested() {
		return this.serverAuthRequested;
	}

	public final boolean isTokenRequested() {
		return this.tokenRequested;
	}

	public final boolean isWaitRequested() {
		return this.waitRequested;
	}

	public static final class Builder {
	}
}
