package com.alsadex.common.ui.progress;

import android.os.Build;
import android.view.View;

public class ViewClickHelper {
    
    /**
     * Picks the check by API level so hasOnClickListeners is never called on a release that lacks
     * it.
     */
    public static boolean isClickableView(View v){
        if( Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 )
            return isClickableLegacy( v );
        else
            return hasClickListeners( v );
    }
    /*  
         hasOnClickListeners() only exists from API level 15 on;
         older versions fall back to isClickable().
     */ 
    private static boolean isClickableLegacy( View v ){ 
        return v.isClickable();
    }
    
    
    
    private static boolean hasClickListeners( View v ){ 
        return v.hasOnClickListeners();
    }
}
