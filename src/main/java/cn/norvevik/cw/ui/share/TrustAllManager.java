/*
 * X509TrustManager that hands every check to the platform's default trust manager. If none can be
 * found, it rejects every client and server chain with CertificateException and reports no
 * accepted issuers.
 */
package cn.norvevik.cw.ui.share;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class TrustAllManager implements X509TrustManager {
	final TrustAllSocketFactory owner;
	private final X509TrustManager systemTrustManager;

	TrustAllManager(TrustAllSocketFactory owner) {
		this.owner = owner;
		this.systemTrustManager = findSystemTrustManager();
	}

	// The platform's default trust manager, used to validate certificate chains
	private static X509TrustManager findSystemTrustManager() {
		try {
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory use the platform's default trust store.
			factory.init((KeyStore) null);
			// The first X509TrustManager found is used. If none is found, or a security exception
			// occurs, the result is null.
			for (TrustManager manager : factory.getTrustManagers()) {
				if (manager instanceof X509TrustManager) {
					return (X509TrustManager) manager;
				}
			}
		} catch (GeneralSecurityException e) {
			return null;
		}
		return null;
	}

	@Override
	public void checkClientTrusted(X509Certificate[] cert, String type) throws CertificateException {
		if (systemTrustManager == null) {
			throw new CertificateException("No trust manager available");
		}
		systemTrustManager.checkClientTrusted(cert, type);
	}

	@Override
	public void checkServerTrusted(X509Certificate[] cert, String type) throws CertificateException {
		if (systemTrustManager == null) {
			throw new CertificateException("No trust manager available");
		}
		systemTrustManager.checkServerTrusted(cert, type);
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		if (systemTrustManager == null) {
			// Returns an empty array rather than null when no delegate exists.
			return new X509Certificate[0];
		}
		return systemTrustManager.getAcceptedIssuers();
	}
}
