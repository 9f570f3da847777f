/*
 * Holds the settings of one message attachment exchange and exposes them as named attributes. Most
 * setters pass their value straight to an AttachmentContext created with the same link object as
 * the superclass. The status code, expected version, CRLF flag, response file and digest are kept
 * in this class, and the transfer data and headers are kept in its transfer buffer.
 * handleAttribute dispatches on the attribute name: a query returns the current value as text, a
 * set stores it, and unknown names go to the superclass.
 */
package EvriLor;

import java.util.Vector;

/** 
 * Settings of a message attachment, also readable and writable as
 * named attributes.
 */
public class MessageAttachmentHandler extends AttributeHolder
{
	private int priority = 0;
	private int flagsValue = 1;
	/**
	 * Reported under HTTPStatusCode until a set replaces it.
	 */
	private int statusCode = 200;
	private TransferBuffer transferBuffer = null;
	/**
	 * Starts as EMPTY_BYTES, and no attribute sets it, so a MessageDigest query encodes whatever
	 * these bytes are.
	 */
	private byte[] digestBytes = EMPTY_BYTES;
	/**
	 * Stays null unless the constructor receives a MessageListener; onProgress checks it before
	 * forwarding.
	 */
	private MessageListener listener = null;
	private AttachmentContext attachmentContext = null;		
	private boolean normalizeCrlf = false;
	private int expectedVersion = 0;
	/**
	 * Starts empty and is read and written through the responseToFile attribute.
	 */
	private String responseFile = "";
	private boolean unusedFlag = false;
	
	/**
	 * Create the object.
	 * @param listener Receives progress notifications when it is a MessageListener.
	 */
	public MessageAttachmentHandler(Object listener, Object linkAdmon)
	{
		super(linkAdmon);
		this.transferBuffer = new TransferBuffer();
		// The context gets the same linkAdmon object that was passed to the superclass
		// constructor.
		this.attachmentContext = new AttachmentContext(linkAdmon);
		// Progress reaches a listener only when listener is a MessageListener; a null or any other
		// object leaves listener null and progress is dropped.
		if (listener instanceof MessageListener)
		{
			this.listener = (MessageListener)listener;
		}
	}
	
	/**
	 * @return The signature algorithm name.
	 */
	public String getSignatureAlgorithm()
	{
		// The context stores the algorithm as a code, and AlgorithmNames turns that code into the
		// name returned here.
		return AlgorithmNames.toName(
			this.attachmentContext
				.getSignatureAlgorithmCode());
	}
	
	/**
	 * This setter and the ones below it hand each value straight to attachmentContext. Any
	 * SignatureException therefore comes from the context, and no field of this class is changed
	 * by them.
	 */
	public void setHeaders(String headerStr) throws SignatureException
	{
		this.attachmentContext
			.setHeaders(headerStr);
	}
	
	public void setPartnerId(String partnerId) throws SignatureException {
		this.attachmentContext
			.setPartnerId(partnerId);
	}
	
	public void setFromAlias(String aliasStr) throws SignatureException
	{
		this.attachmentContext
			.setFromAlias(aliasStr);
	}
	
	public void setToAlias(String aliasStr) throws SignatureException
	{
		this.attachmentContext
			.setToAlias(aliasStr);
	}
	
	public void setUniqueId(String valueStr) throws SignatureException
	{
		this.attachmentContext
			.setUniqueId(valueStr);
	}
	
	public void setProcessCode(String valueStr) throws SignatureException
	{
		this.attachmentContext
			.setProcessCode(valueStr);
	}

	public void setChannel(String channelName) throws SignatureException {
		this.attachmentContext
		.setChannel(channelName);
	}
	
	public void setCategory(String categoryName) throws SignatureException {
		this.attachmentContext
		.setCategory(categoryName);
	}
	
	/**
	 * Boolean options such as this one are forwarded as is; the context decides what they affect.
	 */
	public void setCopyToSender(boolean truth) throws SignatureException {
		this.attachmentContext
			.setCopyToSender(truth);
	}
	
