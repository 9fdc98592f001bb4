/*
 * Uploads one event's statistics to the server in the background. onHandleIntent loads every
 * stored Statistic row from the event's session and collects device statistics from StatsRecorder,
 * then writes both into a JSON object of the form {"stats":[...]}, device entries first, through
 * putStatistic. The string is sent through the event's requester. The loaded stored rows are
 * deleted only after a successful send or an UnknownEventException, and device statistics are not
 * deleted here.
 */
package com.alsadex.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.alsadex.Application;
import com.alsadex.exceptions.UnknownEventException;
import com.alsadex.models.Statistic;
import com.alsadex.modules.stats.StatsRecorder;
import com.alsadex.utils.JsonUtils;

import timber.log.Timber;

import java.io.IOException;
import java.util.List;

/**
 * Service is responsible for sending statistic to the server.
 */
public class SendStatsService extends IntentService {
    private static final String KEY_EVENT_ID = "event_id";

    public static void startSend(Context context, long eventId) {
        Intent intent = new Intent(context, SendStatsService.class);
        intent.putExtra(KEY_EVENT_ID, eventId);

        context.startService(intent);
    }

    public SendStatsService() {
        super(SendStatsService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A missing extra reads as 0, which counts as no event, so nothing is loaded or sent.
        long eventId = intent.getLongExtra(KEY_EVENT_ID, 0);
        if (eventId == 0) {
            return;
        }

        List<Statistic> statisticList;
        List<Statistic> deviceStatistics;
        try {
            // If either list fails to load, the call ends without sending and the stored rows stay
            // for a later attempt.
            statisticList = Application.getInstance().getSession(eventId).getStatisticDao().loadAll();
            deviceStatistics = StatsRecorder.getInstance().collectDeviceStats(this, eventId);
        } catch (Exception e) {
            Timber.d(e, "Error while trying to load Statistics table. Do nothing");
            return;
        }

        // Stays false when sending fails with any other exception, so the rows are kept and go out
        // again with newer ones on the next startSend.
        boolean deleteStats = false;
        ObjectMapper mapper = JsonUtils.getObjectMapper();
        ObjectNode rootNode = mapper.createObjectNode();
        ArrayNode statsNode = rootNode.putArray("stats");

        for (Statistic statistic : deviceStatistics) {
            putStatistic(mapper, statsNode, statistic);
        }
        for (Statistic statistic : statisticList) {
            putStatistic(mapper, statsNode, statistic);
        }

        String data = rootNode.toString();
        try {
            Timber.d("Sending stats: %s", data);
            Application.getInstance().getRequester(eventId).sendStats(data);

            deleteStats = true;
        } catch (UnknownEventException e) {
            // statistics of an unknown event are dropped as well
            deleteStats = true;
        } catch (Exception e) {
            Timber.e(e, "Cannot send stats %s", data);
        }

        // Only the rows in statisticList are deleted, so rows recorded while the request was
        // running remain for the next send.
        if (deleteStats) {
            //remove the statistics loaded from the database
            Application.getInstance().getSession(eventId).getStatisticDao().deleteInTx(statisticList);
        }
    }

    /**
     * Adds exactly one object to statsNode per call, holding code and date, and data when it can
     * be read.
     */
    private void putStatistic(ObjectMapper mapper, ArrayNode statsNode, Statistic statistic) {
        ObjectNode statisticNode = statsNode.addObject();
        statisticNode.put("code", statistic.getCode());

        //statistics without a positive date get the current time
        long date = (statistic.getDate() != null && statistic.getDate() > 0)
                ? statistic.getDate()
                : System.currentTimeMillis();
        statisticNode.put("date", date);

        try {
            // The data string is parsed and embedded as a JSON tree rather than as a string; if
            // reading fails, the entry keeps code and date but has no data field.
            statisticNode.put("data", mapper.readTree(statistic.getData()));
        } catch (IOException e) {
            Timber.w(e, "Cannot read JSON %s", statistic.getData());
        }
    }
}
