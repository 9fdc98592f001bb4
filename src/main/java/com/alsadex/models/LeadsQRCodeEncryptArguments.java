/*
 * Jackson-mapped model for encrypt arguments that adds no state of its own; each constructor
 * forwards its values to the superclass, and unknown JSON properties are ignored on reading.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LeadsQRCodeEncryptArguments extends LeadsQRCodeEncryptArgumentsBase {

    public LeadsQRCodeEncryptArguments() {
    }

    public LeadsQRCodeEncryptArguments(Long id) {
        super(id);
    }

    public LeadsQRCodeEncryptArguments(Long id, Long idLeadsQRCodeEncrypt, Integer shift, String password) {
        super(id, idLeadsQRCodeEncrypt, shift, password);
    }

    // KEEP CODE: Methods START

    // KEEP CODE: Methods END

}
