/*
 * Callback contract for the connect-app chooser: it reports either a chosen list position or a
 * cancel.
 */
package lg.uplusbox.controller.setting.connectApp;

import android.content.Context;

import java.util.ArrayList;

public interface OnButtonClickListener {
    public void onButtonClick(Context context, ArrayList<UBSettingConnectAppDataSet> appList, int position);
    public void onCancel();
}
