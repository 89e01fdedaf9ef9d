package sevn.android.api.rms;

/**
 * Standard exception class for errors related to
 * creating, accessing, or manipulating the
 * RecordStore objects or their consituent
 * records.
 * {@link RecordStoreFullException},
 * {@link RecordStoreNotFoundException} and
 * {@link RecordStoreNotOpenException} correspond
 * to certain specific error conditions that are a
 * subclass of the more general RecordStoreException.
 */
public class RecordStoreException extends Exception
{
	/**
	 * Constructs a RecordStoreException with
	 * a detail message.
	 * @param message the detail message.
	 */
	public RecordStoreException(String message)
	{
		super(message);
	}

	/**
	 * ex is kept as the cause, so the underlying failure's stack trace travels with this error.
	 */
	public RecordStoreException(String message, Exception ex)
	{
		super(message, ex);
	}

	/**
	 * With no message, getMessage() returns null.
	 */
	public RecordStoreException() {
		super();
	}
}
