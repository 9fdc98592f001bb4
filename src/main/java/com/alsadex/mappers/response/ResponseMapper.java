/*
 * Base for response mappers, holding the callback and event id; only the callback is visible to
 * subclasses, and the page state gets eventId > 0 as its second argument.
 */
package com.alsadex.mappers.response;

import com.alsadex.common.state.PageState;

public abstract class ResponseMapper {

    protected ResponseHandler.Callback session;
    private long eventId;
    private int state;
    private PageState status;

    public ResponseMapper(ResponseHandler.Callback session, long eventId) {
        this.session = session;
        this.eventId = eventId;
        this.state = 0;
        this.status = new PageState(0L, eventId > 0L, 0);
    }

}
