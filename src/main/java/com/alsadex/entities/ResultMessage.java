/*
 * Holds a message text and a success-or-error type, and shows the text to the user in a
 * ConfigurableDialogFragment.
 */
package com.alsadex.entities;

import android.app.Dialog;

import androidx.fragment.app.FragmentManager;

import com.alsadex.Application;
import com.alsadex.common.ui.dialogs.ConfigurableDialogFragment;
import com.alsadex.goomeo.R;

public class ResultMessage {
    
    public static enum ResultType{
        TYPE_SUCCESS,
        TYPE_ERROR
    }
    
    private String message;
    private ResultType type;
    
    public ResultMessage(String message, ResultType type){
        this.message = message;
        this.type = type;
    }
    
    /**
     * Leaves message and type null until the setters run.
     */
    public ResultMessage(){
        
    }
    
    public void setMessage(String message) {
        this.message = message;
    }
    
    public void setType(ResultType type) {
        this.type = type;
    }

    /**
     * Builds the dialog from the message with a null title and adds an OK button, labelled from
     * the app's string resources, that dismisses the dialog. It is then shown through the given
     * FragmentManager under the tag "resultmessagedialog".
     */
    public void showResultDialog(FragmentManager fragmentManager) {
        ConfigurableDialogFragment dialog = ConfigurableDialogFragment
                .newMessageInstance(null, message, true);
        
        dialog.setPositiveButton(Application.getInstance().getString(R.string.ok),
                new ConfigurableDialogFragment.ButtonListener() {
                    @Override
                    public void onButtonClick(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
        
        dialog.show(fragmentManager, "resultmessagedialog");
    }
}
