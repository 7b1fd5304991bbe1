package lg.uplusbox.model.network;

/**
 * One request parameter (name, value); UBNetworkUtils turns lists of them into the query string
 * or the POST body.
 */
public class UBNameValuePair {
    private final String mName;
    private final String mValue;

    public UBNameValuePair(String name, String value) {
        mName = name;
        mValue = value;
    }

    public String getName() {
        return mName;
    }

    public String getValue() {
        return mValue;
    }

    @Override
    public String toString() {
        return mName + "=" + mValue;
    }
}
