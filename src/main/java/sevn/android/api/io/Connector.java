/*
 * Opens HTTP connections for a MIDP-style API by sending every request through a fixed HTTP proxy
 * on port 80 and wrapping the result in HttpConnection.
 */
package sevn.android.api.io;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

public class Connector {
	public static final int READ = 0;
	public static final int WRITE = 1;
	public static final int READ_WRITE = 2;
	
	/**
	 * The mode and timeouts arguments are ignored, so every call behaves like open(url).
	 */
	public static HttpConnection open (String url, int mode, boolean timeouts) throws IOException {
		return open(url);
	}
	
	public static HttpConnection open (String url) throws IOException {
        Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("wireless.cingular.com", 80));  
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection(proxy);
		return new HttpConnection(con);
	}
}
