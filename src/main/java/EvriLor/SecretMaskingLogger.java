package EvriLor;

/*
 * A wrapper around the logger that enables masking of passwords 
 * and other secrets in the logs
 */

class SecretMaskingLogger extends BasicLogger {

	private LogTarget source=null;
	private String secret="";

	public SecretMaskingLogger(LogTarget logtarget) {

		// The target and logging flag are copied from source once, here; later changes to source
		// are not picked up.
		super(null,new Object());

		source = logtarget;
		
		if (source!=null) {
			setTarget(source.getTarget());
			setLogging(source.isLogging());
		}

	}

	public void setSecret(String aSecret) {
		secret=aSecret;
	}

	@Override
  	protected String maskValue(String input) {
  		// An empty secret turns this masking off, and nothing is replaced unless logging is on.
  		if (secret.length()>0) {
  			if (isLogging()) {
  				return input.replace(secret,"******");
		    }
		}

		return(input);
	}

	/*
	 * Masks known secret fields in the message before passing it on
	 */
	@Override
	public void log(int level,String message,String iname) {

		// Can be time-consuming - so only do this if we actually are logging
		if (isLogging()) {
			// Only the first occurrence of each key is masked. For a given key the JSON form is
			// checked before the XML form.
			String secretKeys[]= {"clientSecret","accessToken","refreshToken","secretAccessKey","sessionToken","SecretAccessKey","SessionToken"};
			for (int i=0;i < secretKeys.length; i++) {

				// JSON
				if (message.contains("\""+secretKeys[i]+"\":")) {
					String qname="\""+secretKeys[i]+"\":";
					int pos = message.indexOf(qname);
					if (pos >= 0) {
						// Masking starts at the first quote after the colon and runs up to the
						// next quote.
						int pos1 = message.indexOf("\"",pos+qname.length());
						if (pos1 >= 0) {
							int pos2 = message.indexOf("\"",pos1+1);
							if (pos2 >= 0) {
								message= message.substring(0,pos1)+"******"+message.substring(pos2);
							}
						}
					}
				} 

				// XML
				else if (message.contains("<"+secretKeys[i]+">")) {
					String qname="<"+secretKeys[i]+">";
					int pos1 = message.indexOf(qname);
					if (pos1 >= 0) {
						pos1=pos1+qname.length();
						int pos2 = message.indexOf("</"+secretKeys[i]+">",pos1+1);
						if (pos2 >= 0) {
							message= message.substring(0,pos1)+"******"+message.substring(pos2);
						}
					}
				}
			}
		}

		if (source!=null) {
			// Without a source the message is dropped. The name passed on gets an "SSO" prefix.
			source.log(level,message,"SSO"+iname);
		}

	}


}
