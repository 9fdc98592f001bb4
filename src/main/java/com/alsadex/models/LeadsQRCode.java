/*
 * Reads the QR-code scan settings stored for the current event and exposes each one as a static
 * accessor with a default, so callers do not have to handle a missing record. Each static getter
 * queries the event's greenDAO session again and uses the last row, or a fresh unsaved instance
 * when the table is empty. Validity and content hold slash-delimited strings; the middle text and
 * the trailing letter flags are extracted separately. The instance methods load the field
 * definitions and sort them by display order.
 */
package com.alsadex.models;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LeadsQRCodeDao;

import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LeadsQRCode extends LeadsQRCodeBase {

    public LeadsQRCode() {
        super();
    }

    public LeadsQRCode(Long id) {
        super(id);
    }

    public LeadsQRCode(Long id, String idModule, String type, String format, String separator, String prefix, String validity, String content, String encode, Boolean hasLandingPage, Integer fieldsCount, Long idQRCodeEncrypt) {
        super(id, idModule, type, format, separator, prefix, validity, content, encode, hasLandingPage, fieldsCount, idQRCodeEncrypt);
    }

    /**
     * Takes the last row of the unordered query. With no rows it returns an empty, session-less
     * instance, so field getters yield null and the static wrappers fall back to their defaults.
     */
    public static LeadsQRCode getLeadsQRCode() {
        return getLeadsQRCodeList().size() > 0 ? getLeadsQRCodeList().get(getLeadsQRCodeList().size() - 1) : new LeadsQRCode();
    }

    public static List<LeadsQRCode> getLeadsQRCodeList() {
        DaoSession daoSession = Application.getInstance().getSession(Application.getInstance().getCurrentEventId());
        LeadsQRCodeDao dao = daoSession.getLeadsQRCodeDao();
        Query<LeadsQRCode> query = dao.queryBuilder().build();
        return query.list();
    }

    public static String getQRCodeType() {
        return !TextUtils.isEmpty(getLeadsQRCode().getType()) ? getLeadsQRCode().getType() : "";
    }

    public static String getQRCodeFormat() {
        return !TextUtils.isEmpty(getLeadsQRCode().getFormat()) ? getLeadsQRCode().getFormat() : "qrcode";
    }

    /**
     * Pattern.quote lets the result be passed to String.split so that it matches the separator
     * literally, even for a regex metacharacter such as "|".
     */
    public static String getQrCodeSeparator() {
        return !TextUtils.isEmpty(getLeadsQRCode().getSeparator()) ? Pattern.quote(getLeadsQRCode().getSeparator()) : "";
    }

    public static String getQRCodePrefix() {
        return !TextUtils.isEmpty(getLeadsQRCode().getPrefix()) ? getLeadsQRCode().getPrefix() : "";
    }

    /**
     * Extracts the text between the first and last slash. Example: "/abc/i" splits into ["",
     * "abc", "i"], the part before the last slash is "/abc", and removing the leading "/" leaves
     * "abc". Fewer than two slashes gives "".
     */
    public static String getQRCodeValidity() {
        String validity = getLeadsQRCode().getValidity();
        if (TextUtils.isEmpty(validity))
            return "";

        // The -1 limit keeps trailing empty parts, so "/abc/" still yields three parts and counts
        // as delimited.
        String[] flagArray = validity.split("/", -1);
        if (flagArray.length > 2)
            return validity.substring(0, validity.lastIndexOf("/")).replaceFirst(flagArray[0] + "/", "");
        else
            return "";
    }

    public static String getQRCodeContent() {
        String content = getLeadsQRCode().getContent();
        if (TextUtils.isEmpty(content))
            return "";

        String[] flagArray = content.split("/", -1);
        if (flagArray.length > 2)
            return content.substring(0, content.lastIndexOf("/")).replaceFirst(flagArray[0]  + "/", "");
        else
            return "";
    }

    public static Integer getValidityFlag() {
        return getFlag(getLeadsQRCode().getValidity());
    }

    public static Integer getContentFlag() {
        return getFlag(getLeadsQRCode().getContent());
    }

    /**
     * Maps the letters after the last slash to a number: "m" and "i" together give 10, only "m"
     * gives 8, only "i" gives 2, and anything else or an empty input gives 0. These values equal
     * Pattern.MULTILINE (8) and Pattern.CASE_INSENSITIVE (2), and 10 is their sum. Example:
     * "/abc/mi" ends in "mi" and yields 10.
     */
    public static Integer getFlag(String entity) {
        if(!TextUtils.isEmpty(entity)) {
            String[] flagArray = entity.split("/", -1);
            String flag = flagArray[flagArray.length-1];

            if(flag.contains("m") && flag.contains("i"))
                return 10;
            else if(flag.contains("m"))
                return 8;
            else if(flag.contains("i"))
                return 2;
        }

        return 0;
    }

    public static String getQRCodeEncode() {
        return !TextUtils.isEmpty(getLeadsQRCode().getEncode()) ? getLeadsQRCode().getEncode() : "";
    }

    public static Boolean getQRCodeHasLandingPage() {
        return getLeadsQRCode().getHasLandingPage();
    }

    public static Integer getQRCodeFieldsCount() {
        return getLeadsQRCode().getFieldsCount();
    }

    /**
     * Queries the current event's session on every call and returns all rows of the fields table,
     * not only rows keyed to this record. It leaves the inherited cached list untouched.
     */
    @Override
    public List<LeadsQRCodeFields> getFields() {
        DaoSession daoSession = Application.getInstance().getSession(Application.getInstance().getCurrentEventId());
        QueryBuilder<LeadsQRCodeFields> queryBuilder = daoSession.getLeadsQRCodeFieldsDao().queryBuilder();
        return queryBuilder.build().list();
    }

    /**
     * Sorts in place by ascending orderDisplay, treating a null order as -1. Example: orders null,
     * 3, 1 become null, 1, 3. The sort is stable, so equal orders keep their input order.
     */
    public void sortByOrderDisplay(List<LeadsQRCodeFields> list) {
        Collections.sort(list, new Comparator<LeadsQRCodeFields>() {
            @Override
            public int compare(LeadsQRCodeFields  left, LeadsQRCodeFields right) {

                Integer leftOrder = -1;
                if(left.getOrderDisplay() != null)
                    leftOrder = left.getOrderDisplay();
                Integer rightOrder = -1;
                if(right.getOrderDisplay() != null)
                    rightOrder = right.getOrderDisplay();

                return leftOrder - rightOrder;
            }
        });
    }

    /**
     * The size check is needed because, on an empty table, getLeadsQRCode returns a detached
     * instance whose getEncrypt would throw DaoException.
     */
    public static String getQRCodeEncryptName() {
        if(getLeadsQRCodeList().size() > 0 && getLeadsQRCode().getEncrypt() != null)
            return getLeadsQRCode().getEncrypt().getName();
        return null;
    }

    public static LeadsQRCodeEncryptArguments getQRCodeEncryptArguments() {
        if(getLeadsQRCodeList().size() > 0 && getLeadsQRCode().getEncrypt() != null)
            return getLeadsQRCode().getEncrypt().getArguments();
        return null;
    }

}
