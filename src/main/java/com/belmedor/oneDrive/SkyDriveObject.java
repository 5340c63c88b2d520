package com.belmedor.oneDrive;

import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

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

	/**
	 * The "updated_time" text (ISO 8601, e.g. 2024-03-05T09:07:00+0000) in milliseconds, as
	 * EntrySettings reads it; "0" when it can't be read.
	 */
	public String getUpdatedTime() {
		try {
			return String.valueOf(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US)
					.parse(object.optString("updated_time")).getTime());
		} catch (ParseException e) {
			return "0";
		}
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