	public void setDocumentType(String documentType) throws SignatureException {
		this.attachmentContext
			.setDocumentType(documentType);
	}
	
	public void setAttachmentDigest(String attachmentDigest) throws SignatureException {
		this.attachmentContext
			.setAttachmentDigest(attachmentDigest);		
	}
	
	public void setSigningCertAlias(String signingCertAlias) throws SignatureException {
		this.attachmentContext
			.setSigningCertAlias(signingCertAlias);		
	}

	public void setDigestAlgorithm(String digestAlgo) throws SignatureException {
		this.attachmentContext
			.setDigestAlgorithm(digestAlgo);		
	}
	
	public void setEncryptionAlgorithm(String attachmentEncryptionAlgorithm) throws SignatureException {
		this.attachmentContext
			.setEncryptionAlgorithm(attachmentEncryptionAlgorithm);		
	}
	
	public void setEncryptionCertAlias(String attachmentEncryptionCertificateAlias) throws SignatureException {
		this.attachmentContext
			.setEncryptionCertAlias(attachmentEncryptionCertificateAlias);		
	}

	public void setEncrypt(boolean encrypt) throws SignatureException {
		this.attachmentContext
			.setEncrypt(encrypt);
	}

	public void setDecryptionCertAlias(String attachmentDecryptionCertAlias) throws SignatureException {
		this.attachmentContext
			.setDecryptionCertAlias(attachmentDecryptionCertAlias);		
	}
	
	public void setSignatureCertAlias(String attachmentSignatureCertAlias) throws SignatureException {
		this.attachmentContext
			.setSignatureCertAlias(attachmentSignatureCertAlias);		
	}

	public void setVerificationAlgorithm(String sigAlgo) throws SignatureException {
		this.attachmentContext
			.setVerificationAlgorithm(sigAlgo);		
	}
	
	public void setSign(boolean truth) throws SignatureException {
		this.attachmentContext
			.setSign(truth);
	}
	
	public void setAuthType(String authType) throws SignatureException
	{
		this.attachmentContext
			.setAuthType(authType);
	}

	public void setDirectAmcid(String directAmcid) throws SignatureException
	{
		this.attachmentContext
			.setDirectAmcid(directAmcid);
	}

	public void setSourceTypeHops(String sourceTypeHops) throws SignatureException
	{
		this.attachmentContext
			.setSourceTypeHops(sourceTypeHops);
	}

	public void setDestTypeHops(String destTypeHops) throws SignatureException
	{
		this.attachmentContext
			.setDestTypeHops(destTypeHops);
	}
	
	public void setEncryptBeforeSign(boolean encrypt) throws SignatureException
	{
		this.attachmentContext
			.setEncryptBeforeSign(encrypt);
	}
	
	public void setDirectCertAlias(String value) throws SignatureException
	{
		this.attachmentContext
			.setDirectCertAlias(value);
	}
	
	public void setSigningAlgorithm(String value) throws SignatureException
	{
		this.attachmentContext.setSigningAlgorithm(value);
	}
	
	public void setMessageId(String value) throws SignatureException
	{
		this.attachmentContext.setMessageId(value);
	}
	
	public void setAmcid(String value) throws SignatureException
	{
		this.attachmentContext.setAmcid(value);
	}
	
	public void setOrderNumber(String value) throws SignatureException
	{
		this.attachmentContext.setOrderNumber(value);
	}
	
	public void setDestination(String value) throws SignatureException
	{
		this.attachmentContext.setDestination(value);
	}

	/**
	 * The compression level goes to the context unchecked; any range rule lives there.
	 */
	public void setCompressionLevel(int compression) throws SignatureException 
	{
		this.attachmentContext.setCompressionLevel(compression);
	}
	
	public void setConversationId(String val) throws SignatureException 
	{
		this.attachmentContext.setConversationId(val);
	}

	public void setServiceName(String val) throws SignatureException 
	{
		this.attachmentContext.setServiceName(val);
	}
	
