package blackboard.servlet.tags.ajax.facade.textbox;

import blackboard.platform.contentsystem.data.Resource;
import blackboard.platform.contentsystem.data.ResourceFile;
import blackboard.platform.contentsystem.manager.DocumentManagerEx;
import blackboard.platform.contentsystem.service.ContentSystemServiceExFactory;
import blackboard.platform.log.LogServiceFactory;
import blackboard.platform.tinymce.TinyMceServiceFactory;
import blackboard.servlet.tags.ajax.facade.BaseDWRFacade;
import blackboard.util.XSSUtil;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * DWR servlet facade for the tinyMceContentArea functions.
 */
public class TinyMceDWRFacade extends BaseDWRFacade {

	/**
	 * Returns the Base Url for the tinyMCE library
	 * @return baseUrl of tinyMCE installation
	 */
	public String getBaseURL()
	{
		return TinyMceServiceFactory.getInstance().getBaseUrl();
	}
	
	/**
	 * Utility method to retrieve localized strings on the client side
	 * @param key the key for the localized string
	 * @return the corresponding localized string
	 */
	public String getLocalizedString(String key)
	{
		return TinyMceServiceFactory.getInstance().getLocalizedString(key);
	}
	
	/**
	 * Get the file location that corresponds to the specified viewUrl.
	 * @param viewUrl
	 * @return file location for the specified viewUrl or the value 
	 *         of viewUrl if there was an error or no match was found.
	 */
	public String getLocation(String viewUrl)
	{
		// Returns the file location for a view URL, and falls back to the given viewUrl when no
		// file matches or the lookup fails.
		DocumentManagerEx docMgr = ContentSystemServiceExFactory.getInstance().getDocumentManagerEx();
		try {
			ResourceFile file = docMgr.loadFile(viewUrl);

			if (file == null)
			{
				return viewUrl;
			}
			return file.getLocation();
		}
		
		catch (Exception e) {
			LogServiceFactory.getInstance().logError("Error getting file using viewUrl->" + viewUrl, e);
		}
		return viewUrl;
	}

	/**
	 * Returns the view URL for a location. The location comes back unchanged when it already
	 * parses as a URL or when no resource matches. The result is an empty string only when the
	 * content lookup throws.
	 */
	public String getViewUrl(String location)
	{
		DocumentManagerEx docMgr = ContentSystemServiceExFactory.getInstance().getDocumentManagerEx();
		try {
			// A location that is already a URL is returned unchanged
			new URL(location);
			return location;
		}
		catch (MalformedURLException e1) {	
			// Bb content - attempt to lookup view URL
			try {
				Resource resource = docMgr.loadResource(location);
	
				if (resource == null)
				{
					return location;
				}
				return resource.getViewURL();
			}	
			catch (Exception e) {
				LogServiceFactory.getInstance().logError("Error getting file using location->" + location, e);
			}
		}
		// Reached only after the resource lookup threw, so callers see "" rather than the original
		// location.
		return "";
	}
	
    /**
     * Performs filtering on the supplied HTML text. Provides XSS protection.
     *
     * @param html The text to be filtered.
     *
     * @return String The filtered text.
     *
     * @see blackboard.util.XSSUtil#filterHtml(String)
     */
    public String filterHtml(String html)
    {
        // Every HTML string from the client is run through XSSUtil before it is returned to the
        // editor.
        return XSSUtil.filterHtml(html);
    }
}
