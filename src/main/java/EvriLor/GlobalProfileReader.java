/*
 * Reads a global profile XML file into a table that maps lowercase element names to their text.
 * The path is fixed at construction. readProfiles parses the whole file on every call, and
 * getProfileValue calls it for each lookup.
 */
package EvriLor;

import java.io.File;
import java.io.FileInputStream;
import java.util.Hashtable;

public class GlobalProfileReader {

	private String configPath = null;
	
	/**
	 * The path comes from the current request context first, then from basePath, and
	 * otherwise is taken relative to the working directory.
	 */
	public GlobalProfileReader(String basePath) {
		RequestContext context = ThreadContext.current();
		if (context != null)	configPath = context.mapPath("~/WEB-INF/RSSBus.xml");
		else if (basePath != null) configPath = FilePaths.combine(basePath, "WEB-INF/RSSBus.xml");
		else	configPath = "WEB-INF/RSSBus.xml";
	}

	public Hashtable readProfiles() {
		Hashtable result = null;
		FileInputStream xmlInputFile = null;
		
		// Any failure while reading or parsing is swallowed, so the caller gets the entries stored
		// before it, or an empty table.
		try {
			if(result == null) {
				result = new Hashtable();
				
				if(ConfigUtils.isNullOrEmpty(this.configPath))	return result;
				if(!ConfigUtils.fileExists(new File(this.configPath)))	return result;
				
				XmlReader xmlParser = new XmlReader(this, this);
				String profileName;
				String profileValue;
								
				xmlParser.setStrict(true);
				xmlInputFile = new FileInputStream(this.configPath);
				
				ByteAccumulator xmlData = new ByteAccumulator();
				byte[] blockBuffer = new byte[4096];
                int bytesReadFromFile;  
				while( (bytesReadFromFile = xmlInputFile.read(blockBuffer)) > 0) {
					xmlData.append(blockBuffer, 0, bytesReadFromFile);
				}
				xmlParser.setInput(ProfileDecoder.decode(xmlData.toByteArray()));
				xmlParser.setXPath("/RSSBusGlobalProfile/");
				
				// Children are addressed from 1. Resetting the XPath to the root after each read
				// keeps current on the root, so the loop bound stays the root's child count.
				for (int i = 1; i <= xmlParser.current.getChildCount(); i++) {
					xmlParser.setXPath("/RSSBusGlobalProfile/[" + i + "]");
					profileName = xmlParser.getElementName();
					profileValue = xmlParser.getElementText();
					result.put(profileName.toLowerCase(), profileValue);
					
					xmlParser.setXPath("/RSSBusGlobalProfile/");
				}				
			}
		} catch (Throwable t) {
			// unable to decode the profile
		} finally {
			if (xmlInputFile != null) {
				try {
					xmlInputFile.close();
				} catch (Exception exp) {
					// unable to close file
				}
			}
		}

		return result;		
	}

	public String getProfileValue(String profileName) {
		Hashtable<String, String> props = readProfiles();
		// Keys were lowercased when read, so lookups ignore case.
		return props.get(profileName.toLowerCase());
	}
}
