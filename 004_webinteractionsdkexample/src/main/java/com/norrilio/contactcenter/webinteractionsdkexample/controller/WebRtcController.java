/*
 * Gives a client an OAuth token through GET /webrtc/authentication by calling the service's
 * authorizeApi. The token object is returned directly, and Spring writes it as the response body
 * with a 200 status.
 */
package com.norrilio.contactcenter.webinteractionsdkexample.controller;

import com.norrilio.contactcenter.webinteractionsdkexample.model.responses.OAuthToken;
import com.norrilio.contactcenter.webinteractionsdkexample.service.WebInteractionSDKService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/webrtc")
public class WebRtcController {

	@Autowired
	WebInteractionSDKService service;

	@GetMapping("/authentication")
	public OAuthToken getAuthentication() throws Exception {
		return service.authorizeApi();
	}

}
