/*
 * Holds the networking module's per-event state: getCarteEncounter finds the one encounter flagged
 * as the user's own card in the current session, and the two clear methods wipe the social and
 * network entries of the app preferences for the current event. clearNetworkPreferences calls
 * clearSocialPreferences first, so clearing network state always clears social state too.
 */
package com.alsadex.data;

import android.content.SharedPreferences;

import com.alsadex.Application;
import com.alsadex.dao.EncounterDao;
import com.alsadex.models.Encounter;

public class NetworkingModule extends ModuleBase {
	private static NetworkingModule instance;

	public static String getModuleKey() {
		return "networking";
	}

    public static NetworkingModule getInstance() {
        if (isStale(instance)) {
				synchronized (NetworkingModule.class) {
					if( isStale(instance) ) {
						instance = new NetworkingModule();
					}
				}
			}
			return instance;
		}

    protected NetworkingModule() {}

    @Override
    public String getModuleName() {
        return getModuleKey();
    }

    public Encounter getCarteEncounter() {
		// greenDAO's unique() gives null when no encounter has MyCarte set and throws if more than
		// one has.
		return Application.getInstance().getCurrentSession().getEncounterDao().queryBuilder().
				where(EncounterDao.Properties.MyCarte.eq(true)).unique();
	}



	public void clearSocialPreferences() {
		SharedPreferences.Editor edit = Application.getInstance().getAppPreferences().edit();
		// Keys end with the current event id, e.g. event 42 gives "social_person_id_42", so other
		// events' entries are untouched; per the SharedPreferences contract, putString with null
		// removes the key.
		edit.putString(String.format("social_person_id_%d", Application.getInstance().getCurrentEventId()), null);
		edit.putString(String.format("social_person_friends_%d", Application.getInstance().getCurrentEventId()), null);
		edit.putString(String.format("social_person_address_%d", Application.getInstance().getCurrentEventId()), null);
		edit.putString(String.format("social_person_name_%d", Application.getInstance().getCurrentEventId()), null);
		edit.putString(String.format("social_person_lastname_%d", Application.getInstance().getCurrentEventId()), null);
		edit.putString(String.format("social_person_gender_%d", Application.getInstance().getCurrentEventId()), null);
		edit.putString(String.format("social_person_avatar_%d", Application.getInstance().getCurrentEventId()), null);
		edit.putString(String.format("social_person_badge_%d", Application.getInstance().getCurrentEventId()), null);
		edit.putString(String.format("social_person_website_%d", Application.getInstance().getCurrentEventId()), null);
		edit.putString(String.format("social_person_phone_%d", Application.getInstance().getCurrentEventId()), null);
		edit.putString(String.format("social_person_mail_%d", Application.getInstance().getCurrentEventId()), null);
		edit.putString(String.format("social_person_company_%d", Application.getInstance().getCurrentEventId()), null);
		edit.putString(String.format("social_person_function_%d", Application.getInstance().getCurrentEventId()), null);
		edit.putString(String.format("social_person_connection_type_%d", Application.getInstance().getCurrentEventId()), null);
		// The mailbox flag is written as false rather than removed, so a later read finds a stored
		// false instead of the caller's default.
		edit.putBoolean(String.format("social_person_mailboxchecked_%d", Application.getInstance().getCurrentEventId()), false);
		// apply updates the in-memory preferences at once and writes to disk in the background,
		// without reporting failure.
		edit.apply();
	}

	public void clearNetworkPreferences() {
		clearSocialPreferences();
		// A second editor is opened after the social one has been applied; both change the same
		// preferences file.
		SharedPreferences.Editor edit = Application.getInstance().getAppPreferences().edit();
		edit.putString(String.format("network_connect_%d", Application.getInstance().getCurrentEventId()), null);
		edit.putBoolean(String.format("network_mailbtn_%d", Application.getInstance().getCurrentEventId()), false);
		edit.putString(String.format("network_mailtxt_%d", Application.getInstance().getCurrentEventId()), null);
		edit.putString(String.format("network_cniltxt_%d", Application.getInstance().getCurrentEventId()), null);
		edit.apply();
	}
}
