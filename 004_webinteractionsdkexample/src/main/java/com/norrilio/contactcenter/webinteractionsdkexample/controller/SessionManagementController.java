/*
 * Opens and closes web interaction sessions over HTTP: POST /sessions creates one from a JSON
 * RequestSession, and DELETE /sessions/{sessionId} ends it. Both handlers forward their input to
 * the shared WebInteractionSDKService and return the ResponseEntity it builds, so the status and
 * body a client sees come from the service.
 */
package com.norrilio.contactcenter.webinteractionsdkexample.controller;

import com.norrilio.contactcenter.webinteractionsdkexample.model.requests.RequestSession;
import com.norrilio.contactcenter.webinteractionsdkexample.model.responses.RequestSessionResponse;
import com.norrilio.contactcenter.webinteractionsdkexample.service.WebInteractionSDKService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class SessionManagementController {

	@Autowired
	private WebInteractionSDKService service;

	/**
	 * The JSON body is bound through RequestSession's constructor properties, and the whole object
	 * is handed to the service as one argument.
	 */
	@PostMapping("/sessions")
	@ResponseStatus(code=HttpStatus.OK)
	@ResponseBody public ResponseEntity<RequestSessionResponse> requestSession(@RequestBody RequestSession requestSession) throws Exception{

		return service.requestSession(requestSession);
	}

	/**
	 * Only the session id from the path is sent on; no request body is read.
	 */
	@DeleteMapping("/sessions/{sessionId}")
	@ResponseStatus(code=HttpStatus.OK)
	@ResponseBody public ResponseEntity<?> disconnect(@PathVariable("sessionId") String sessionId) throws Exception{

		return service.disconnect(sessionId);
	}

}
