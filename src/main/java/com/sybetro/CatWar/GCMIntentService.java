/*
 * Handles push-messaging callbacks. On registration it sends the device identifier, the app code
 * and the registration ID to the registration endpoint through CatWar's ad manager. For each
 * message it posts a status-bar notification, but only while the game is not the top activity.
 * Toast-type messages also get a custom toast. The message text reaches that toast through the
 * static s_pushMessage, which is set before a worker thread signals the handler, whose
 * handleMessage fills the inflated push_toast view. The remaining callbacks only log.
 */
package com.sybetro.CatWar;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gcm.GCMBaseIntentService;

import java.net.URLEncoder;

public class GCMIntentService extends GCMBaseIntentService{
	private LayoutInflater inflater = null;
	/**
	 * Inflated once on the first toast message and reused by every later toast from this service
	 * instance.
	 */
	private View toastView = null;
	/**
	 * Holds the text of the latest toast-type message for handleMessage to display.
	 */
	private static String s_pushMessage = "";
	
	public GCMIntentService() {
		// Hands the sender ID to the base service, which registers with it.
		super(Feature.SENDER_ID);
		Log.d("CatWar", "GCMIntentService start!");
	}
	
	@Override
	protected void onRegistered(Context context, String registrationId) {
		// Nothing is sent to the server when CatWar.s_pAdManager is null; the new ID is only
		// logged.
		Log.d("CatWar","등록된 ID : " + registrationId);

		//고유 시리얼ID 가져오기
		if(CatWar.s_pAdManager != null){
		    // The device ID comes from the telephony service, and when that returns null the
		    // Settings.Secure ANDROID_ID is used instead.
		    TelephonyManager mngTelephony = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		    String uniqueID = mngTelephony.getDeviceId();
		    if(uniqueID == null)
		    	uniqueID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		    
			// Builds serial=...&code=...&gcmid=... with every key and value URL-encoded as UTF-8.
			// Any exception is caught and its stack trace printed, and the registration is then
			// dropped.
			try {
				//URL 생성
				String strParam = new StringBuilder()
				.append(URLEncoder.encode("serial", "UTF-8"))
				.append("=")
				.append(URLEncoder.encode(uniqueID, "UTF-8"))
				.append("&")
				.append(URLEncoder.encode("code", "UTF-8"))
				.append("=")
				.append(URLEncoder.encode(Feature.APP_ID, "UTF-8"))
				.append("&")
				.append(URLEncoder.encode("gcmid", "UTF-8"))
				.append("=")
				.append(URLEncoder.encode(registrationId, "UTF-8"))
				.toString();
				
				Log.d("CatWar","param : " + strParam);
				
				//서버에 전송
				CatWar.s_pAdManager.SendHTTPMessageEncode(Feature.ID_REGISTRATION_URL, strParam);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		Log.d("CatWar","삭제된 ID : " + registrationId);
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		Log.d("CatWar","Received message");
		
		//앱이 화면 최상위에 있지 않을 때만 푸시처리
		if(!CatWar.s_isTopActivity){
		    //푸쉬메세지 추출
		    String messageText = intent.getStringExtra(Feature.EXTRA_MESSAGE);
		    Log.d("CatWar", "push message : " + messageText);

		    //푸쉬메세지 ID 추출
		    String strMessageId = intent.getStringExtra(Feature.EXTRA_MESSAGE_ID);
		    // A missing ID becomes 0, which is also the notification ID, so messages without an ID
		    // replace each other's notification; a non-numeric value makes Integer.valueOf throw.
		    if(strMessageId == null)
		    	strMessageId = "0";
		    int messageId = Integer.valueOf(strMessageId);
		    Log.d("CatWar", "push message id : " + messageId);
		    
		    //푸쉬메세지 링크 추출
		    String messageLink = intent.getStringExtra(Feature.EXTRA_MESSAGE_LINK);
		    Log.d("CatWar", "push message link : " + messageLink);
		    
		    //푸쉬메세지 UI 타입
		    String strUiType = intent.getStringExtra(Feature.EXTRA_UI_TYPE);
		    // A missing UI type defaults to 0, which is PUSH_TYPE_NOTIFICATION_ONLY.
		    if(strUiType == null)
		    	strUiType = "0";
		    int uiType = Integer.valueOf(strUiType);
		    Log.d("CatWar", "push ui type : " + uiType);
		    
		    //알림 생성
		    generateNotification(context, messageText, messageId, messageLink);
		    
		    // Toast-type messages have already been given the notification above; the toast comes
		    // in addition to it.
		    if(uiType == Feature.PUSH_TYPE_TOAST){
				if(inflater == null){
					inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				}
				if(toastView == null){
					this.toastView = inflater.inflate(R.layout.push_toast, null);
				}
				
				// Set before the thread starts, so the handler reads this message's text.
				s_pushMessage = messageText;
				//Toast 메시지 보여주기
				Thread thread = new Thread(new Runnable(){

					public void run() {
						// handleMessage runs on the looper of the thread that created this
						// service, not on this worker thread.
						handler.sendEmptyMessage(0);
					}
					
				});
				thread.start();
		    }
		}
	}

	@Override
	protected void onDeletedMessages(Context context, int total) {
		Log.d("CatWar","Deleted Messages (Count : " + total + ")");
	}

	@Override
	public void onError(Context context, String errorId) {
		Log.d("CatWar","Error : " + errorId);
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		Log.d("CatWar","Recoverable Error : " + errorId);
		return super.onRecoverableError(context, errorId);
	}
	
	private static void generateNotification(Context context, String message, int messageId, String messageLink){
		long when = System.currentTimeMillis();
		String title = context.getString(R.string.app_name);
		
		NotificationManager mngNotification = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(R.drawable.icon, message, when);
		// Auto-cancel removes the notification once it is tapped; DEFAULT_ALL turns on the default
		// sound, vibration and lights.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.defaults = Notification.DEFAULT_ALL;

	    Intent notificationIntent;
	    // A non-empty link opens that URI in a new task; otherwise a tap brings up CatWar, reusing
	    // an existing instance and clearing the activities above it.
	    if((messageLink != null) && !messageLink.equals("")){
	      notificationIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(messageLink));
	      notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    } else {
	      notificationIntent = new Intent(context, CatWar.class);
	      notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
	              Intent.FLAG_ACTIVITY_SINGLE_TOP);
	    }
	    
	    PendingIntent intent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
	
	    // Rebuilds the legacy Notification through Notification.Builder to add the app-name title,
	    // the text and the tap intent, then posts it under messageId.
	    notification = Notification.Builder.recoverBuilder(context, notification).setContentTitle(title).setContentText(message).setContentIntent(intent).build();
	    mngNotification.notify(messageId, notification);
	}
	
	
	private Handler handler = new Handler() {

	    @Override
	    public void handleMessage(Message msg) {
	    	// Fills the view inflated in onMessage, so it relies on that view existing; the title
	    	// wraps the app name in "[ " and " ]".
	    	TextView tvTitle = toastView.findViewById(R.id.tv_title);
	    	tvTitle.setText("[ " + getString(R.string.app_name) + " ]");

	    	TextView tvMsg = toastView.findViewById(R.id.tv_message);
	    	tvMsg.setText(s_pushMessage);

	    	// A new Toast is made each time, centred vertically and shown for LENGTH_LONG with the
	    	// shared view.
	    	Toast toast = new Toast(getApplicationContext());
	    	toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
	    	toast.setDuration(Toast.LENGTH_LONG);
	    	toast.setView(toastView);
	    	toast.show();
	    }

	};
}
