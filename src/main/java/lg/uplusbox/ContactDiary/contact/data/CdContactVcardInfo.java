package lg.uplusbox.ContactDiary.contact.data;

/**
 * Pairs a system contact's sequence number with its vCard text.
 */
public class CdContactVcardInfo
{
	/**
	 * System Contact Seq No
	 */
	public String contactSeq;

	/**
	 * vcard
	 */
	public String contactVcard;
}
