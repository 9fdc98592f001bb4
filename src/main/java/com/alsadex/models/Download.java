/*
 * Download model keyed by url; constructors forward to the base class.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Download extends DownloadBase {

    public Download() {
    }

    /**
     * Defaults statusToDownload to true, so new Download(u) matches new Download(u, true).
     */
    public Download(String url) {
        super(url, true);
    }

    public Download(String url, Boolean statusToDownload) {
        super(url, statusToDownload);
    }

    // KEEP CODE: Methods START

    // KEEP CODE: Methods END

}
