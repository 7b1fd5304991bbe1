package lg.uplusbox.controller.ServiceSend;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import lg.uplusbox.TestSteps;
import lg.uplusbox.agent.LoginMgr;
import lg.uplusbox.model.database.LoginAccountDbApi;
import standin.server.StandInServer;
import standin.server.Store;

/** Shared steps of the transfer tests (jobs 26-32): a member of the stand-in server, logged in. */
public final class TransferSteps {
    private static final AtomicInteger sCount = new AtomicInteger();

    private TransferSteps() {
    }

    /** Points the app at the stand-in server, grants the permissions and logs a new member in. */
    public static Store.User login() throws Exception {
        StandInServer server = TestSteps.server();
        TestSteps.grantAll();
        TestSteps.pointServersAt(server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        String id = "mover" + sCount.incrementAndGet();
        Store.User user = server.store().addUser(id, "secret1", "01012345678");
        LoginAccountDbApi.LoginAccount account = new LoginAccountDbApi.LoginAccount();
        account.id = id;
        account.pw = "secret1";
        if (LoginMgr.doAccountLogin(app, account, false, "O") == null) {
            throw new AssertionError("login failed");
        }
        return user;
    }

    /** n bytes that differ along the file (byte i is i * seed + 5), so that a file cut or shifted shows. */
    public static byte[] bytes(int n, int seed) {
        byte[] b = new byte[n];
        for (int i = 0; i < n; i++) {
            b[i] = (byte) (i * seed + 5);
        }
        return b;
    }

    /**
     * Lets binds to service reach the built service's binder: Robolectric runs no service of its
     * own, so the test hands on the binder the service returned from onBind.
     */
    public static void bindTo(Class<?> service, IBinder binder) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, service), binder);
    }

    /** Every text shown in the rows of a list (each row made by its adapter), one list. */
    public static List<String> rowTexts(ListView list) {
        List<String> texts = new ArrayList<String>();
        if (list.getAdapter() == null) return texts;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            collect(list.getAdapter().getView(i, null, list), texts);
        }
        return texts;
    }

    private static void collect(View v, List<String> texts) {
        if (v instanceof TextView) texts.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), texts);
            }
        }
    }
}
