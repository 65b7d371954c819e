/*
 * Collects request parameters and turns them into an HTTP entity. If any file was added, the
 * result is a MultipartEntity carrying the string, list and file parts; otherwise it is a UTF-8
 * URL-encoded form built from getParamList. Strings and files come in through put and putFile,
 * while listParams has no public setter and is filled only by subclasses or same-package code.
 * encodeParams and toString flatten the same maps into query-style text.
 */
package cn.norvevik.cw.util;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpEntity;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class RequestParams {

	/**
	 * Each map holds one value per key, so a second put with the same key replaces the first;
	 * iteration order is not insertion order, so parameters may appear in any order.
	 */
	protected ConcurrentHashMap<String, String> stringParams;
	protected ConcurrentHashMap<String, FilePart> fileParams;
	protected ConcurrentHashMap<String, ArrayList<String>> listParams;

	/**
	 * Shared by all instances for both the form entity and encodeParams.
	 */
	private static String charset = "UTF-8";

	public RequestParams() {
		init();
	}

	private void init() {
		stringParams = new ConcurrentHashMap<String, String>();
		fileParams = new ConcurrentHashMap<String, FilePart>();
		listParams = new ConcurrentHashMap<String, ArrayList<String>>();
	}

	public HttpEntity buildEntity() {
		HttpEntity entity = null;

		// A single file switches the whole request to multipart; with no files, even the list
		// params go into the URL-encoded form.
		if (!fileParams.isEmpty()) {
			MultipartEntity multipartEntity = new MultipartEntity();

			// Add string params
			for (Map.Entry<String, String> entry : stringParams
					.entrySet()) {
				multipartEntity.addPart(entry.getKey(), entry.getValue());
			}

			// Add list params
			for (Map.Entry<String, ArrayList<String>> entry : listParams
					.entrySet()) {
				ArrayList<String> values = entry.getValue();
				for (String value : values) {
					multipartEntity.addPart(entry.getKey(), value);
				}
			}

			// Add file params
			int lastval = fileParams.entrySet().size() - 1;
			int current = 0;

			for (Map.Entry<String, FilePart> entry : fileParams
					.entrySet()) {
				FilePart file = entry.getValue();
				// putFile never stores a null stream, so entries added through it always pass this
				// check.
				if (file.inputStream != null) {
					boolean isLast = current == lastval;
					if (file.contentType != null) {
						multipartEntity.addPart(
								entry.getKey(),
								file.getFileName(),
								file.inputStream, file.contentType,
								isLast);
					} else {
						multipartEntity.addPart(entry.getKey(),
								file.getFileName(),
								file.inputStream,
								isLast);
					}

				}
				// Counted for every entry, so isLast follows the entry's position in the map.
				current++;
			}
			entity = multipartEntity;
		} else {
			try {
				// If the charset is rejected, the trace is printed and buildEntity returns null.
				entity = new UrlEncodedFormEntity(getParamList(), charset);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		return entity;
	}

	public void putFile(String key, InputStream inputStream) {
		// Delegates with a null file name and content type; the four-argument overload does the
		// storing.
		putFile(key, inputStream, null);
	}

	public void putFile(String key, InputStream inputStream, String fileName) {
		putFile(key, inputStream, fileName, null);
	}

	/**
	 * Adds a file to the request.
	 * 
	 * @param key
	 *            the key name for the new param.
	 * @param inputStream
	 *            the input stream to add.
	 * @param fileName
	 *            the name of the file.
	 * @param contentType
	 *            the content type of the file, eg. application/json
	 */
	public void putFile(String key, InputStream inputStream, String fileName,
			String contentType) {
		// A null key or stream is dropped without notice.
		if (key != null && inputStream != null) {
			fileParams.put(key,
					new FilePart(inputStream, fileName, contentType));
		}
	}

	public void put(String key, String value) {
		// Skipping nulls also avoids the NullPointerException that ConcurrentHashMap throws for
		// null keys or values.
		if (key != null && value != null) {
			stringParams.put(key, value);
		}
	}

	protected List<BasicNameValuePair> getParamList() {
		// String params come first, then each list value as its own pair under the repeated key,
		// so tags=[a,b] gives tags=a and tags=b; files are not included.
		List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();

		for (Map.Entry<String, String> entry : stringParams
				.entrySet()) {
			params.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
		}
		for (Map.Entry<String, ArrayList<String>> entry : listParams
				.entrySet()) {
			ArrayList<String> values = entry.getValue();
			for (String value : values) {
				params.add(new BasicNameValuePair(entry.getKey(), value));
			}
		}
		return params;
	}

	protected String encodeParams() {
		// Form-encodes with UTF-8, so name "a b" is written as name=a+b.
		return URLEncodedUtils.format(getParamList(), charset);
	}

	@Override
	public String toString() {
		// Values are written unencoded, and each file appears only as key=FILE.
		StringBuilder result = new StringBuilder();
		for (Map.Entry<String, String> entry : stringParams
				.entrySet()) {
			if (result.length() > 0)
				result.append("&");

			result.append(entry.getKey());
			result.append("=");
			result.append(entry.getValue());
		}

		for (Map.Entry<String, FilePart> entry : fileParams
				.entrySet()) {
			if (result.length() > 0)
				result.append("&");

			result.append(entry.getKey());
			result.append("=");
			result.append("FILE");
		}

		for (Map.Entry<String, ArrayList<String>> entry : listParams
				.entrySet()) {
			// One separator goes before each list, and within a list "&" goes between values, so
			// a=1 plus tags [x,y] gives a=1&tags=x&tags=y.
			if (result.length() > 0)
				result.append("&");

			ArrayList<String> values = entry.getValue();
			for (int i = 0; i < values.size(); i++) {
				if (i != 0)
					result.append("&");
				result.append(entry.getKey());
				result.append("=");
				result.append(values.get(i));
			}
		}

		return result.toString();
	}
}
