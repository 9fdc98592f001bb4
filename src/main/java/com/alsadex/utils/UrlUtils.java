package com.alsadex.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.alsadex.data.ProfileModule;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsField;

import java.net.URLEncoder;
import java.util.Locale;

import timber.log.Timber;

public class UrlUtils {
    /**
     * The key passed to CryptoUtils for the user parameter.
     */
    private static final String DECRYPT_KEY = "<ENCRYPTION_KEY>";
    private static final String GOOGLE_DOCS_VIEWER_URI_PATTERN = "https://docs.google.com/viewer?url=%s";

    /**
     * Extensions des documents affichés via le visionneur Google Docs
     */
    private enum DocumentType {
        DOC(".doc"),
        XLS(".xls"),
        DOCX(".docx"),
        XLSX(".xlsx");

        private String extension;

        DocumentType(String extension) {
            this.extension = extension;
        }

        private boolean endsWithExtension(String url) {
            return url.endsWith(extension);
        }
    }

    /**
     * Word and Excel links are opened through the Google Docs viewer; the check is case-sensitive,
     * so ".DOC" passes unchanged.
     */
    public static String toViewerUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        for (DocumentType type : DocumentType.values()) {
            if (type.endsWithExtension(url)) {
                // Les types matchés sont visionnés par GoogleDocs
                return String.format(GOOGLE_DOCS_VIEWER_URI_PATTERN, url);
            }
        }
        return url;
    }

    /**
     * Ajoute les paramètres utilisateurs à une URL pour les webviews :<br/>
     * - le paramètre u contenant token / nom prénom / email, si l'utilisateur est log ;<br/>
     * - le paramètre d si l'utilisateur n'est pas log, contenant le DeviceID.<br/>
     * Les paramètres sont cryptés.
     *
     * @param eventId Identifiant de la manif dont il faut charger les données pour générer l'URL
     * @param staticUrl L'URL à compléter avec les paramètres.
     * @return L'URL complétée des paramètres cryptés.
     */
    public static String appendEncryptedUserParams(long eventId, String staticUrl) {
        String valueToEncrypt;
        LnsEntity lnsEntity = ProfileModule.getInstance(eventId).getLnsEntity();
        if (lnsEntity != null) {
            String email = "";
            if (!CollectionUtils.isEmptyCollection(lnsEntity.getLnsFieldList())) {
                for (LnsField lnsField : lnsEntity.getLnsFieldList()) {
                    if (lnsField.getLnsFieldDescription() != null) {
                        if ("email".equals(lnsField.getLnsFieldDescription().getType())) {
                            email = lnsField.getStringValue();
                            break;
                        }
                    }
                }
            }
            // A logged-in user is sent as "unik||name2 name||email"; email stays empty when no
            // email field exists.
            valueToEncrypt = String.format("%s||%s %s||%s", lnsEntity.getUnik(), lnsEntity.getName2(), lnsEntity.getName(), email);
        } else {
            // On ajoute le deviceID
            valueToEncrypt = String.format("%s||%s", "android", DeviceUtils.getDeviceId());
        }

        try {
            String encryptedUrlParam = CryptoUtils.encode(CryptoUtils.encrypt(valueToEncrypt, DECRYPT_KEY));
            // The parameter is always added with '&', so the URL is expected to already hold a
            // query. On failure the URL comes back unchanged.
            staticUrl += (lnsEntity != null ? "&u=" : "&d=") + URLEncoder.encode(encryptedUrlParam, "UTF-8");
        } catch (Exception e) {
            Timber.d(e, "Error while trying to encrypt url");
        }
        return staticUrl;
    }

    /**
     * Device and session parameters are added only to URLs of this event's host and path; others
     * are returned as is.
     */
    public static Uri addQueryParams(long eventId, Uri uri) {
        if (uri != null && isEventUrl(eventId, uri)) {
            Uri.Builder builder = uri.buildUpon();
            builder.appendQueryParameter("app", "1").appendQueryParameter("deviceID",
                DeviceUtils.getDeviceId());
            LnsEntity lnsEntity = ProfileModule.getInstance(eventId).getLnsEntity();
            if (lnsEntity != null && !TextUtils.isEmpty(lnsEntity.getJwt())) {
                builder.appendQueryParameter("jwt", lnsEntity.getJwt());
            }
            return builder.build();
        }
        return uri;
    }

    private static boolean isEventUrl(long eventId, Uri uri) {
        String host = uri.getHost();
        String path = uri.getPath();
        if (host == null || path == null) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        boolean eventHost = host.equals("events-live.example") || host.endsWith(".events-live.example");
        // The host must match exactly or as a subdomain, so a look-alike host does not pass. The
        // path is only matched by prefix, so event 12 also matches paths starting with "/123".
        return eventHost && path.startsWith("/" + eventId);
    }

    public static String appendQueryParams(long eventId, String url) {
        if (!TextUtils.isEmpty(url)) {
            return addQueryParams(eventId, Uri.parse(url)).toString();
        }
        return url;
    }
}
