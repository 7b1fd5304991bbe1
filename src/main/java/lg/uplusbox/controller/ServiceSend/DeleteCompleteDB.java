/*
 * Deletes every send-complete row whose send_type equals the type given at construction, on a
 * background thread, then calls an optional listener. It first collects the matching _id values,
 * oldest send_time first, then deletes each row by id.
 */
package lg.uplusbox.controller.ServiceSend;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import java.util.ArrayList;

import lg.uplusbox.agent.UploadColumns;

public class DeleteCompleteDB extends AsyncTask <String,String, String> {

	Context mContext;
	String mType = "";
	OnDeleteListener onDeleteListener;
	
	public DeleteCompleteDB(Context c, String type) {
		mContext = c;
		mType = type;
	}
	
	public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
		this.onDeleteListener = onDeleteListener;
	}
	
	@Override
	protected String doInBackground(String... params) {
		ArrayList<String> deleteList = new ArrayList<String>();
		
		// All ids are read and the cursor is closed before any delete runs.
		Cursor cursor = mContext.getContentResolver().query(UploadColumns.SendCompleteDBColumns.CONTENT_URI, new String[]{"_id"}, "send_type=?", new String[]{mType}, "send_time ASC");
		if(cursor!=null) {
			if(cursor.moveToFirst() && cursor.getCount() > 0) {
				do {
					deleteList.add(cursor.getString(cursor.getColumnIndex("_id")));
				} while(cursor.moveToNext());
			}
			cursor.close();
		}
		
		if(deleteList.size() > 0) {
			for(int i=0; i<deleteList.size(); i++) {
				mContext.getContentResolver().delete(UploadColumns.SendCompleteDBColumns.CONTENT_URI, "_id=?", new String[]{deleteList.get(i)});
			}
		}
		
		// The local copy keeps the null check and the call on one listener reference.
		OnDeleteListener listener = onDeleteListener;
		// This runs on the worker thread, not the UI thread, and fires even when no rows matched.
		if(listener != null) listener.onDelete();
		return null;
	}

	public interface OnDeleteListener {
		public void onDelete();
	}
}
