/*
 * Asks the server to start password recovery for a login and reports the result as a
 * PasswordRecoveryEvent on EventBus. startPasswordRecovery puts only the login into the intent.
 * onHandleIntent trims the login, sends it through the requester for the application's current
 * event, and builds a message from the response's "usrMsge" and "params.email" fields.
 */
package com.alsadex.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.fasterxml.jackson.databind.JsonNode;
import com.alsadex.Application;
import com.alsadex.common.data.config.PasswordRecoveryEvent;
import com.alsadex.exceptions.WrongCredentialsException;
import com.alsadex.goomeo.R;
import de.greenrobot.event.EventBus;

import timber.log.Timber;

public class ProfileLostPasswordService extends IntentService {

    public ProfileLostPasswordService() {
        super(ProfileLostPasswordService.class.getName());
    }
    
    public static void startPasswordRecovery(Context context, long eventId, String login)
    {   
        Intent intent = new Intent(context, ProfileLostPasswordService.class);
        intent.putExtra("login", login);
        
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String login = intent.getStringExtra("login").trim();
        
        try
        {
            Timber.d("Starting to request our server to recover the password");
            
            JsonNode json = Application.getInstance().getRequester(Application.getInstance().getCurrentEventId()).recoverPassword(login);
            
            String status = "";
            String email = "";
            
            // Either field alone is enough; a missing field leaves its part of the message empty.
            if((json.hasNonNull("params") || json.hasNonNull("usrMsge")))
            {            
                if(json.hasNonNull("usrMsge"))
                {
                    status = json.get("usrMsge").asText();
                }

                JsonNode node = json.get("params");
                
                if(node != null && node.hasNonNull("email"))
                {
                    email = node.get("email").asText();
                }
            }

            // Any response that does not throw counts as success, so a reply with neither field
            // still posts true with the message " : ".
            EventBus.getDefault().post(new PasswordRecoveryEvent(true, status + " : " + email));
            
        } catch (WrongCredentialsException e) {
            // Wrong credentials get the invalid-login text; every other exception maps to a
            // generic try-later message.
            EventBus.getDefault().post(new PasswordRecoveryEvent(false, this.getResources().getString(R.string.invalid_login)));
        } catch (Exception e) {
            Timber.d("An error occured while trying to request server to recover a password");
            EventBus.getDefault().post(new PasswordRecoveryEvent(false, this.getResources().getString(R.string.error_unknown_try_later)));
        }
    }
}
