/*
 * Receives NFC tag intents, turns the tag into a string and hands it to NfcDispatcher, then
 * closes. For NDEF_DISCOVERED intents with a vCard MIME type, the NDEF messages are joined and cut
 * to start at BEGIN:VCARD. Any other NDEF intent is treated as a URI, and its data string is used.
 */
package com.alsadex.modules.nfc;

import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.FragmentActivity;

import com.alsadex.scan.NfcDispatcher;

public class NFCActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent startingIntent = getIntent();
		String action = startingIntent.getAction();
		
		String nfcString = null;
		NfcDispatcher.NfcType nfcType = null;
		if ( NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action) ) {

            if ( startingIntent.getType() != null 
                    && (startingIntent.getType().equals("text/vcard")
                    || startingIntent.getType().equals("text/x-vcard")) ) {
                
                nfcType = NfcDispatcher.NfcType.TYPE_VCARD;
                
                // The extras arrive as Parcelables and are cast to NdefMessage one by one.
                Parcelable[] rawMessages = startingIntent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
                
                NdefMessage[] messages = null;
                if (rawMessages != null) {
                    messages = new NdefMessage[rawMessages.length];
                    for (int i = 0; i < rawMessages.length; ++i) {
                        messages[i] = (NdefMessage) rawMessages[i];
                    }
                    
                }

                // Concatenate all messages, then keep the text from BEGIN:VCARD on
                StringBuilder content = new StringBuilder();
                for( int i = 0 ; i < messages.length ; i++ ) {
                    content.append(new String( messages[i].toByteArray() ));
                }

                String text = content.toString();
                // Content "xxBEGIN:VCARD..." gives start 2 and the text from there. Without the
                // marker, start is -1 and nothing is dispatched.
                int start = content.indexOf("BEGIN:VCARD");
                nfcString = start >= 0 ? text.substring( start ) : null;
                
			} else {

                nfcType = NfcDispatcher.NfcType.TYPE_URI;
                nfcString = startingIntent.getDataString();
                             
			}
			
		}
		
		// Only a non-empty string is dispatched; other intent actions leave nfcString null.
		if( nfcString != null && nfcString.length() > 0 ) {
            new NfcDispatcher(this).dispatch(nfcString, nfcType);
        }
		// Finishes in every case, whether or not anything was dispatched.
		finish();
	}

}
