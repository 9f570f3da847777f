package EvriLor;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;

/**
\class SchemeRouter
\class_info	Routing file protocols.
<summary>This class takes a path and routes to the correct provider.</summary>
*/
public class SchemeRouter implements FileService {
	
	/**
	 * The default provider and the file provider receive this context; the HTTP provider does not.
	 */
	private FileContext context;

	/**
	\fn	SchemeRouter(FileContext context)
	\brief
	\param context the context passed in from an outside caller
	\return nothing.
	\remarks
	The context is handed to the providers that need it.
	*/
	public SchemeRouter(FileContext context) {
		this.context = context;
	}
	
	/**
	\fn openInput(String sPath, String access, boolean binary) throws IOException, ProcessingException 
	\brief Open a file for reading
	\param sPath	the name of the file to open for input.
	\param access	the access mode
	\param binary	specify if the file should be opened in text or binary mode
	\return InputStream	an InputStream that operates on the bytes of the file
	\throw IOException if the file could not be opened
	<br/>
	*/
	@Override
	public InputStream openInput(String sPath, String access, boolean binary) throws IOException, ProcessingException{
		// Each call selects a provider again from the path; nothing is cached between calls.
		return selectHandler(sPath).openInput(sPath, access, binary);
	}
	
	/**
	\fn openOutput(String file, String access, boolean binary) throws IOException, ProcessingException 
	\brief Open a file for write access
	\param file	the name of the file to open for output.
	\param access	the access mode
	\param binary	specify if the file should be opened in text or binary mode
	\return OutputStream	an OutputStream that operates on the bytes of the file
	\throw IOException if the file could not be opened
	<br/>
	*/
	@Override
	public OutputStream openOutput(String file, String access, boolean binary) throws IOException, ProcessingException{
		return selectHandler(file).openOutput(file, access, binary);
	}

	/**
	\fn		getCanonicalPath(String sPath) 
	\brief		convert a file path to a canonical path
	\param	sPath		the path to convert to a canonical path
	\return String	the canonical version of the input path
	\throw IOException if an input exception occurred
	\throw ProcessingException	if some error occurred during any other part of the operations
	\remarks 
	
	Example: C:/dir/../file.txt = C:/file.txt
	<br/>
	*/
	@Override
	public String getCanonicalPath(String sPath) throws IOException, ProcessingException {
		return selectHandler(sPath).getCanonicalPath(sPath);
	}

	/**
	\fn		getSize(String sPath) 
	\brief	get the size of a path in bytes
	\param	sPath		the resource to open
	\return long	the size of the resource in bytes
	\throw IOException if an input exception occurred
	<br/>
	*/
	@Override
	public long getSize(String sPath) throws IOException, ProcessingException {
		return selectHandler(sPath).getSize(sPath);
	}

	/**
	 * Selects the provider needed to handle the path.
	 * 
	 * @param path Path to check
	 * @return the provider needed to handle the uri
	 */
	private FileProvider selectHandler(String path) throws ProcessingException {
		// Backslashes become slashes so Windows paths parse as URIs. C:\dir\f.txt becomes
		// C:/dir/f.txt, which parses with scheme "C" and reaches the default provider at the end.
		String sPath = path.replace('\\', '/');

		URI uri = null;
		try {
			// URI.create rejects malformed text, such as a path with spaces, with an exception,
			// which sends the path to the default provider.
			uri = URI.create(sPath);
		} catch(Exception e) {
			// If the path was invalid, pass it off to the default provider, which handles
			// all file paths.
			// Either it will be a valid file path (not a uri), or the error
			// thrown will be throw in the same manner.
			return FileProviders.forContext(this.context);
		}

		// The scheme comparison is case-sensitive, so only the lowercase forms match these
		// branches.
		if (uri.getScheme() != null && (uri.getScheme().equals("http") || uri.getScheme().equals("https"))) {
			// A new provider is created for each call.
			return new HttpFileProvider();
		} else if (uri.getScheme() != null && (uri.getScheme().equals("file"))) {
			return new FileUriProvider(context);
		} else if (!uri.isAbsolute() && uri.getScheme() != null) {
			throw new ProcessingException("file_service", "The URI scheme " + uri.getScheme() + " is not supported by file service.");
		}
		
		return FileProviders.forContext(this.context);
	}


	@Override
	public FileEntry[] listEntries(String uri, String row, String function) throws IOException, ProcessingException {
		// The selected provider must also implement FileService, or this cast throws.
		FileService service = (FileService)selectHandler(uri);
		return service.listEntries(uri, row, function);
	}

	@Override
	public boolean checkAccess(String resource, String location) throws IOException, ProcessingException {
		FileService service = (FileService)selectHandler(resource);
		return service.checkAccess(resource, location);
	}

	@Override
	public String resolvePath(String resource, String location) throws IOException, ProcessingException {
		FileService service = (FileService)selectHandler(resource);
		return service.resolvePath(resource, location);
	}

	@Override
	public String describe(String resource) throws IOException, ProcessingException {
		FileService service = (FileService)selectHandler(resource);
		return service.describe(resource);
	}
	
}
