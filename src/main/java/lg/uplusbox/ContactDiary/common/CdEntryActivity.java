/*
 * Shows a server notice or routes the user into the contact diary. onCreate shows a loading
 * indicator and starts CdNoticeAsyncTask to fetch and parse the notice XML in the background. If a
 * notice is parsed, onPostExecute shows it in a one-button dialog, and closing that dialog
 * finishes the activity without entering the diary. If there is no notice or the fetch fails,
 * startContactDiary opens the screen named by the "where" extra. A user who is not logged in is
 * sent to LoginActivity first, and onActivityResult runs the routing again once login succeeds.
 */
package lg.uplusbox.ContactDiary.common;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.widget.Toast;

import lg.uplusbox.ContactDiary.contact.activity.CdContactGroupListActivity;
import lg.uplusbox.ContactDiary.contact.activity.CdContactUploadProgressActivity;
import lg.uplusbox.ContactDiary.diary.activity.CdCalendarTabActivity;
import lg.uplusbox.ContactDiary.diary.activity.CdHistoryScrollTabActivity;
import lg.uplusbox.ContactDiary.network.CdHost;
import lg.uplusbox.R;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.login.LoginActivity;
import lg.uplusbox.model.XmlUtils.XmlParser;
import lg.uplusbox.model.database.UBoxMemberInfoDbApi;
import lg.uplusbox.permission.UBPermission;

public class CdEntryActivity extends CdBaseActivity {
    static final String ServerUrlPart = "/backup/notice.xml";
    Intent mIntent;
    static final int LOGIN_RESULT = 1022;

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.setIndicatorColor(R.color.transparent);
        super.onCreate(saveInstanceState);
        setContentView(R.layout.cd_entry_activity);

        // The indicator stays visible until onPostExecute hides it, whichever way the fetch ends.
        showLoadingProgress();

        // The notice address is the API domain from CdHost with ServerUrlPart appended.
        String url = CdHost.mApiDomain + ServerUrlPart;
        // executeOnExecutor runs the task on the shared thread pool, so it does not wait behind
        // other AsyncTasks queued on the default serial executor.
        new CdNoticeAsyncTask(CdEntryActivity.this, url).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Opens the target screen only when the user is logged in and permissions are granted, then
     * finishes the activity; otherwise it hands off to login and stays alive for the result.
     */
    private void startContactDiary() {
        mIntent = getIntent();
        String where = mIntent.getStringExtra("where");
        mIntent.getStringExtra("from");
        if (UBoxMemberInfoDbApi.didLogin(this)) {
            if (!TextUtils.isEmpty(where)) {
                if (UBPermission.isAcceptedAllPermission(this)) {
                    // The "where" extra is compared with fully qualified class names. A value
                    // matching none of the four classes starts nothing, but the activity still
                    // finishes.
                    if (where.equals(CdContactGroupListActivity.class.getName())) {
                        Intent intent = new Intent(this, CdContactGroupListActivity.class);
                        // All extras of the incoming intent, "where" included, are forwarded to
                        // the target screen.
                        intent.putExtras(mIntent.getExtras());
                        startActivity(intent);
                    } else if (where.equals(CdContactUploadProgressActivity.class.getName())) {
                        Intent intent = new Intent(this, CdContactUploadProgressActivity.class);
                        intent.putExtras(mIntent.getExtras());
                        startActivity(intent);
                    } else if (where.equals(CdHistoryScrollTabActivity.class.getName())) {
                        // The history and calendar screens also need READ_SMS; without it only a
                        // toast is shown.
                        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED) {
                            Intent intent = new Intent(this, CdHistoryScrollTabActivity.class);
                            intent.putExtras(mIntent.getExtras());
                            startActivity(intent);
                        } else {
                            Toast.makeText(this, R.string.ub_permission_setting, Toast.LENGTH_LONG).show();
                        }
                    } else if (where.equals(CdCalendarTabActivity.class.getName())) {
                        if(ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED) {
                            Intent intent = new Intent(this, CdCalendarTabActivity.class);
                            intent.putExtras(mIntent.getExtras());
                            startActivity(intent);
                        } else {
                            Toast.makeText(this, R.string.ub_permission_setting, Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    Toast.makeText(this, R.string.ub_permission_setting, Toast.LENGTH_LONG).show();
                }
            }

            // Reached in every logged-in case, including an empty "where", a denied permission or
            // an unmatched target, so this activity never stays on the back stack.
            finish();
        } else {
            // Tags the login request with this class name so the login screen can identify its
            // caller; the result comes back under LOGIN_RESULT.
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("type", CdEntryActivity.class.getName());
            intent.putExtra("KEY_ENTRYPOINT_GNB", false);
            startActivityForResult(intent, LOGIN_RESULT);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The login state is checked again instead of resultCode: a successful login repeats the
        // routing, and anything else closes the activity.
        if(requestCode == LOGIN_RESULT) {
            if (UBoxMemberInfoDbApi.didLogin(this))
                startContactDiary();
            else
                finish();
        }
    }

    /**
     * Downloads the notice XML off the main thread and parses it into a CdNoticeDataSet; a null
     * result means there is no notice to show.
     */
    private class CdNoticeAsyncTask extends AsyncTask<Object, Object, CdNoticeDataSet> {

        private Context mCxt;
        private String mUrl;

        public CdNoticeAsyncTask(Context context,
                                 String url) {
            mCxt = context;
            mUrl = url;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected CdNoticeDataSet doInBackground(Object... obj) {
            try {
                String xml = UBUtils.queryXml(mCxt, mUrl);
                UBLog.d("ksh", "CdNoticeAsyncTask : " + mUrl);
                // An empty reply or one starting with "ERR|" is treated as no notice, and null is
                // returned.
                if (!TextUtils.isEmpty(xml) && !xml.startsWith("ERR|")) {
                    UBLog.d("ksh", "CdNoticeAsyncTask : " + xml.toString());
                    return (CdNoticeDataSet) XmlParser.loadXMLData(xml, 1900);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(CdNoticeDataSet result) {
            hideLoadingProgress();

            if (result != null) {
                // The dialog text is the period followed by the message; for example, begin "X",
                // end "Y" and msg "M" become "X ~ Y" on one line and "M" on the next.
                String msg = result.getBegin() + " ~ " + result.getEnd() + "\n" + result.getMsg();
                final CdCommonDialog dialog = CdCommonDialog.createMessageDialog(CdEntryActivity.this, result.getTitle(), msg, CdCommonDialog.DialogButtonType.OneBtnType);
                dialog.setDialogListener(new CdCommonDialog.DialogListener() {
                    @Override
                    public void onClick(int id, String tag) {
                        switch (id) {
                            case R.id.dialog_button_one:
                                dialog.dismiss();
                                break;
                        }
                    }
                });
                // Dismissing the dialog by any means, button or otherwise, finishes the activity,
                // so an active notice blocks entry.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        CdEntryActivity.this.finish();
                    }
                });
                dialog.show();
            } else {
                // With no notice, the normal login and routing flow starts.
                startContactDiary();
            }
        }
    }
}
