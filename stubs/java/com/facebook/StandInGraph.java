// Part of the Facebook SDK stand-in: lets the web-dialog stand-in reach the graph stand-in's
// dialog route through the same HTTP helper as Request.
package com.facebook;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONObject;

public class StandInGraph {

	public static JSONObject dialog(Context context, Session session, String action, Bundle parameters) throws Exception {
		Response response = Request.call(Request.graphUrl(context, "dialog/" + action), HttpMethod.POST,
				Request.encode(parameters, session == null ? null : session.getAccessToken()));
		if (response.getGraphObject() == null) {
			throw response.getError();
		}
		return response.getGraphObject().getInnerJSONObject();
	}
}
