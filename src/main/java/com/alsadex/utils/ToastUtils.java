package com.alsadex.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

public class ToastUtils {

    /**
     * Affiche un toast proche du centre d'une vue. Par défaut, le toast est
     * centré à la position hauteur_de_la_vue/2 sauf s'il n'y a pas assez de
     * place et que la vue est proche du bas de l'écran ; auquel cas le toast
     * est placé en bas de l'écran, décalé de la hauteur de la vue.
     *
     * @param context Un contexte.
     * @param message Le message à afficher dans le toast.
     * @param view La vue près de laquelle le toast doit apparaître.
     */
    @SuppressLint("RTLHardcoded")
    public static void showToastNearView(Context context, CharSequence message, View view) {
        final int[] coords = new int[2];
        final Rect viewRect = new Rect();
        view.getLocationOnScreen(coords); // Récupérer les coordonnées sur l'écran de la vue
        view.getWindowVisibleDisplayFrame(viewRect); // Récupérer la zone visible de la fenêtre
        final int viewHeight = view.getHeight();
        final int viewCenterY = coords[1] + viewHeight / 2; // Centre vertical
        final Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        // The toast is placed at the view centre while that centre is inside the visible window
        // height; otherwise it sits at the bottom, raised by the view height.
        if (viewCenterY < viewRect.height()) {
            // La vue est assez haut et on peut centrer le toast
            toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0,
                    viewCenterY);
        } else {
            // La vue est trop proche du bas de l'écran, on colle le toast en
            // bas de l'écran
            toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, viewHeight);
        }
        toast.show();
    }
}
