/*
 * Builds a blob link from positional parameters: shared key, account, container, blob name and an
 * optional content type, which are the only inputs used.
 */
package EvriLor;

public class BlobUrlBuilder extends BaseFunction implements LinkFunction {
    @Override
    public String buildBlobLink(
            String account, String[] parameters)
            throws ProcessingException {
        // Fewer than four parameters fail here, before any element is read.
        if(parameters.length < 4) {
            throw new ProcessingException(
                    "missingparameters",
                    "You must provide at least "
                            + "a shared key, "
                            + "account, container, and blob name in order to retrieve a link.");
        }
        String link = "mscs://" + parameters[1]
                + ".blob.core.windows.net/" + parameters[2]
                + "/" + parameters[3]
                + "?SharedKey=" + ConfigUtils.urlEncode(parameters[0]);
        if(parameters.length > 4) {
            link += "&contentType=" + ConfigUtils.urlEncode(parameters[4]);
        }
        return link;
    }
}