	public void setServiceVersion(String val) throws SignatureException 
	{
		this.attachmentContext.setServiceVersion(val);
	}

	public void setActionName(String val) throws SignatureException 
	{
		this.attachmentContext.setActionName(val);
	}
	
	public void setSynchronous(boolean val) throws SignatureException 
	{
		this.attachmentContext.setSynchronous(val);
	}

	public void setSenderRole(String val) throws SignatureException 
	{
		this.attachmentContext.setSenderRole(val);
	}

	public void setReceiverRole(String val) throws SignatureException 
	{
		this.attachmentContext.setReceiverRole(val);
	}

	public void setReplyTo(String val) throws SignatureException 
	{
		this.attachmentContext.setReplyTo(val);
	}
	
	/** Set the bytes to be transfered.
	 * @param data
	 *  */
	public void setTransferData(byte[] data)
	{
		// Stores the bytes in the transfer buffer; a TransferredData query later returns them
		// encoded by ByteEncoding.
		this.transferBuffer.setData(data);
	}
	
	/**
	 * @param lines
	 */
	public void setTransferHeaders(Vector lines)
	{
		this.transferBuffer.setHeaders(lines);
	}
	
	/**
	 * Splits the header text into lines and sets them as the transferred headers.
	 */
	public void setTransferHeaders(String data)
	{
		Vector tmp = new Vector();
		// HeaderLines.split fills the fresh vector from the header text, and the Vector overload
		// then stores that vector in the transfer buffer.
		HeaderLines.split(
			tmp,
			data);
		this.setTransferHeaders(tmp);
	}
	
