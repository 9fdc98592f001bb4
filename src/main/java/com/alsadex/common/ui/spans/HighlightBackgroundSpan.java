/*
 * A background span that paints behind text in the yellow_banana color, read from the
 * application's resources when constructed.
 */
package com.alsadex.common.ui.spans;

import android.text.style.BackgroundColorSpan;

import com.alsadex.Application;
import com.alsadex.goomeo.R;

public class HighlightBackgroundSpan extends BackgroundColorSpan
{

    public HighlightBackgroundSpan()
    {
        super(Application.getInstance().getResources().getColor(R.color.yellow_banana));
    }

}
