package sevn.android.api.rms;

/**
 * A <code>RecordStoreNotFoundException</code> is thrown to
 * indicate that the record store could not be found.
 */

public class RecordStoreNotFoundException extends RecordStoreException
{
	/**
	 * Constructs a RecordStoreNotFoundException
	 * with a detail message.
	 * @param message the detail message.
	 */
	public RecordStoreNotFoundException(String message)
	{
		super(message);
	}
        
	/**
	 * With no message, getMessage() returns null, so callers should tell errors apart by type.
	 */
	public RecordStoreNotFoundException() {
		super();
	}
}