	@Override
	protected String handleAttribute(HeaderEntry he) throws SignatureException
	{
		// Stays empty for every set operation and for sets on query-only names, so only queries
		// return real text.
		String result = "";

		if (he.matches("AttachmentOutputPath"))
		{
			if (he.isQuery())
			{
				result = this.attachmentContext.getAttachmentOutputPath();
			}
			else
			{
				this.attachmentContext.setAttachmentOutputPath(he
						.getStringValue());
			}
		}
		else if (he.matches("MessageDigest") && he.isQuery())
		{
			result = ByteEncoding
				.encode(
				this.digestBytes);
		}
		else if (he.matches("SignatureAlgorithm"))
		{
			if (he.isQuery())
			{
				result = this.getSignatureAlgorithm();
			}
			else
			{
				this.attachmentContext
					.setSignatureAlgorithm(he
						.getStringValue());
			}
		}		
		else if (he.matches("NormalizeCRLF"))
		{
			if (he.isQuery())
			{
				// String concatenation renders the boolean as true or false; the same applies to
				// the other flag attributes.
				result = "" + this.normalizeCrlf;
			}
			else
			{
				this.normalizeCrlf = he
						.getBooleanValue();
			}
		}
		else if (he.matches("ContentIdWithBrackets"))
		{
				if (he.isQuery())
			{
				result = "" + this.attachmentContext.isContentIdWithBrackets();
			}
			else
			{
				this.attachmentContext.setContentIdWithBrackets(
						he.getBooleanValue());
			}
		}
		else if (he.matches("IncludePrologueAndDTD"))
		{
				if (he.isQuery())
			{
				result = "" + this.attachmentContext.isIncludePrologueAndDTD();
			}
			else
			{
				this.attachmentContext.setIncludePrologueAndDTD(
						he.getBooleanValue());
			}
		}
		else if (he.matches("TransferredHeaders"))
		{
			// A set on TransferredHeaders matches this branch, does nothing and returns empty text
			// rather than reaching the superclass.
			if (he.isQuery())
			{
				result = this.transferBuffer
					.getHeaders().toString();
			}
			// Else, not allowed to set
		}
		else if (he.matches("TransferredData"))
		{
			if (he.isQuery())
			{
				result = 
					ByteEncoding
						.encode(
							this.transferBuffer
								.getData());
			}
			// Else, not allowed to set
		}		
		else if (he.matches("HTTPStatusCode"))
		{
			if (he.isQuery())
			{
				result = "" + this.statusCode;
			}
			else
			{
				// getIntValue converts the attribute text, so a set replaces the default of 200.
				this.statusCode = 
					he
						.getIntValue();
			}
		}
		else if (he.matches("GlobalProcessCode"))
		{
			if (he.isQuery())
			{
				result = this.attachmentContext.getGlobalProcessCode();
			}				
			else
			{
				this.attachmentContext.setGlobalProcessCode(
						he.getStringValue());
			}
		}
		else if (he.matches("FromPartnerClassificationCode"))
		{
			if (he.isQuery())
			{
				result = this.attachmentContext.getFromPartnerClassificationCode();
			}
			else
			{
				this.attachmentContext.setFromPartnerClassificationCode(
						he.getStringValue());
			}
		}
		else if (he.matches("ToPartnerClassificationCode"))
		{
			if (he.isQuery())
			{
				result = this.attachmentContext.getToPartnerClassificationCode();
			}
			else
			{
				this.attachmentContext.setToPartnerClassificationCode(
						he.getStringValue());
			}
		}
		else if (he.matches("TransactionCode"))
		{
			if (he.isQuery())
			{
				result = this.attachmentContext.getTransactionCode();
			}
			else
			{
				this.attachmentContext.setTransactionCode(
						he.getStringValue());
			}
		}
		else if (he.matches("TransactionId"))
		{
			if (he.isQuery())
			{
				result = this.attachmentContext.getTransactionId();
			}
			else
			{
				this.attachmentContext.setTransactionId(
						he.getStringValue());
			}
		}
		else if (he.matches("ExpectedVersion"))
		{
			if (he.isQuery())
			{
				result = "" + this.expectedVersion;
			}
			else
			{
				this.expectedVersion = 
					he
						.getIntValue();
			}
		}
		else if (he.matches("AllowDifferentContentType"))
		{
			if (he.isQuery())
			{
				result = "" + this.attachmentContext.isAllowDifferentContentType();
			}
			else
			{
				this.attachmentContext.setAllowDifferentContentType(
						he.getBooleanValue());
			}
		}
		else if (he.matches("RequireEncryption"))
		{
			if (he.isQuery())
			{
				result = "" + this.attachmentContext.isRequireEncryption();
			}
			else
			{
				this.attachmentContext.setRequireEncryption(
						he.getBooleanValue());
			}
		}
		else if (he.matches("RequireSignature"))
		{
			if (he.isQuery())
			{
				result = "" + this.attachmentContext.isRequireSignature();
			}
			else
			{
				this.attachmentContext.setRequireSignature(
						he.getBooleanValue());
			}
		}		
		else if (he.matches("responseToFile"))
		{
			if (he.isQuery())
			{
				result = "" + this.responseFile;
			}
			else
			{
				// This branch uses getValue, unlike the getStringValue calls used for the other
				// text attributes.
				this.responseFile = he
									.getValue();
			}
		}
		else if (he.matches("ParsedServiceHeader"))
		{
			// Query-only; a set on ParsedServiceHeader is accepted silently and changes nothing.
			if (he.isQuery())
			{
				result = "" + this.attachmentContext.getParsedServiceHeader();
			}
		}
		else if (he.matches("AttachmentFilename") && he.isQuery())
		{
			// The attachment is looked up by the entry's index key; a key with no attachment gives
			// empty text instead of a failure.
			AttachmentInfo ai = 
				(AttachmentInfo)this.attachmentContext.getAttachments().get(he.getIndexKey());
			if (ai == null)
			{
				result = "";
			}
			else
			{
				result = ai.getFilename();
			}
		}
		else
		{
			// Every name not matched above, including sets of MessageDigest and
			// AttachmentFilename, is resolved by the superclass.
			result = super.handleAttribute(he);
		}
		
		return result;
	}
	
	@Override
	public void onProgress(int pct, String key) {
		// Progress is dropped when no MessageListener was given at construction.
		if (this.listener != null)
		{
			this.listener.onProgress(pct, key);
		}
	}
	

}
