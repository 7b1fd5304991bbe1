/*
 * Describes an upload item: name, type, file path, thumbnail id, selection flag, width and height.
 */
package lg.uplusbox.controller.ServiceSend;

public interface UBServerUploadSendInterface
{
	String getName();

	String getType();

	String getFilepath();

	long getThumbId();

	boolean getSelectedType();

	int getFileWidth();

	int getFileHeight();
}
