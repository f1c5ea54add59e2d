/*
 * Unchecked exception that Spring MVC, when a handler throws it, answers with status 500 and this
 * reason.
 */
package com.norrilio.contactcenter.webinteractionsdk.model.exceptions;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

@ResponseStatus(
        code = HttpStatus.INTERNAL_SERVER_ERROR, reason = "Invalid Callback queue key."
)
public class InvalidCallbackQueueKey extends RuntimeException {

    private static final long serialVersionUID = 1L;
}
