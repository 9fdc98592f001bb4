/*
 * The defaults chain so each kind of action works. execute calls perform, which calls share, and
 * getIconRes returns getIcon, which is 0 unless overridden.
 */
package com.alsadex.common.actions;

/**
 * An action shown with an icon on an entity sheet. Actions that only share something implement
 * share() and getIcon(); the others override execute() and getIconRes().
 */
public interface Actionable extends Action {

    default int getIconRes() {
        return getIcon();
    }

    default int getIcon() {
        return 0;
    }

    default void share() {
    }

    @Override
    default void perform() {
        share();
    }
}
