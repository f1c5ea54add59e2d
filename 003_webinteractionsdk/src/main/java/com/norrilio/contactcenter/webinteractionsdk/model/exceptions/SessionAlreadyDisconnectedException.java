/*
 * Unchecked exception that Spring MVC answers with status 503 and the already-disconnected reason
 * when a handler throws it.
 */
package com.norrilio.contactcenter.webinteractionsdk.model.exceptions;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

@ResponseStatus(
        code = HttpStatus.SERVICE_UNAVAILABLE, reason = "The session has already been disconnected."
)
public class SessionAlreadyDisconnectedException extends RuntimeException {

    private static final long serialVersionUID = 1L;
}
