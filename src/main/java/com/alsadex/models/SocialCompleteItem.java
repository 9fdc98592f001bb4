/*
 * Jackson-mappable item with nothing of its own: each constructor passes its arguments to
 * SocialCompleteItemBase, and unknown JSON keys are skipped instead of failing the read.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SocialCompleteItem extends SocialCompleteItemBase {

    public SocialCompleteItem() {
    }

    public SocialCompleteItem(Long id) {
        super(id);
    }

    public SocialCompleteItem(Long id, String tp, Integer prio, String label, String elementId) {
        super(id, tp, prio, label, elementId);
    }

    // KEEP CODE: Methods START

    // KEEP CODE: Methods END

}
