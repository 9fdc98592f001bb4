/*
 * Offers the device's account names that look like email addresses as drop-down suggestions in an
 * auto-complete field. Each constructor fills the suggestion list once through
 * populateAccountEmails. The threshold overrides let filtering run with no characters typed.
 */
package com.alsadex.common.ui.views.textviews;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Patterns;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class EmailAutoCompleteTextView extends AutoCompleteTextView {

    private ArrayAdapter<String> adapter;

    private ArrayList<String> accountEmails = new ArrayList<String>();

    public EmailAutoCompleteTextView(Context context) {
        super(context);
        populateAccountEmails();
    }

    public EmailAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        populateAccountEmails();
    }

    public EmailAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        populateAccountEmails();
    }

    /**
     * Rebuilds the list from scratch, so a repeat call never doubles entries. It keeps only
     * account names matching Patterns.EMAIL_ADDRESS, and the same address shared by two account
     * types is added once. The list is then wrapped in a fresh adapter.
     */
    private void populateAccountEmails() {
        accountEmails.clear();
        Pattern emailPattern = Patterns.EMAIL_ADDRESS;
        Account[] accounts = AccountManager.get(getContext()).getAccounts();
        for (Account account : accounts) {
            if (emailPattern.matcher(account.name).matches()) {
                if (!accountEmails.contains(account.name)) {
                    accountEmails.add(account.name);
                }
            }
        }
        adapter = new ArrayAdapter<String>(getContext(),
                android.R.layout.simple_list_item_1, accountEmails);
        setAdapter(adapter);

    }

    /**
     * Together with enoughToFilter returning true, this lets an empty field count as enough to
     * filter, so all stored addresses are candidates before any typing.
     */
    @Override
    public int getThreshold() {
        return 0;
    }

    @Override
    public boolean enoughToFilter() {
        return true;
    }
}
