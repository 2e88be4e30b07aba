/*
 * Supplies TLS sockets to an Apache HttpClient scheme, using an SSL context whose only trust
 * manager is QqCertTrustManager. The context is built lazily on the first socket request and then
 * reused. createSocket makes an unconnected socket. connectSocket binds it when a local address or
 * port is given, then connects it using the timeouts from HttpParams. The layered createSocket
 * wraps an existing socket in TLS.
 */
package com.dalretra.mdm.weibo.utils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 自定义Socket创建工厂
 * @ClassName: TlsSocketFactory 
 */
public class TlsSocketFactory implements LayeredSocketFactory, SocketFactory{
	/**
	 * Built once by getSslContext and then reused for every socket this factory creates.
	 */
	private SSLContext sslContext = null;

	private SSLContext createSslContext() throws IOException {
		try 
        { 
            // set up a TrustManager that checks the server certificate
            SSLContext sslContext = SSLContext.getInstance("TLS"); 
            sslContext.init(null, 
                    new TrustManager[] { new QqCertTrustManager(this) },  
                    null);
            return sslContext; 
        } 
        catch (Exception e) 
        { 
        	// Any setup failure is reported as an IOException carrying the original exception's
        	// message.
        	throw new IOException(e.getMessage());
        } 		
	}
  
	private SSLContext getSslContext() throws IOException {
		if (this.sslContext == null) {
			this.sslContext = createSslContext();
		}		
		
		return this.sslContext;	    
	}
	  
	@Override
	public Socket connectSocket(Socket sock, String host, int port, InetAddress localAddress, int localPort, HttpParams params) throws IOException {
		int connTimeout = HttpConnectionParams.getConnectionTimeout(params);
		int soTimeout = HttpConnectionParams.getSoTimeout(params);

		InetSocketAddress remoteAddress = new InetSocketAddress(host, port);
		// A socket passed in is cast to SSLSocket without a check. When it is null, createSocket
		// supplies one.
		SSLSocket sslSock = (SSLSocket) ((sock != null) ? sock : createSocket());

		// Binding happens only when a local address or a positive port is given. For example, a
		// null address with port -1 skips binding entirely, while a set address with port -1 binds
		// to that address on port 0 and lets the system pick the port.
		if ((localAddress != null) || (localPort > 0)) {
			// we need to bind explicitly
			if (localPort < 0) {
				localPort = 0; // indicates "any"
			}

			InetSocketAddress isa = new InetSocketAddress(localAddress, localPort);
			sslSock.bind(isa);
		}

		// A connTimeout of 0 waits with no limit. soTimeout is applied only after the connection
		// is made.
		sslSock.connect(remoteAddress, connTimeout);
		sslSock.setSoTimeout(soTimeout);
		return sslSock;
	  }

	@Override
	public Socket createSocket() throws IOException {
		return getSslContext().getSocketFactory().createSocket();
  	}

	@Override
	public boolean isSecure(Socket socket) throws IllegalArgumentException {
	  	// Every socket is reported as secure, whatever socket is passed in.
	  	return true;
	}

	@Override
	public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
		return getSslContext().getSocketFactory().createSocket(socket, host, port, autoClose);
	}
	
	@Override
	public boolean equals(Object object) {
		// Any two instances of exactly this class compare equal, which matches the class-based
		// hashCode below, so scheme comparisons treat them as the same factory.
		return ((object != null) && object.getClass().equals(TlsSocketFactory.class));
	}
	
	@Override
	public int hashCode() {
		return TlsSocketFactory.class.hashCode();
	}

}
