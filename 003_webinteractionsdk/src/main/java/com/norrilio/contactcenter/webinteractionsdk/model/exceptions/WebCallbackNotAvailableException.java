/*
 * Unchecked exception that Spring MVC answers with status 503 and the callback-disabled reason
 * when a handler throws it.
 */
package com.norrilio.contactcenter.webinteractionsdk.model.exceptions;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

@ResponseStatus(
        code = HttpStatus.SERVICE_UNAVAILABLE, reason = "The Web Callback feature is disabled."
)
public class WebCallbackNotAvailableException extends RuntimeException {

    private static final long serialVersionUID = 1L;
}
