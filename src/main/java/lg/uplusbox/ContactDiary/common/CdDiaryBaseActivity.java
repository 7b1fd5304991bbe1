package lg.uplusbox.ContactDiary.common;

/**
 * Base of the diary (call and message history) screens. They share the contact screens' base:
 * network requests, the loading progress, mContext and the status bar colour.
 */
public class CdDiaryBaseActivity extends CdBaseActivity {
}
