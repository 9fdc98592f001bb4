/*
 * Single-method interface; execute is a default alias, so implementors only write perform.
 */
package com.alsadex.common.actions;

/**
 * Something a tap starts: dial, mail, open a link or an address.
 */
public interface Action {

    void perform();

    /**
     * Same as perform(); the detail screens call actions by this name.
     */
    default void execute() {
        perform();
    }
}
