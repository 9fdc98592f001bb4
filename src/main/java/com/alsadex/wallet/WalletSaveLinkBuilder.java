/*
 * Converts a ticket into wallet class and object JSON through WalletObjectFactory, adds both to a
 * JwtBuilder and returns the signed token.
 */
package com.alsadex.wallet;

import com.google.gson.Gson;

/**
 * Builds the signed JWT of a "save to Google Pay" link holding one pass class and its object.
 */
public class WalletSaveLinkBuilder {

    public enum PassType {
        EVENTTICKET
    }

    public String buildSaveLink(WalletTicket ticket, String classId, String objectId) {
        Gson gson = new Gson();
        WalletObjectFactory factory = WalletObjectFactory.getInstance();
        JwtBuilder jwt = new JwtBuilder();
        jwt.addEventTicketClass(gson.toJsonTree(factory.buildEventTicketClass(ticket, classId)));
        // The object is built with the same classId as the class, which ties the pass object to
        // the class added just before it.
        jwt.addEventTicketObject(gson.toJsonTree(factory.buildEventTicketObject(ticket, classId, objectId)));
        return jwt.sign();
    }
}
