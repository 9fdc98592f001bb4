/*
 * Opens a React-backed screen for a collect deep link. Once the base class has parsed the query,
 * launch builds an explicit intent to GETempReactActivity carrying the event id, a fixed route
 * name, and the module type and id. dispatch instead forwards only the module id to a
 * DeepLinkDispatcher. Missing params make both return false.
 */
package com.alsadex.guri;

import android.content.Context;
import android.content.Intent;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.data.LnsModuleRepository;
import com.alsadex.modules.reactnative.GETempReactActivity;

public class CollectAction extends DeepLinkAction<CollectAction.CollectParams> {

	@Override
	protected CollectParams parseParams(ObjectMapper objectMapper, JsonNode jsonNode) throws JsonProcessingException {
		return readParams(objectMapper, jsonNode);
	}

	@Override
	public boolean launch(Context context) {
		if (getParams() == null) {
			return false;
		}
	    // The target activity reads these extras by key, and "Collect" selects the route it
	    // renders.
	    Intent intent = new Intent(context, GETempReactActivity.class);
	    intent.putExtra("ARGS_EVENT_ID", eventId);
	    intent.putExtra("ARGS_ROUTE_NAME", "Collect");
		intent.putExtra("ARGS_MODULE_TYPE", LnsModuleRepository.typeName());
		intent.putExtra("ARGS_MODULE_ID", params.lnsModuleId);
		// NEW_TASK is needed because context may be a non-Activity context, such as an application
		// context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		return true;
	}

	@Override
	public boolean dispatch(DeepLinkDispatcher deepLinkDispatcher) {
		if (getParams() == null) {
			return false;
		}
		// Unlike launch, no event id is passed here.
		return deepLinkDispatcher.dispatchCollect(params.lnsModuleId);
	}

	protected CollectParams readParams(ObjectMapper objectMapper, JsonNode jsonNode) throws JsonProcessingException {
		return objectMapper.treeToValue(jsonNode, CollectParams.class);
	}

	@JsonIgnoreProperties
	static class CollectParams {

		@JsonProperty("lnsModuleId")
		String lnsModuleId;

		@JsonProperty("myVisitId")
		String myVisitId;

		@Override
		public String toString() {
			return "Json{" +
					"lnsModuleId='" + lnsModuleId + '\'' +
					", myVisitId='" + myVisitId + '\'' +
					'}';
		}
	}

	public interface CollectDispatcher {

		boolean dispatchCollect(String lnsModuleId);

	}

}
