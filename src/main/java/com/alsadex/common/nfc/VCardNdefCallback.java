/*
 * Builds an NFC push message carrying the encounter as a vCard 3.0 text. Each contact field is
 * written only when it is non-empty, and the card is sent as a single MIME record.
 */
package com.alsadex.common.nfc;

import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.NfcEvent;
import android.text.TextUtils;

import com.alsadex.models.Encounter;

public class VCardNdefCallback implements NfcAdapter.CreateNdefMessageCallback{

	private Encounter encounter;

	public VCardNdefCallback(Encounter encounter) {
		this.encounter = encounter;
	}

	@Override
	public NdefMessage createNdefMessage(NfcEvent event) {
		StringBuilder vCard= new StringBuilder();
		vCard.append("BEGIN:VCARD").append("\n");
		vCard.append("VERSION:3.0").append("\n");
		// N is written as last;first, but the check is on the full name, so empty parts may still
		// be written.
		if (!TextUtils.isEmpty(encounter.getName())) {
			vCard.append("N:").append(encounter.getLastname()).append(';').append(encounter.getFirstname()).append('\n');
			vCard.append("FN:").append(encounter.getName()).append('\n');
		}
		if (!TextUtils.isEmpty(encounter.getAddress())) {
			vCard.append("ADR:").append(encounter.getAddress()).append('\n');
		}
		if (!TextUtils.isEmpty(encounter.getCompany())) {
			vCard.append("ORG:").append(encounter.getCompany()).append('\n');
		}
		if (!TextUtils.isEmpty(encounter.getFunction())) {
			vCard.append("TITLE:").append(encounter.getFunction()).append('\n');
		}
		if (!TextUtils.isEmpty(encounter.getMail())) {
			vCard.append("EMAIL:").append(encounter.getMail()).append('\n');
		}
		if (!TextUtils.isEmpty(encounter.getPhone())) {
			vCard.append("TEL:").append(encounter.getPhone()).append('\n');
		}
		if (!TextUtils.isEmpty(encounter.getSite())) {
			vCard.append("URL:").append(encounter.getSite()).append('\n');
		}
		if (!TextUtils.isEmpty(encounter.getBadge())) {
			vCard.append("NOTE:").append(encounter.getBadge()).append('\n');
		}
		// After END:VCARD, the text becomes one MIME-media record typed text/vcard, with an empty
		// id and the payload taken in the platform default charset.
		vCard.append("END:VCARD");
		
		// mime record
		NdefMessage msg = new NdefMessage(
				new NdefRecord[] { new NdefRecord(NdefRecord.TNF_MIME_MEDIA,
						"text/vcard".getBytes(), new byte[0], vCard.toString().getBytes()) });
		return msg;
	}

}
