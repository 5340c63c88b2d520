package com.belmedor.oneDrive;

import org.json.JSONObject;

/**
 * One OneDrive item (file or folder) as the Live API describes it in JSON.
 */
public class SkyDriveObject {

	private JSONObject object;

	public SkyDriveObject(JSONObject object) {
		this.object = object;
	}

	public String getId() {
		return object.optString("id");
	}

	public String getName() {
		return object.optString("name");
	}

	public String getType() {
		return object.optString("type");
	}

	public String getUpdatedTime() {
		return object.optString("updated_time");
	}

	public String getLink() {
		return object.optString("link");
	}

	public String getParentId() {
		return object.optString("parent_id");
	}

	public String getUploadLocation() {
		return object.optString("upload_location");
	}

	public String getResource() {
		return object.optString("source");
	}
}
