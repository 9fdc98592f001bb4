/*
 * Jackson-mapped model whose constructors only forward their values to the superclass; unknown
 * JSON properties are skipped while reading instead of causing a failure.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LeadsQRCodeEncrypt extends LeadsQRCodeEncryptBase {

    public LeadsQRCodeEncrypt() {
    }

    public LeadsQRCodeEncrypt(Long id) {
        super(id);
    }

    /**
     * Arguments reach the superclass in the same order they are declared here.
     */
    public LeadsQRCodeEncrypt(Long id, Long idLeadsQRCode, String name, Long idQRCodeEncryptArguments) {
        super(id, idLeadsQRCode, name, idQRCodeEncryptArguments);
    }

    // KEEP CODE: Methods START

    // KEEP CODE: Methods END

}
