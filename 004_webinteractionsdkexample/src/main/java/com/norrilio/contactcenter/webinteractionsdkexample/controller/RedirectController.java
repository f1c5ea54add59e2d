/*
 * Answers a GET on the root path with a redirect to index.html. The target is relative, so from
 * "/" the browser resolves it to /index.html.
 */
package com.norrilio.contactcenter.webinteractionsdkexample.controller;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.servlet.view.RedirectView;

@RestController
public class RedirectController {

	@RequestMapping(path = "/", method = RequestMethod.GET)
	public RedirectView redirectToIndex() {
		return new RedirectView("index.html");
	}

}
