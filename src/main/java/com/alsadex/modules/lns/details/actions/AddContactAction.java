/*
 * Opens a contact-insert intent prefilled from the entity: the title as name, the descriptions
 * joined by newlines as the note, and the address, phone, email and website taken from the
 * entity's typed fields. Params and validation are empty, so create returns this action whenever
 * the type is "addCont".
 */
package com.alsadex.modules.lns.details.actions;

import android.content.Intent;

import com.alsadex.goomeo.R;
import com.alsadex.models.LnsField;
import com.alsadex.models.LnsFieldDescription;
import com.alsadex.utils.CollectionUtils;
import com.alsadex.utils.IntentUtils;
import com.alsadex.utils.StringUtils;

import java.util.List;

public class AddContactAction extends BaseLnsAction {

    @Override
    protected void parseParams(String json) {

    }

    @Override
    protected void validate() {

    }

    @Override
    public CharSequence getLabel() {
        return getAction().getName();
    }

    @Override
    public void execute() {
        final String name;
        final String email;
        final String phone;
        final String website;
        final String address;
        final String note;

        name = getEntity().getTitle();

        // Non-final holders let the loop assign values while the final locals below are set once;
        // any type with no matching field stays null.
        String addressTmp = null;
        String phoneTmp = null;
        String emailTmp = null;
        String websiteTmp = null;

        note = StringUtils.joinNonEmpty(
                getEntity().getDescriptions(),
                '\n'
        );

        // Each field is matched by its description's type. When several fields share a type, the
        // last one in list order wins: phone fields "111" then "222" leave phone as "222".
        List<LnsField> fields = getEntity().getLnsFieldList();
        if (!CollectionUtils.isEmptyCollection(fields)){
            for (LnsField field: fields){
                LnsFieldDescription fd = field.getLnsFieldDescription();

                if (fd == null) return;

                if ("address".equals(fd.getType())){
                    addressTmp = field.getStringValue();
                }else if ("phone".equals(fd.getType())){
                    phoneTmp = field.getStringValue();
                }else if ("email".equals(fd.getType())){
                    emailTmp = field.getStringValue();
                }else if ("url".equals(fd.getType())){
                    websiteTmp = field.getStringValue();
                }
            }
        }

        address = addressTmp;
        phone = phoneTmp;
        email = emailTmp;
        website = websiteTmp;

        // Only name, email, phone, address, website and note are filled; the other argument slots
        // receive null.
        Intent intent = IntentUtils.buildContactIntent(
                name,
                null,
                email,
                null,
                phone,
                null,
                address,
                null,
                website,
                null,
                note
        );

        getContext().startActivity(intent);
    }

    @Override
    public int getIconRes() {
        if (getDisplayMode() == null || getDisplayMode() != 1) {
            return resolveAttr(R.attr.ic_action_add_person);
        }else {
            return R.drawable.ic_action_add_contact;
        }
    }
}
