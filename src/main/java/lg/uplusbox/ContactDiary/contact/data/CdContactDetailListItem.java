/*
 * Holds one labelled field of a contact's details: the field kind, a numeric subtype and the value
 * text. getTypeStr derives the label lazily, looking it up in mTypeTable by field and subtype for
 * the first six field kinds, using a fixed label for organization, title, web site, nickname and
 * group, and otherwise returning whatever setTypeStr stored.
 */
package lg.uplusbox.ContactDiary.contact.data;

public class CdContactDetailListItem
{
	public static final int		NUMBER_FIELD		= 0;
	public static final int		EMAIL_FIELD			= 1;
	public static final int		IM_FIELD			= 2;
	public static final int		POSTAL_FIELD		= 3;
	public static final int		EVENT_FIELD			= 4;
	public static final int		RELATION_FIELD		= 5;
	public static final int		NOTE_FIELD			= 6;

	public static final int		ORG_FIELD			= 7;
	public static final int		WEB_FIELD			= 8;
	public static final int		TITLE_FIELD			= 9;
	public static final int		NICKNAME_FIELD		= 10;
	public static final int		GROUP_FIELD			= 11;
	public static final int		EMPTY_NUMBER_FIELD	= 12;
	public static final int		EMPTY_FIELD			= 13;
	/**
	 * Upper bound on the subtype index for the table lookup; full rows have 15 entries.
	 */
	private final int			mMaxTypeIndex		= 15;

	private int					mType;
	private String				mTypeStr;

	private int					mFieldType;
	private String				mData;
	/**
	 * Rows follow field constants 0 to 5 and columns the subtype, so an email field with subtype 2
	 * takes the third entry of the second row.
	 */
	String[][]					mTypeTable			= new String[][] { { "사용자 설정", "집", "휴대폰", "회사", "회사 팩스", "집 팩스", "호출기", "기타", "", "", "", "", "메인", "", "" },
																		{ "사용자 설정", "집", "회사", "기타", "휴대폰", "", "", "", "", "", "", "", "", "", "" },
																		{ "AIM", "MSN", "YAHOO", "SKYPE", "QQ", "GOOGLE_TALK", "ICQ", "JABBER", "NETMEETING", "사용자 설정", "", "", "", "", "" },
																		{ "사용자 설정", "집", "회사", "기타" },
																		{ "사용자 설정", "기념일", "기타", "생일", "", "", "", "", "", "", "", "", "", "", "" },
																		{ "사용자 설정", "비서", "형제 자매", "자녀", "동거인", "아버지", "친구", "상사", "어머니", "부모", "파트너", "추천인", "친척", "여자 형제", "배우자" } };

	public CdContactDetailListItem()
	{
		mTypeStr = null;
		mData = null;
	}

	public int getType()
	{
		return mType;
	}

	public void setTypeStr(String typeStr)
	{
		mTypeStr = typeStr;
	}

	public String getTypeStr()
	{
		// A negative subtype is stored as 0, the first column.
		if (mType < 0)
		{
			mType = 0;
		}

		// The looked-up label is stored in mTypeStr, so a later setType has no effect unless
		// setTypeStr(null) clears it first; the fixed labels below overwrite any stored label.
		if (mTypeStr == null && 6 > mFieldType && mMaxTypeIndex > mType)
		{
			mTypeStr = mTypeTable[mFieldType][mType];
		}
		else
		{
			if(mFieldType == ORG_FIELD)
			{
				mTypeStr = "조직";
			}
			else if(mFieldType == TITLE_FIELD)
			{
				mTypeStr = "직위";
			}
			else if(mFieldType == WEB_FIELD)
			{
				mTypeStr = "웹 사이트";
			}
			else if(mFieldType == NICKNAME_FIELD)
			{
				mTypeStr = "닉네임";
			}
			else if(mFieldType == GROUP_FIELD)
			{
				mTypeStr = "그룹";
			}
			
		}

		return mTypeStr;
	}

	public void setType(int type)
	{
		mType = type;
	}

	public String getData()
	{
		return mData;
	}

	public void setData(String data)
	{
		mData = data;
	}

	public int getFieldType()
	{
		return mFieldType;
	}

	public void setFieldType(int type)
	{
		mFieldType = type;
	}
}
