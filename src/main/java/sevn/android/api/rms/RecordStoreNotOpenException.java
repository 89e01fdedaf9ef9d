package sevn.android.api.rms;

/**
 * A <code>RecordStoreNotOpenException</code> is thrown to
 * indicate that a method was called on a closed
 * RecordStore.
 */

public class RecordStoreNotOpenException extends RecordStoreException
{
	/**
	 * Constructs a RecordStoreNotOpenException with
	 * a detail message.
	 * @param message the detail message.
	 */
	public RecordStoreNotOpenException(String message)
	{
		super(message);
	}

	/**
	 * Without a message, getMessage() is null; a catch of RecordStoreException also catches this.
	 */
	public RecordStoreNotOpenException() {
		super();
	}
}
