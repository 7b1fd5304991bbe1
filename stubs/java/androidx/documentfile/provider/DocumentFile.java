/*
 * Stand-in for androidx.documentfile.provider.DocumentFile: a file or folder inside a document tree
 * the user granted (Intent.ACTION_OPEN_DOCUMENT_TREE), reached through DocumentsContract. Only
 * trees (fromTreeUri) are used by the code.
 */
package androidx.documentfile.provider;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.util.Log;

public class DocumentFile {

    private static final String TAG = "DocumentFile";

    private final DocumentFile mParent;
    private final Context mContext;
    private Uri mUri;

    DocumentFile(DocumentFile parent, Context context, Uri uri) {
        mParent = parent;
        mContext = context;
        mUri = uri;
    }

    /** The root folder of the granted tree treeUri. */
    public static DocumentFile fromTreeUri(Context context, Uri treeUri) {
        String documentId = DocumentsContract.isDocumentUri(context, treeUri)
                ? DocumentsContract.getDocumentId(treeUri) : DocumentsContract.getTreeDocumentId(treeUri);
        return new DocumentFile(null, context, DocumentsContract.buildDocumentUriUsingTree(treeUri, documentId));
    }

    public Uri getUri() {
        return mUri;
    }

    public DocumentFile getParentFile() {
        return mParent;
    }

    public String getName() {
        try (Cursor c = mContext.getContentResolver().query(mUri,
                new String[] { DocumentsContract.Document.COLUMN_DISPLAY_NAME }, null, null, null)) {
            if (c != null && c.moveToFirst() && !c.isNull(0)) {
                return c.getString(0);
            }
        } catch (Exception e) {
            Log.w(TAG, "Failed query: " + e);
        }
        return null;
    }

    /** The child of this folder with the display name displayName, or null. */
    public DocumentFile findFile(String displayName) {
        ContentResolver resolver = mContext.getContentResolver();
        Uri children = DocumentsContract.buildChildDocumentsUriUsingTree(mUri, DocumentsContract.getDocumentId(mUri));
        try (Cursor c = resolver.query(children, new String[] { DocumentsContract.Document.COLUMN_DOCUMENT_ID,
                DocumentsContract.Document.COLUMN_DISPLAY_NAME }, null, null, null)) {
            while (c != null && c.moveToNext()) {
                if (displayName.equals(c.getString(1))) {
                    return new DocumentFile(this, mContext, DocumentsContract.buildDocumentUriUsingTree(mUri, c.getString(0)));
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "Failed query: " + e);
        }
        return null;
    }

    /** Makes a file in this folder; null on failure. */
    public DocumentFile createFile(String mimeType, String displayName) {
        Uri result = createDocument(mimeType, displayName);
        return result != null ? new DocumentFile(this, mContext, result) : null;
    }

    /** Makes a folder in this folder; null on failure. */
    public DocumentFile createDirectory(String displayName) {
        Uri result = createDocument(DocumentsContract.Document.MIME_TYPE_DIR, displayName);
        return result != null ? new DocumentFile(this, mContext, result) : null;
    }

    public boolean delete() {
        try {
            return DocumentsContract.deleteDocument(mContext.getContentResolver(), mUri);
        } catch (Exception e) {
            Log.w(TAG, "Failed to delete document: " + e);
            return false;
        }
    }

    public boolean renameTo(String displayName) {
        try {
            Uri result = DocumentsContract.renameDocument(mContext.getContentResolver(), mUri, displayName);
            if (result != null) {
                mUri = result;
                return true;
            }
        } catch (Exception e) {
            Log.w(TAG, "Failed to rename document: " + e);
        }
        return false;
    }

    private Uri createDocument(String mimeType, String displayName) {
        try {
            return DocumentsContract.createDocument(mContext.getContentResolver(), mUri, mimeType, displayName);
        } catch (Exception e) {
            Log.w(TAG, "Failed to create document: " + e);
            return null;
        }
    }
}
