/*
 * Concrete file attachment entity that the DAO layer works with. It adds string constants for the
 * type values audio, video, image and file, and its constructors only forward to the base class.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FileObject extends FileObjectBase {
    public static final String fTYPE_AUDIO = "audio";
    public static final String fTYPE_VIDEO = "video";
    public static final String fTYPE_IMAGE = "image";
    public static final String fTYPE_FILE = "file";

    public FileObject() {
        super();
    }

    public FileObject(Long id) {
        super(id);
    }

    public FileObject(Long id, Long fieldId, String type, String thumb, String url, String label) {
        super(id, fieldId, type, thumb, url, label);
    }
}
