/*
 * Builds a share message from one field of the current entity, wrapped in a configured prefix and
 * suffix, and opens a share intent with it. parseParams reads the JSON config, and validate then
 * looks up the field value and stores the composed text. validate must therefore run after
 * parseParams and before share. share sends the text, records a share statistic and logs any
 * failure.
 */
package com.alsadex.modules.lns.details.actions;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.Application;
import com.alsadex.goomeo.R;
import com.alsadex.modules.stats.StatsRecorder;
import com.alsadex.utils.IntentUtils;
import com.alsadex.utils.JsonUtils;
import com.alsadex.utils.StringUtils;

import timber.log.Timber;

import java.io.IOException;

public class ShareAction extends BaseLnsAction {
    private ShareConfig config;
    private String shareText;

    @Override
    protected void parseParams(String params) throws IOException {
        // Unknown JSON keys are ignored because of ShareConfig's annotation; a missing key leaves
        // its getter returning null.
        config = JsonUtils.getObjectMapper()
                .readValue(params, ShareConfig.class);
    }

    @Override
    protected void validate() throws ActionInvalidException {
        String fieldValue = getDataSource().fieldValueAsString(getEntity(), config.getFieldId());
        // A null or empty field value rejects the action, so shareText is only set when there is
        // something to share.
        if (TextUtils.isEmpty(fieldValue)) {
            throw new ActionInvalidException("FieldValue not found");
        }
        // A null prefix or suffix counts as empty; e.g. prefix "See: ", field "abc" and no suffix
        // give "See: abc".
        shareText = StringUtils.nullToEmpty(config.getPrefix())
                + StringUtils.nullToEmpty(fieldValue)
                + StringUtils.nullToEmpty(config.getSuffix());
    }

    @Override
    public CharSequence getLabel() {
        return getAction().getName();
    }

    @Override
    public void share() {
        try {
            IntentUtils.shareText(getContext(), shareText);

            // The statistic is recorded only if shareText returned without throwing; either
            // failure ends in the catch below.
            StatsRecorder.getInstance().recordShareEntity(
                    Application.getInstance().getCurrentEventId(),
                    getEntity().getId());
        }
        catch(Exception e) {
            Timber.d(e, "Unable to launch Share action with message ", getAction().getName());
        }
    }

    @Override
    public int getIcon() {
        // Display mode 1 uses the fixed drawable; any other value, including null, resolves the
        // theme attribute.
        if (getDisplayMode()!=null && getDisplayMode()==1) {
            return R.drawable.ic_action_share;
        } else {
            return resolveAttr(R.attr.ic_action_share);
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ShareConfig {
        @JsonProperty("prefix")
        private String prefix;
        @JsonProperty("suffix")
        private String suffix;
        @JsonProperty("fdid")
        private String fieldId;

        public String getPrefix() {
            return prefix;
        }

        public String getSuffix() {
            return suffix;
        }

        public String getFieldId() {
            return fieldId;
        }
    }
}
