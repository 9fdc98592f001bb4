/*
 * Concrete badge entity that adds only constructors to ProfileBadgeBase, giving the casts there a
 * real type.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true) 
public class ProfileBadge extends ProfileBadgeBase{

    public ProfileBadge() {
        super();
    }

    public ProfileBadge(Long id) {
        super(id);
    }

    /**
     * Passes all fifteen values unchanged, in the same order, to the base constructor.
     */
    public ProfileBadge(Long id, String idStructure, String headerImage, String title, String subTitle1, String subTitle2, String Qrcode, String C128, String C39, String badge, String profil, String footerImage, String footerLink, Boolean wallet, String walletCode) {
        super(id, idStructure, headerImage, title, subTitle1, subTitle2, Qrcode, C128, C39, badge, profil, footerImage, footerLink, wallet, walletCode);
    }

}
