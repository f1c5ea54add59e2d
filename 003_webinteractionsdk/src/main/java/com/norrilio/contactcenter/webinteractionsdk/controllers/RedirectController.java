/*
 * Sends a browser that opens the root URL to the documentation page. @ApiIgnore keeps this
 * controller out of the generated API docs.
 */
package com.norrilio.contactcenter.webinteractionsdk.controllers;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.servlet.view.RedirectView;

import springfox.documentation.annotations.ApiIgnore;

/**
 * Redirects all requests for / to the documentation page
 *
 */
@RestController
@ApiIgnore
public class RedirectController {

	@RequestMapping(path="/", method = RequestMethod.GET)
	public RedirectView redirectToDocumentation() {
		// The relative target resolves against the request path, so from "/" the browser lands on
		// /documentation.html.
		return new RedirectView("documentation.html");
	}
}
