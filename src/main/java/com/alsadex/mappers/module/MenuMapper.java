/*
 * Reads a menu JSON object field by field and replaces the stored home buttons, top buttons and
 * menu template with what it finds. For "buttons" and "topButtons" it binds the array to a model
 * list, turns each hex color string into a color int by prefixing "#", then clears the matching
 * table and inserts the new rows in one transaction. "template" is bound to a single object and
 * replaces the stored one, and other fields are skipped. The method returns null, so its only
 * effect is the writes through the shared session.
 */
package com.alsadex.mappers.module;

import android.graphics.Color;
import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.type.TypeReference;
import com.alsadex.dao.DaoSession;
import com.alsadex.mappers.base.BaseMapper;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.models.HomeButton;
import com.alsadex.models.HomeTopButton;
import com.alsadex.models.MenuTemplate;
import timber.log.Timber;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MenuMapper extends BaseMapper {

    public MenuMapper(long totalSize, DaoSession session, long eventId, boolean replaceExisting) {
        super(totalSize, session, eventId, replaceExisting);
    }

    @Override
    public Object parse(JsonParser jsonParser) throws MapperException {
        Timber.i("Parsing Menu...");

        try {
            List<HomeButton> homeButtons;
            List<HomeTopButton> homeTopButtons;
            int profileBckgrdColor;

            // The current field name is kept in the inherited currentName field
            while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
                currentName = jsonParser.getCurrentName();

                // Tokens that carry no field name are passed over, so only named fields reach the
                // dispatch below.
                if (currentName == null) {
                    continue;
                }

                if ("buttons".equals(currentName)) {
                    // Moves from the field name onto the array start, so readValueAs binds the
                    // whole array and leaves the parser on its closing token; the loop's next
                    // token is then the following field.
                    jsonParser.nextToken();

                    homeButtons = jsonParser.readValueAs(new TypeReference<ArrayList<HomeButton>>() {
                    });

                    for (HomeButton homeButton : homeButtons) {
                        // Example: "FF0000" becomes "#FF0000" and parses to opaque red. An
                        // unparseable string is logged and leaves that button with a null filter
                        // instead of failing the whole menu. Buttons with an empty string keep
                        // whatever filter the binding gave them.
                        if (!TextUtils.isEmpty(homeButton.getColorFilterString())) {
                            try {
                                homeButton.setColorFilter(Color.parseColor("#" + homeButton.getColorFilterString()));
                            } catch (IllegalArgumentException e) {
                                Timber.e(e, "Error while parsing #%s into a color", homeButton.getColorFilterString());
                                homeButton.setColorFilter(null);
                            }
                        }
                    }

                    // The delete comes before the insert, so the table ends up holding only this
                    // payload's buttons; an empty array leaves it empty.
                    session.getHomeButtonDao().deleteAll();
                    session.getHomeButtonDao().insertInTx(homeButtons);
                } else if ("topButtons".equals(currentName)) {
                    jsonParser.nextToken();

                    homeTopButtons = jsonParser.readValueAs(new TypeReference<ArrayList<HomeTopButton>>() {
                    });

                    // Reset for each "topButtons" field. If no button's color parses, the profile
                    // button gets Color.TRANSPARENT.
                    profileBckgrdColor = Color.TRANSPARENT;

                    for (HomeTopButton button : homeTopButtons) {
                        if (!TextUtils.isEmpty(button.getColorFilterString())) {
                            try {
                                // Each successful parse overwrites the previous one. For example,
                                // colors "111111", "zz", "222222" leave #222222 for the profile
                                // button.
                                profileBckgrdColor = Color.parseColor("#" + button.getColorFilterString());
                                button.setColorFilter(profileBckgrdColor);
                            } catch (IllegalArgumentException e) {
                                Timber.e(e, "Error while parsing #%s into a color", button.getColorFilterString());
                                button.setColorFilter(null);
                            }
                        }
                    }

                    // The profile button takes the last color parsed successfully
                    HomeTopButton profileButton;

                    // A button with module "profile" is appended after the payload's buttons, so
                    // it is stored in the same table and the same transaction.
                    profileButton = new HomeTopButton();
                    profileButton.setModule("profile");

                    try {
                        profileButton.setColorFilter(profileBckgrdColor);
                        homeTopButtons.add(profileButton);
                    } catch (Exception e) {
                        profileButton.setColorFilter(null);
                        Timber.e("Error while adding Profile TopButton", profileBckgrdColor);
                    }

                    session.getHomeTopButtonDao().deleteAll();
                    session.getHomeTopButtonDao().insertInTx(homeTopButtons);

                } else if ("template".equals(currentName)) {
                    jsonParser.nextToken();
                    MenuTemplate template = jsonParser.readValueAs(MenuTemplate.class);

                    session.getMenuTemplateDao().deleteAll();
                    session.getMenuTemplateDao().insert(template);
                } else {
                    // At a field name this does nothing. The loop's next token is then the value,
                    // which still reports the same name, and skipChildren then jumps past an
                    // object or array value.
                    jsonParser.skipChildren();
                }
            }
        } catch (IOException e) {
            // Binding errors from readValueAs are also IOExceptions, so they surface here as a
            // MapperException as well.
            throw new MapperException(e);
        }

        Timber.i("Menu parsed!");
        return null;
    }
}
