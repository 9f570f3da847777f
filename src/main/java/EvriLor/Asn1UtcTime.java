/*
 * Holds an ASN.1 time value as its ASCII string plus tag, writes it through an Asn1Writer and
 * refills it from parsed content. refresh stamps the current GMT time and picks the tag.
 * getDateString turns either form into a four-digit-year string without the trailing Z.
 */
package EvriLor;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

// tag 23 is UTCTime, tag 24 is GeneralizedTime
class Asn1UtcTime extends Asn1Element {
	
	String timeString = "";
	
	public Asn1UtcTime(){
		tagType = 23;
		setConstructed(false);
	}
	
	public Asn1UtcTime(String timeString){
		tagType = 23;
		this.timeString = timeString;
		setConstructed(false);
	}
	
	/**
	 * The UTC form is yyMMddHHmmss plus Z, 13 characters, while the generalized form is 15, so the
	 * length alone selects the tag.
	 */
	public void refresh(){
		timeString = currentAsn1Time();
		if (timeString.length() == 13)
			tagType = 23;
		else
			tagType = 24;
	}
	
	private static String currentAsn1Time(){
		
			DateFormat dateUtcFormat = new SimpleDateFormat("yyMMddHHmmss");
			dateUtcFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
			String generatedUtcDate = dateUtcFormat.format(new Date()) + "Z"; //get the current date

			DateFormat dateGeneralFormat = new SimpleDateFormat("yyyyMMddHHmmss");
			dateGeneralFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
			String generatedGeneralizedDate = dateGeneralFormat.format(new Date()) + "Z"; //get the current date

			// Years before 2050 use the two-digit form, and later years need all four digits to
			// stay unambiguous.
			if (generatedGeneralizedDate.substring(0,4).compareTo("2050") < 0)
				return generatedUtcDate;
			else
				return generatedGeneralizedDate;


	}
	
	public String getDateString(){
		String dateString = "";
		if( (tagType == 23) && (timeString.length() == 13) ){			
			 // Two-digit years 00 to 49 become 20xx and 50 to 99 become 19xx, so 491231235959Z
			 // gives 20491231235959.
			 if(Integer.parseInt(AsciiText.substring(timeString,0,2)) < 50){
				 dateString = "20" + timeString;
			 }
			 else{
				 dateString = "19" + timeString;
			 }
			
		}
		else if(tagType == 24){
			 dateString = timeString;
		}
		else{
			throw new SignatureException("Could not parse the ASN.1 Date.");
		}
		
		if(dateString.endsWith("Z")){
			dateString = AsciiText.trimChars(dateString, new char[]{'Z'});
		}
		
		return dateString;
	}
	
	@Override
	public void encode(Asn1Writer stream) throws SignatureException{
		stream.writeElement(AsciiText.toBytes(timeString),tagType);
	}
	
	@Override
	protected void decode(){
		timeString = AsciiText.fromBytes(content);
		tagType = parsedTagType;
	}
}
