/*
 * Gathers switches and shared constants for push messaging: the sender ID, the server endpoints,
 * the intent extra keys read from incoming messages, and the codes that set how a message is
 * shown.
 */
package com.sybetro.CatWar;

public class Feature {
	static final boolean USES_NOTICE = true;
	static final boolean IS_TSTORE = false;

	// GCM
    static final String APP_ID			= "YOUR_APP_ID";
	static final String SENDER_ID 		= "YOUR_GCM_SENDER_ID";
	static final String ID_REGISTRATION_URL	    = "http://gamestudio.example/GCM_Manager/setgcmid.php";
	static final String PUSH_SETTING_URL = "http://gamestudio.example/GCM_Manager/setsendflag.php";

    static final String EXTRA_MESSAGE		= "push_message";
	static final String EXTRA_MESSAGE_ID	= "push_message_id";
	static final String EXTRA_MESSAGE_LINK	= "push_message_link";
	static final String EXTRA_UI_TYPE		= "push_ui_type";

	/**
	 * These are compared with the integer parsed from the push_ui_type extra: 1 adds a toast on
	 * top of the notification, and 0 gives the notification alone.
	 */
	static final int PUSH_TYPE_NOTIFICATION_ONLY = 0;
	static final int PUSH_TYPE_TOAST			 = 1;	
}
