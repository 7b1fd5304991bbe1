/*
 * Meta data that adds two crypto fields, a file name and a file size, to the base field list.
 */
package lg.uplusbox.UBoxTools.BRService.Meta;

public class UTMetaDataWithCryptoInfo extends UTBRSMetaData {
	public final static String BRS_META_CRYPTO_FILE_NAME = "brsMetaCryptoFileName";
	public final static String BRS_META_CRYPTO_FILE_SIZE = "brsMetaCryptoFileSize";
	
	public UTMetaDataWithCryptoInfo() {
		// The implicit super() call runs first, so the two crypto names land after the five base
		// fields, at positions 5 and 6.
		addField(BRS_META_CRYPTO_FILE_NAME);
		addField(BRS_META_CRYPTO_FILE_SIZE);
	}

}
