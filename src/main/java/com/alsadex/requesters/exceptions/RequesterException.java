/*
 * Checked exception the HTTP requesters throw to wrap status, protocol, I/O and encoding failures
 * with a short message.
 */
package com.alsadex.requesters.exceptions;

public class RequesterException extends Exception {
	
	public RequesterException() {
		super();
	}

	public RequesterException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public RequesterException(String detailMessage) {
		super(detailMessage);
	}
}
