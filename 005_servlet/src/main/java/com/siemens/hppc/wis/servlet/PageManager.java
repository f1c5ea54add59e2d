package com.siemens.hppc.wis.servlet;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * instance of this class exists only during one servlet invocation.
 * handles all access to outgoing HttpResponse
 */
public class PageManager {
	private HttpServletRequest request;
	private HttpServletResponse response;
		
	private Util myUtil;

	/**
	 * normal constructor
	 * @param req
	 * @param resp
	 */
	
	public PageManager(HttpServletRequest req, HttpServletResponse resp) {
		request = req;
		response = resp;
		myUtil = new Util();
	}
	
	/**
	 * retrieve String containing file content from Response Object, update it
	 * with values from TagMap in respObj and send it via resp
	 * @param respObj
	 * @throws IOException
	 *             if requested file is missing
	 */

	public void sendPage(ResponseObject respObj) throws IOException {
		
		// The content type with its charset is set before getWriter is called in replacePage. A
		// servlet writer takes its encoding from the charset set before it is obtained.
		response.setContentType(Constants.CONTENT_TYPE);
		if (respObj != null) {
			String pageName = respObj.getResultPage();
			replacePage(pageName, respObj);
			debug("sent the page: " + pageName);
		} else {
			debug("Error: ResponseObject is null!");
			return;
		}
		// Runs after every sent page, so each page, including normal ones, passes through the
		// level filter in updateDiagsList.
		updateDiagsList(respObj);
	}
	
	/**
	 * get String containing page content from files, update it with values from
	 * Map tagMap via replaceByNames and send it via resp. Used for all pages
	 * that are subject to modification at runtime. Static pages should not be
	 * handled by this method.
	 * @param pageName
	 * @param respObj
	 * @throws IOException
	 *             if requested file is missing
	 */
	private void replacePage(String pageName, ResponseObject respObj) throws IOException {
		String fileName = pageName;
		String subdir, filetext;

		// VXML pages come from the VXML root with no language subdirectory. All other pages come
		// from the HTML root under the request's user language.
		if (pageName.contains(".vxml")) {
			subdir = Constants.VXML_FILE_ROOT;
			filetext = myUtil.getLocalFile(Constants.VXML_FILE_ROOT, "", Constants.languageDefaultVal, fileName, false);
		} else {
			subdir = Constants.HTML_FILE_ROOT + (String)request.getAttribute("varUserLanguage");
			filetext = myUtil.getLocalFile(Constants.HTML_FILE_ROOT,
					(String)request.getAttribute("varUserLanguage"),
					Constants.languageDefaultVal, fileName, false);
		}
		PrintWriter out = response.getWriter();
		if (filetext != null) {
			Map tagMap = respObj.getTagMap();
			if (tagMap == null) {
				tagMap = new HashMap();
			}
			//language and servlet name tags added:
			tagMap.put("<WCLANGUAGE>", (request.getAttribute("varUserLanguage")));
			tagMap.put("<WCSERVLET>", Constants.CHAT_SERVLET_NAME);
			String text = myUtil.replaceByNames(filetext, tagMap);
			if (text != null) {
				out.print(text);
			} 
			else {			
				// If tag replacement fails, a placeholder page is still written and diag entry 106
				// is recorded.
				out.print("<html><body> Page can not be updated by information from HPPC system! </body></html>");
				DiagsList dlist = DiagsList.getSingleInstance();
				if (dlist != null) {
					dlist.addEntry(new DiagEntry(DiagEntry.DIAG_SEVR,
							"Error during replaceByNames",
							Util.getShortClassName(getClass())));
				}
			}
		} else {
			DiagsList dlist = DiagsList.getSingleInstance();
			if (dlist != null) {
				dlist.addEntry(new DiagEntry(DiagEntry.DIAG_SEVR,
						pageName + " was not found in " + subdir, Util
								.getShortClassName(getClass())));
			}
			// A missing page throws, except for the general error page, which prints inline text
			// so that page still produces a response.
			if (!pageName.equals(Types.PG_GENERAL_ERR)) {
				throw new IOException("Page access error");
			} else {
				out.print("<html><body> Wrong server set up - pages can not be found! </body></html>");
			}
		}
	}
	
	/**
	 * send accumulated diag information from a response object to the
	 * DiagsList
	 * 
	 * @param respObj
	 */
	private void updateDiagsList(ResponseObject respObj) {
		String pageName = respObj.getResultPage();
		Map tagMap = respObj.getTagMap();
		String msgString = null;
		String errSrc = null;
		if (respObj.hasErrorMessage()) {
			msgString = (String) tagMap.get("<WCERRORCODE>");
			errSrc = respObj.getErrorSource();
		}
		// Only levels 0..107 are recorded. The message defaults to the page name, and the source
		// defaults to this class.
		int level = DiagEntry.ConvertPageErrToDiagLevel(pageName);
		if (msgString == null) {
			msgString = pageName;
		}
		if (errSrc == null) {
			errSrc = Util.getShortClassName(getClass());
		}
		DiagsList dlist = DiagsList.getSingleInstance();
		if (dlist != null
				&& (level >= 0 && level <= DiagEntry.DIAG_LEVEL_MAX)) {
			if (dlist.addEntry(new DiagEntry(level, msgString, errSrc)) == DiagsList.ERR_CODE_OK) {
				debug("diag entry added!");
			} else {
				debug("adding diag entry without success (irrelevant/wrong format)!");
			}
		}
	}
	
	private void debug(String text) {
		if (Constants.DEBUG_MODE) {
			System.out.println(">> PageManager: " + text);
		}
	}
}
