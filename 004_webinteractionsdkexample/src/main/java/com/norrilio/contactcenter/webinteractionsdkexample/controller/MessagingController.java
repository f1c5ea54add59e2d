/*
 * Exposes per-session messaging over HTTP under /sessions/{sessionId}, where a caller posts a
 * call-me request, chat content or a typing flag, or reads content back. Each handler binds the
 * session id from the path and any JSON body, then passes both unchanged to the shared
 * WebInteractionSDKService. It returns the ResponseEntity that service builds, so the service
 * decides status and body, and exceptions pass on to Spring.
 */
package com.norrilio.contactcenter.webinteractionsdkexample.controller;

import com.norrilio.contactcenter.webinteractionsdkexample.model.requests.AddContent;
import com.norrilio.contactcenter.webinteractionsdkexample.model.requests.CallMe;
import com.norrilio.contactcenter.webinteractionsdkexample.model.requests.NotifyTyping;
import com.norrilio.contactcenter.webinteractionsdkexample.model.responses.QueryContentResponse;
import com.norrilio.contactcenter.webinteractionsdkexample.service.WebInteractionSDKService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/sessions/{sessionId}")
public class MessagingController {

	/**
	 * Set by Spring field injection, so it is only filled when the controller is created as a
	 * bean.
	 */
	@Autowired
	WebInteractionSDKService service;

	@PostMapping("/call-me")
	public ResponseEntity<?> callMe(@PathVariable("sessionId") String sessionId, @RequestBody CallMe callMe) throws Exception {

		return service.callMe(sessionId, callMe);
	}

	@PostMapping("/contents")
	public ResponseEntity<?> addContent(@PathVariable("sessionId") String sessionId, @RequestBody AddContent addContent) throws Exception {

		return service.addContent(sessionId, addContent);
	}

	@PostMapping("/typing")
	public ResponseEntity<?> notifyTyping(@PathVariable("sessionId") String sessionId, @RequestBody NotifyTyping notifyTyping) throws Exception {

		return service.notifyTyping(sessionId, notifyTyping);
	}

	/**
	 * Asks the service for content with index 0, so this route makes the same service call as GET
	 * /contents/0.
	 */
	@GetMapping("/contents")
	public ResponseEntity<QueryContentResponse> queryAllContent(@PathVariable("sessionId") String sessionId) throws Exception {
		return service.queryContent(sessionId, 0);
	}

	/**
	 * indexKey must parse as an int; a segment that is not numeric fails binding before the
	 * service is reached.
	 */
	@GetMapping("/contents/{indexKey}")
	public ResponseEntity<QueryContentResponse> queryContentIndex(@PathVariable("sessionId") String sessionId, @PathVariable("indexKey") int indexKey) throws Exception {
		return service.queryContent(sessionId, indexKey);
	}

}
