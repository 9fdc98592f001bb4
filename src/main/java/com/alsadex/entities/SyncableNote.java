/*
 * Contract for a note with a blob name, a URI, a timestamp and an updated flag, plus an id, a note
 * type and an update action.
 */
package com.alsadex.entities;

public interface SyncableNote {
    
    String getAzureBlob();

    Long getTimestamp();
    
    String getUri();
    
    void setAzureBlob(String azureBlob);

    void setIsUpdated(Boolean isUpdated);
    
    void setUri(String uri);
    
    void setTimestamp(Long timestamp);
    
    String getId();
    
    String getNoteType();
    
    void update();

}
