/*
 * Serves web callback scheduling under /callbacks. A client can ask which queues of a business
 * unit can take callbacks, or post a WebCallbackRequest that carries a callback queue key. Both
 * handlers pass their input unchanged to WebInteractionSDKService and return the ResponseEntity it
 * builds.
 */
package com.norrilio.contactcenter.webinteractionsdkexample.controller;

import com.norrilio.contactcenter.webinteractionsdkexample.model.Queue;
import com.norrilio.contactcenter.webinteractionsdkexample.model.requests.WebCallbackRequest;
import com.norrilio.contactcenter.webinteractionsdkexample.service.WebInteractionSDKService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/callbacks")
public class WebCallbackController {

	@Autowired
	WebInteractionSDKService service;

	/**
	 * The business unit name is taken from the path, so a caller must URL-encode spaces and other
	 * reserved characters. The list of Queue is returned exactly as the service answers.
	 */
	@GetMapping("/availability/{businessUnitName}")
	public ResponseEntity<List<Queue>> webCallbackAvailability(@PathVariable("businessUnitName") String businessUnitName) throws Exception {
		return service.checkWebCallbackAvailability(businessUnitName);
	}

	@PostMapping
	public ResponseEntity<?> requestWebCallback(@RequestBody WebCallbackRequest webCallbackRequest) throws Exception {

		return service.requestWebCallback(webCallbackRequest);
	}

}
