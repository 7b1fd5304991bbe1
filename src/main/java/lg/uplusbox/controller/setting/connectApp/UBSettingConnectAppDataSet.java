package lg.uplusbox.controller.setting.connectApp;

import android.database.Cursor;

/**
 * App icon 정보를 갖고 있는 테이블의 DataSet
 *
 */
public class UBSettingConnectAppDataSet {

	private String title = null;											// 제목
	private String text = null;												// 문구
	private String imgPath = null;											// Resource path
	private int category = 0;												// App 종류 구분
	private String playStoreUrl = null;										// 다운로드 URL (Play Store)
	private String uStoreUrl = null;										// 다운로드 URL (U^store)
	private String executeUrl = null;										// App 실행 URL
	/**
	 * Only the Cursor constructor sets id; the field constructor leaves it at 0.
	 */
	private long id = 0;													// DB 내 ID
	
	/**
	 * Public and set to false on construction; the only field written directly rather than through
	 * a setter.
	 */
	public boolean isDim = false;
	
	public UBSettingConnectAppDataSet(String title, String text, String imgPath, int category,
			String playStoreUrl, String uStoreUrl, String executeUrl) {
		super();
		this.title = title;
		this.text = text;
		this.imgPath = imgPath;
		this.category = category;
		this.playStoreUrl = playStoreUrl;
		this.uStoreUrl = uStoreUrl;
		this.executeUrl = executeUrl;
		this.isDim = false;
	}

	/**
	 * Reads the cursor's current row by column name. A null cursor leaves every field at its
	 * default (null strings, 0). Exceptions are swallowed, so a failure part-way keeps the fields
	 * already read and leaves the rest at their defaults.
	 */
	public UBSettingConnectAppDataSet(Cursor cursor) {
		super();
		try {
			if(cursor != null) {
				this.id = cursor.getLong(cursor.getColumnIndex("_id"));
				this.title = cursor.getString(cursor.getColumnIndex("title"));
				this.text = cursor.getString(cursor.getColumnIndex("text"));
				this.imgPath = cursor.getString(cursor.getColumnIndex("img_path"));
				this.category = cursor.getInt(cursor.getColumnIndex("category"));
				this.playStoreUrl = cursor.getString(cursor.getColumnIndex("playstore_url"));
				this.uStoreUrl = cursor.getString(cursor.getColumnIndex("ustore_url"));
				this.executeUrl = cursor.getString(cursor.getColumnIndex("execute_url"));
			}
		} catch (Exception e) {
		}
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @return the text
	 */
	public String getText() {
		return text;
	}

	/**
	 * @param text the text to set
	 */
	public void setText(String text) {
		this.text = text;
	}

	/**
	 * @return the imgPath
	 */
	public String getImgPath() {
		return imgPath;
	}

	/**
	 * @param imgPath the imgPath to set
	 */
	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	/**
	 * @return the category
	 */
	public int getCategory() {
		return category;
	}

	/**
	 * @param category the category to set
	 */
	public void setCategory(int category) {
		this.category = category;
	}

	/**
	 * @return the playStoreUrl
	 */
	public String getPlayStoreUrl() {
		return playStoreUrl;
	}

	/**
	 * @param playStoreUrl the playStoreUrl to set
	 */
	public void setPlayStoreUrl(String playStoreUrl) {
		this.playStoreUrl = playStoreUrl;
	}

	/**
	 * @return the uStoreUrl
	 */
	public String getUStoreUrl() {
		return uStoreUrl;
	}

	/**
	 * @param uStoreUrl the uStoreUrl to set
	 */
	public void setuStoreUrl(String uStoreUrl) {
		this.uStoreUrl = uStoreUrl;
	}

	/**
	 * @return the executeUrl
	 */
	public String getExecuteUrl() {
		return executeUrl;
	}

	/**
	 * @param executeUrl the executeUrl to set
	 */
	public void setExecuteUrl(String executeUrl) {
		this.executeUrl = executeUrl;
	}

}
