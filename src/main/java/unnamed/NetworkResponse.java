/*
 * Read-only carrier for a proxied response's body, status code and headers, which
 * ResourceDownloader copies into its own result.
 */
package unnamed;

import java.util.Map;

public class NetworkResponse {
	private byte[] body;
	private int statusCode;
	private Map<String, String> headers;

	public byte[] getBody() {
		return body;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public Map<String, String> getHeaders() {
		return headers;
	}
}
