/*
 * Builds a form-data request body in a byte buffer. Each addPart call appends a boundary-delimited
 * part at once. Every read of the body through its length, its content or writeTo returns the same
 * bytes, which is why the entity reports itself repeatable.
 */
package cn.norvevik.cw.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.apache.http.entity.AbstractHttpEntity;

/**
 * A multipart/form-data body built in memory. Parts are written as they are added; the closing
 * delimiter is added once, when the body is first read, so the isLast flags are not needed.
 */
public class MultipartEntity extends AbstractHttpEntity {
	/**
	 * A random boundary makes a clash with the part bytes unlikely; the same value goes in the
	 * Content-Type header and in every delimiter.
	 */
	private final String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private boolean closed;

	public MultipartEntity() {
		setContentType("multipart/form-data; boundary=" + boundary);
	}

	public void addPart(String key, String value) {
		writeHeader(key, null, "text/plain; charset=UTF-8");
		write(value);
		write("\r\n");
	}

	public void addPart(String key, String fileName, InputStream in, boolean isLast) {
		addPart(key, fileName, in, "application/octet-stream", isLast);
	}

	public void addPart(String key, String fileName, InputStream in, String contentType, boolean isLast) {
		writeHeader(key, fileName, contentType);
		try {
			byte[] buffer = new byte[4096];
			// Copies the stream in 4096-byte chunks until read returns -1 and then closes it, so
			// the caller should not reuse the stream afterwards; a read failure comes out as an
			// unchecked IllegalStateException.
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			in.close();
		} catch (IOException e) {
			throw new IllegalStateException("Cannot read part " + key, e);
		}
		write("\r\n");
	}

	private void writeHeader(String key, String fileName, String contentType) {
		write("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + key + "\""
				+ (fileName == null ? "" : "; filename=\"" + fileName + "\"")
				+ "\r\nContent-Type: " + contentType + "\r\n\r\n");
	}

	private void write(String text) {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		out.write(bytes, 0, bytes.length);
	}

	private byte[] body() {
		// The closed flag makes the final delimiter appear once, even though getContentLength,
		// getContent and writeTo each call body.
		if (!closed) {
			write("--" + boundary + "--\r\n");
			closed = true;
		}
		return out.toByteArray();
	}

	@Override
	public boolean isRepeatable() {
		return true;
	}

	@Override
	public long getContentLength() {
		return body().length;
	}

	@Override
	public InputStream getContent() {
		return new ByteArrayInputStream(body());
	}

	@Override
	public void writeTo(OutputStream outstream) throws IOException {
		outstream.write(body());
	}

	@Override
	public boolean isStreaming() {
		return false;
	}
}
