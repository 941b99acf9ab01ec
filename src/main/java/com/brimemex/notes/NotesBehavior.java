/*
 * Singleton that reads the note frame's image names and its empty-note question from the "notes"
 * object of the extra module. Each getter looks that object up again, so configuration changes
 * show on the next call. The object must exist, and a missing key gives an empty string.
 */
package com.brimemex.notes;

import com.brimemex.appbehavior.Constants;

import org.json.JSONObject;

/**
 * The note frame of content pages ("notes" of the extra module): its images and the question
 * asked before a blank note deletes the stored one.
 */
public class NotesBehavior {

	private static NotesBehavior instance;

	public static NotesBehavior getInstance() {
		if (instance == null)
			instance = new NotesBehavior();
		return instance;
	}

	private static String get(String key) {
		JSONObject config = Constants.BehaviouralAppModuleExtraObject.optJSONObject("notes");
		return config.optString(key);
	}

	public String getSaveNoteButtonImage() {
		return get("saveNoteButtonImage");
	}

	public String getNotePadeBgImage() {
		return get("notePadBgImage");
	}

	public String getEmptyNoteMessage() {
		return get("emptyNoteMessage");
	}

	public String getKeyboardHideButtonImage() {
		return get("keyboardHideButtonImage");
	}

	public String getDeleteNotePadImage() {
		return get("deleteNotePadImage");
	}
}
