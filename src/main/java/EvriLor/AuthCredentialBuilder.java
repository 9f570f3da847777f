package EvriLor;

/**
 * <p>
 * This class assists in setting up an authorization string to be submitted to a queried native server resource.
 * </p>
 */
class AuthCredentialBuilder extends AbstractAuthEncoder {
	public String build(String user, String realm, String auth) {
		// Prefix the token with "Bearer " if missing.
		if (!auth.startsWith("Bearer "))
			auth = "Bearer " + auth;
		String result = "user=" + user + '\u0001' + "auth=" + auth + '\u0001' + '\u0001';
		if (mode != -1)
			result = TextCodec.toText(TextCodec.encode(TextCodec.toBytes(result), false));
		return result;
	}
}
