/*
 * Adapts an HttpURLConnection to a small connection interface: callers set the method and headers,
 * open streams, read the response code, and call close to disconnect.
 */
package sevn.android.api.io;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;

public class HttpConnection {
	public static final String GET="GET"; 
	public static final String POST="POST"; 
	public static final int HTTP_OK = 200;
	private HttpURLConnection HUC;
	/**
	 * wraps the given connection
	 *refer to {@link Connector#open(String)}
	 * @param con
	 */
	public HttpConnection(HttpURLConnection con){
		HUC = con; 
	}
	/**
	 * disconnects the underlying connection
	 */
	public void close(){
		HUC.disconnect();
	}
	
	/**
	 * Output is enabled only for POST, so this must be called before openOutputStream or
	 * openDataOutputStream, because HttpURLConnection rejects getOutputStream while output is
	 * disabled.
	 */
	public void setRequestMethod(String method) throws ProtocolException{
		HUC.setDoOutput(POST.equals(method)); 
		HUC.setRequestMethod(method);
	}
	public void setRequestProperty(String mProperty,String mValue){
		HUC.setRequestProperty(mProperty, mValue);
	}
	public int getResponseCode() throws IOException{
		return HUC.getResponseCode();
	}
	
	/**
	 * Opening either stream connects the underlying connection if it is not yet connected, so the
	 * request method and properties must be set first.
	 */
	public OutputStream openOutputStream() throws IOException{
		return HUC.getOutputStream();
	}
	public InputStream openInputStream() throws IOException{
		return HUC.getInputStream();
	}
	public DataOutputStream openDataOutputStream() throws IOException{
		return new DataOutputStream(HUC.getOutputStream());
	}
	public DataInputStream openDataInputStream() throws IOException{
		return new DataInputStream(HUC.getInputStream());
	}
}
