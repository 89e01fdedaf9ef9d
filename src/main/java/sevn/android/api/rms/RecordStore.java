/*
 * Keeps each store's records in memory in a TreeMap keyed by id. The map is loaded from the
 * store's file when the store is opened, and the whole file is written again after every add and
 * when a new store is created. The file holds nextId, then the record count, then id, length and
 * bytes for each record, all as big-endian ints from DataOutputStream. closeRecordStore only marks
 * this object closed, and later calls on it then throw RecordStoreNotOpenException.
 */
package sevn.android.api.rms;

import com.obvator.thor4.GameActivity;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

/**
 * The J2ME record store, one file a store in the activity's private files.
 * Record ids start at 1 and are never reused.
 */
public class RecordStore
{
	private final String name;
	private final TreeMap<Integer, byte[]> records = new TreeMap<Integer, byte[]>();
	/**
	 * Saved as the file's first int, so a reopened store goes on numbering where it stopped. For
	 * example, after ids 1 and 2 it holds 3.
	 */
	private int nextId = 1;
	private boolean open = true;

	private RecordStore(String name)
	{
		this.name = name;
	}

	private static File fileOf(String name)
	{
		return new File(GameActivity.getInstance().getFilesDir(), name + ".rms");
	}

	public static RecordStore openRecordStore(String recordStoreName, boolean createIfNecessary) throws RecordStoreException
	{
		RecordStore rs = new RecordStore(recordStoreName);
		File file = fileOf(recordStoreName);
		if (!file.exists())
		{
			if (!createIfNecessary)
			{
				throw new RecordStoreNotFoundException(recordStoreName);
			}
			// A new store is written at once with nextId 1 and no records, so the next open finds
			// the file.
			rs.write();
			return rs;
		}
		try
		{
			DataInputStream in = new DataInputStream(new FileInputStream(file));
			try
			{
				rs.nextId = in.readInt();
				// n is the count that write() stored, and each record is read back as id, length
				// and bytes.
				for (int n = in.readInt(); n > 0; n--)
				{
					int id = in.readInt();
					byte[] data = new byte[in.readInt()];
					in.readFully(data);
					rs.records.put(id, data);
				}
			}
			finally
			{
				in.close();
			}
		}
		catch (IOException e)
		{
			throw new RecordStoreException(recordStoreName, e);
		}
		return rs;
	}

	public static void deleteRecordStore(String recordStoreName) throws RecordStoreException
	{
		if (!fileOf(recordStoreName).delete())
		{
			throw new RecordStoreNotFoundException(recordStoreName);
		}
	}

	public int addRecord(byte[] data, int offset, int numBytes) throws RecordStoreException
	{
		checkOpen();
		// A numBytes of zero stores an empty array, which getRecord then returns as null. Copying
		// keeps later changes to the caller's array out of the store.
		byte[] record = new byte[numBytes];
		if (numBytes > 0)
		{
			System.arraycopy(data, offset, record, 0, numBytes);
		}
		int id = nextId++;
		records.put(id, record);
		write();
		return id;
	}

	public int getNextRecordID() throws RecordStoreException
	{
		checkOpen();
		return nextId;
	}

	/** A copy of the record, or null when it holds no bytes. */
	public byte[] getRecord(int recordId) throws RecordStoreException
	{
		checkOpen();
		byte[] data = records.get(recordId);
		if (data == null)
		{
			throw new RecordStoreException("no record " + recordId + " in " + name);
		}
		return data.length == 0 ? null : data.clone();
	}

	public void closeRecordStore() throws RecordStoreException
	{
		checkOpen();
		// checkOpen runs first, so closing an already closed store throws.
		open = false;
	}

	private void checkOpen() throws RecordStoreNotOpenException
	{
		if (!open)
		{
			throw new RecordStoreNotOpenException(name);
		}
	}

	private void write() throws RecordStoreException
	{
		try
		{
			// FileOutputStream truncates the file, so each write replaces the whole store.
			DataOutputStream out = new DataOutputStream(new FileOutputStream(fileOf(name)));
			try
			{
				out.writeInt(nextId);
				out.writeInt(records.size());
				for (Map.Entry<Integer, byte[]> e : records.entrySet())
				{
					out.writeInt(e.getKey());
					out.writeInt(e.getValue().length);
					out.write(e.getValue());
				}
			}
			finally
			{
				out.close();
			}
		}
		catch (IOException e)
		{
			throw new RecordStoreException(name, e);
		}
	}
}
