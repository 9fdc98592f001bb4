/*
 * Account model whose constructors forward id, code, login, password, driver and badge to the base
 * class; unknown JSON keys are ignored on read.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Account extends AccountBase {

    public Account() {
    }

    public Account(Long id) {
        super(id);
    }

    public Account(Long id, String code, String login, String password, String driver, String badge) {
        super(id, code, login, password, driver, badge);
    }

    // KEEP CODE: Methods START

    // KEEP CODE: Methods END

}
